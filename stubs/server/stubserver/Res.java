package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** An HTTP answer; the helpers build the {"code","msg","data"} envelope. */
final class Res {
    final int status;
    final String type;
    final byte[] body;

    Res(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    static Res json(int status, Object o) {
        return new Res(status, "application/json;charset=utf-8",
                StubServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Res ok(Object data) {
        return json(200, StubServer.envelope(0, "success", data));
    }

    static Res ok() {
        return ok(null);
    }

    /** Envelope whose data fields are also repeated at the top level (for a model read without envelope). */
    static Res okFlat(Map<String, Object> data) {
        Map<String, Object> m = StubServer.envelope(0, "success", data);
        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (!m.containsKey(e.getKey())) {
                m.put(e.getKey(), e.getValue());
            }
        }
        return json(200, m);
    }

    static Res fail(int code, String msg) {
        return json(200, StubServer.envelope(code, msg, null));
    }

    static Res bytes(int status, String type, byte[] body) {
        return new Res(status, type, body);
    }

    static Res html(String html) {
        return bytes(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
