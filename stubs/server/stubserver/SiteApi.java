package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubserver.StubServer.m;

/** System data (web pages, version, regions, goods), file upload, images, warehouses and owner certification. */
final class SiteApi {

    /**
     * Web pages by sys/getH5Url type (and a few named ones linked from other answers), each titled
     * as the app's link that opens it.
     */
    private static final String[][] PAGES = {
            {"1", "保险单"}, {"2", "关于我们"}, {"3", "用户服务协议"}, {"4", "服务条款"},
            {"5", "三方协议"}, {"8", "我的代金券"}, {"9", "可用代金券"}, {"10", "我的红包"},
            {"15", "隐私政策"}, {"vip", "超级司机中心"}, {"novip", "开通超级司机"},
            {"news", "新闻资讯"}, {"home", "冷链货运首页"}, {"clause", "保险条款"},
    };

    private final Db db;

    SiteApi(StubServer s) {
        db = s.db;
        s.on("GET", "sys/getH5Url", true, this::h5Url);
        s.on("GET", "h5/{page}", true, this::h5Page);
        s.on("GET", "html/coupon/index.html", true, r -> vouchers(r, "8"));
        s.on("GET", "html/seting/about.html", true, r -> page(r, "2"));
        s.on("GET", "sys/version", true, this::version);
        s.on("GET", "sys/regionList", true, this::regions);
        s.on("GET", "sys/goodsType", true, r -> Res.ok(DriverApi.catalogue(Db.GOODS, "id")));
        s.on("GET", "home/homeInfo", true, this::homeInfo);
        s.on("POST", "uploadFile", true, this::upload);
        s.on("GET", "files/{id}/{name}", true, this::file);
        s.on("GET", "img/{name}", true, this::image);
        s.on("POST", "storage/myStrg", false, this::addStore);
        s.on("PUT", "storage/myStrg/{strgId}", false, this::updateStore);
        s.on("DELETE", "storage/myStrg/{strgId}", false, this::deleteStore);
        s.on("GET", "storage/myStrgs", false, this::myStores);
        s.on("GET", "storage/routeStrg", false, this::routeStores);
        s.on("GET", "storage/findStrg", false, this::findStores);
        s.on("GET", "storage/hotAndHistoryStorage", false, this::hotAndHistory);
        s.on("POST", "userOwner/auth", false, this::ownerAuth);
        s.on("GET", "userOwner/auth", false, this::ownerCertificate);
        s.on("PUT", "userOwner/myInfo", false, this::ownerInfo);
    }

    private static String pageTitle(String page) {
        for (String[] p : PAGES) {
            if (p[0].equals(page)) {
                return p[1];
            }
        }
        return null;
    }

    private Res h5Url(Req r) {
        String type = String.valueOf(r.i("type", 0));
        if (pageTitle(type) == null) {
            return Res.fail(1, "未知的页面类型 " + type);
        }
        return Res.ok(m("h5Url", r.base + "h5/" + type));
    }

    private Res h5Page(Req r) {
        String page = r.p("page");
        return "8".equals(page) || "9".equals(page) ? vouchers(r, page) : page(r, page);
    }

    /**
     * 8: the vouchers of userId, each usable one with a button that sends it to the app's
     * submitFromWeb handler. 9: the usable vouchers of orderId's owner, each with a button that
     * sends couponClick (type 9) with couponId and couponMoney, as the app's H5 screen reads them.
     */
    private Res vouchers(Req r, String page) {
        boolean usableOnly = "9".equals(page);
        Db.Order order = usableOnly ? db.orders.get(r.l("orderId", -1)) : null;
        long userId = order != null ? order.ownerId : usableOnly ? -1 : r.l("userId", -1);
        String handler = usableOnly ? "couponClick" : "submitFromWeb";
        StringBuilder list = new StringBuilder();
        for (Db.Voucher v : db.vouchers.values()) {
            if (v.userId != userId || usableOnly && v.orderId != 0) {
                continue;
            }
            list.append("<li>").append(v.name).append("（￥").append(v.amount).append("）");
            if (v.orderId != 0) {
                list.append(" 已用于订单 ").append(v.orderId);
            } else {
                list.append(" ").append(control("button", handler, "使用", "type", page,
                        "couponId", String.valueOf(v.id), "couponMoney", String.valueOf(v.amount)));
            }
            list.append("</li>");
        }
        return html(pageTitle(page), list.length() == 0 ? "<p>暂无代金券</p>" : "<ul>" + list + "</ul>");
    }

    /**
     * The named page with the controls that the app's screens answer: the insurance policy links
     * its clauses (goToPolicyClause), the red-packet page has a button (redPacketClick), and the
     * shipper home and VIP pages link a news page, the certification and (home only) the orders
     * to be decided (goToMsgDetail).
     */
    private static Res page(Req r, String page) {
        String title = pageTitle(page);
        if (title == null) {
            return Res.bytes(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        String body = "<p>本页面由本地模拟服务器提供。</p>";
        if ("1".equals(page)) {
            body += control("a", "goToPolicyClause", pageTitle("clause"), "type", "1", "linkStr", r.base + "h5/clause");
        } else if ("10".equals(page)) {
            body += control("button", "redPacketClick", "领取红包", "type", "10");
        } else if ("home".equals(page) || "vip".equals(page) || "novip".equals(page)) {
            body += "<ul><li>" + control("a", "goToMsgDetail", pageTitle("news"), "linkStr", r.base + "h5/news") + "</li>"
                    + ("home".equals(page) ? "<li>" + control("a", "goToMsgDetail", "待定运单", "linkStr", "toBeDecidedOrder") + "</li>" : "")
                    + "<li>" + control("a", "goToMsgDetail", "去认证", "linkStr", "goToAuth") + "</li></ul>";
        }
        return html(title, body);
    }

    /** A page that reports its title to the app's getPageTitle handler when it loads. */
    private static Res html(String title, String body) {
        String data = StubServer.GSON.toJson(m("functionName", "getPageTitle", "title", title));
        return Res.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body data-bridge='" + data + "' onload=\"AndroidBridge.send('getPageTitle', document.body.dataset.bridge, null)\">"
                + "<h1>" + title + "</h1>" + body + "</body></html>");
    }

    /**
     * An element that, tapped, sends functionName and the data to the app's handler through its
     * bridge: AndroidBridge.send(handler, data, callbackId).
     */
    private static String control(String tag, String handler, String label, Object... data) {
        Map<String, Object> message = m("functionName", handler);
        message.putAll(m(data));
        return "<" + tag + " data-bridge='" + StubServer.GSON.toJson(message) + "' onclick=\"AndroidBridge.send('"
                + handler + "', this.dataset.bridge, null)\">" + label + "</" + tag + ">";
    }

    /** No update unless a newer version was published with StubServer.setLatestVersion. */
    private Res version(Req r) {
        long current = r.l("currentVersionCode", 0);
        boolean update = db.versionName != null && db.versionCode > current;
        return Res.ok(m("isUpdate", update, "update", update, "version", !update ? null
                : m("version", db.versionName, "versionCode", db.versionCode, "isForce", db.versionForce,
                "content", db.versionContent, "url", db.versionUrl)));
    }

    /** Top level for an empty / "null" / 0 parentId, else the children of that region. */
    private Res regions(Req r) {
        int parent = r.i("parentId", 0);
        List<Object> list = new ArrayList<>();
        for (Object[] reg : Db.REGIONS) {
            if ((Integer) reg[2] == parent) {
                list.add(m("id", reg[0], "shortName", reg[1], "name", reg[1], "parentId", reg[2], "isCentral", reg[3]));
            }
        }
        return Res.ok(list);
    }

    private Res homeInfo(Req r) {
        return Res.ok(m("customerTel", DriverApi.CUSTOMER_TEL, "homeLinkHtmlUrl", r.base + "h5/home",
                "showRedPoint", false, "startServerTime", StubServer.serviceHours()[0], "endServerTime", StubServer.serviceHours()[1],
                "startDeliverGoodsTime", "06:00", "endDeliverGoodsTime", "22:00"));
    }

    // ---- files ----

    private Res upload(Req r) throws IOException {
        if (r.files.isEmpty()) {
            return Res.fail(1, "没有上传文件");
        }
        Req.Part part = r.files.containsKey("file") ? r.files.get("file") : r.files.values().iterator().next();
        Db.FileItem f = new Db.FileItem();
        f.name = part.fileName.isEmpty() ? "file" : part.fileName;
        String guessed = URLConnection.guessContentTypeFromName(f.name);
        f.contentType = guessed != null ? guessed : "application/octet-stream";
        f.bytes = part.bytes;
        String id = String.valueOf(db.nextId());
        db.files.put(id, f);
        return Res.ok(r.base + "files/" + id + "/" + URLEncoder.encode(f.name, "UTF-8").replace("+", "%20"));
    }

    private Res file(Req r) {
        Db.FileItem f = db.files.get(r.p("id"));
        if (f == null) {
            return Res.bytes(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        return Res.bytes(200, f.contentType, f.bytes);
    }

    /** A small one-colour PNG (banners, bank icons); the colour comes from the name. */
    private Res image(Req r) throws IOException {
        int rgb = r.p("name").hashCode() & 0xFFFFFF;
        int w = 64;
        int h = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return Res.bytes(200, "image/png", png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---- warehouses ----

    /** Where each pinyin initial's run of common Chinese characters starts in GB2312 (they are in pinyin order); the last ends them. */
    private static final int[] GB_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** The letter a name is grouped under: its Latin first letter or the pinyin initial of its first character, else "#". */
    private static String initial(String name) {
        char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        byte[] gb = String.valueOf(c).getBytes(java.nio.charset.Charset.forName("GB2312"));
        int code = gb.length == 2 ? (gb[0] & 0xFF) << 8 | gb[1] & 0xFF : 0;
        for (int i = GB_LETTERS.length() - 1; i >= 0; i--) {
            if (code >= GB_STARTS[i] && code < GB_STARTS[GB_LETTERS.length()]) {
                return String.valueOf(GB_LETTERS.charAt(i));
            }
        }
        return "#";
    }

    private static Map<String, Object> storeJson(Db.Store s) {
        return m("id", s.id, "type", s.type, "userId", s.userId, "name", s.name, "regionId", String.valueOf(s.regionId),
                "address", s.address, "enName", initial(s.name), "regionName", Db.regionName(s.regionId),
                "createTime", s.createTime, "updateTime", s.updateTime);
    }

    /** Sorted by initial ("#" last), as the app groups contiguous runs of the same enName. */
    private static List<Object> storeList(List<Db.Store> stores) {
        Collections.sort(stores, new Comparator<Db.Store>() {
            @Override
            public int compare(Db.Store a, Db.Store b) {
                int c = initial(a.name).replace('#', '~').compareTo(initial(b.name).replace('#', '~'));
                return c != 0 ? c : a.name.compareTo(b.name);
            }
        });
        List<Object> list = new ArrayList<>();
        for (Db.Store s : stores) {
            list.add(storeJson(s));
        }
        return list;
    }

    private Res addStore(Req r) {
        String name = r.s("name");
        String address = r.s("address");
        if (name == null || address == null) {
            return Res.fail(1, "请填写仓库名称和地址");
        }
        Db.Store s = new Db.Store();
        s.id = db.nextId();
        s.type = 1;
        s.userId = r.user.id;
        s.name = name;
        s.address = address;
        s.regionId = r.i("regionId", 0);
        s.createTime = s.updateTime = System.currentTimeMillis();
        db.stores.put(s.id, s);
        return Res.ok(m("id", s.id, "name", s.name, "address", s.address, "regionId", s.regionId));
    }

    private Db.Store own(Req r) {
        Db.Store s = db.stores.get(r.l("strgId", -1));
        return s != null && s.userId == r.user.id && s.type == 1 ? s : null;
    }

    private Res updateStore(Req r) {
        Db.Store s = own(r);
        if (s == null) {
            return Res.fail(1, "仓库不存在");
        }
        if (r.s("name") != null) {
            s.name = r.s("name");
        }
        if (r.s("address") != null) {
            s.address = r.s("address");
        }
        s.regionId = r.i("regionId", s.regionId);
        s.updateTime = System.currentTimeMillis();
        return Res.ok();
    }

    private Res deleteStore(Req r) {
        Db.Store s = own(r);
        if (s == null) {
            return Res.fail(1, "仓库不存在");
        }
        db.stores.remove(s.id);
        return Res.ok();
    }

    private Res myStores(Req r) {
        List<Db.Store> mine = new ArrayList<>();
        for (Db.Store s : db.stores.values()) {
            if (s.type == 1 && s.userId == r.user.id) {
                mine.add(s);
            }
        }
        return Res.ok(storeList(mine));
    }

    /** Public warehouses plus the user's own in a region. */
    private List<Db.Store> usable(Req r, int region) {
        List<Db.Store> list = new ArrayList<>();
        for (Db.Store s : db.stores.values()) {
            if ((s.type == 0 || s.userId == r.user.id) && Db.inRegion(s.regionId, region)) {
                list.add(s);
            }
        }
        return list;
    }

    private Res routeStores(Req r) {
        List<Object> all = storeList(usable(r, r.i("regionId", 0)));
        int page = Math.max(1, r.i("currentPage", 1));
        int size = 20;
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        return Res.ok(m("pageSize", size, "totalPage", (all.size() + size - 1) / size, "totalResult", all.size(),
                "currentPage", page, "currentResult", list.size(), "list", list));
    }

    private Res findStores(Req r) {
        String key = r.s("strgName") == null ? "" : r.s("strgName").toLowerCase(Locale.US);
        List<Db.Store> found = new ArrayList<>();
        for (Db.Store s : usable(r, r.i("regionId", 0))) {
            if (s.name.toLowerCase(Locale.US).contains(key) || s.address.toLowerCase(Locale.US).contains(key)) {
                found.add(s);
            }
        }
        return Res.ok(storeList(found));
    }

    /** Hot: the region's warehouses most used by orders; history: those the user's orders used. */
    private Res hotAndHistory(Req r) {
        final Map<Long, Integer> uses = new java.util.HashMap<>();
        List<Db.Store> history = new ArrayList<>();
        for (Db.Order o : db.orders.values()) {
            for (String id : new String[]{o.startStrgId, o.arriveStrgId}) {
                Db.Store s = id != null && id.matches("[0-9]+") ? db.stores.get(Long.parseLong(id)) : null;
                if (s != null) {
                    uses.put(s.id, uses.containsKey(s.id) ? uses.get(s.id) + 1 : 1);
                    if (o.ownerId == r.user.id && !history.contains(s)) {
                        history.add(s);
                    }
                }
            }
        }
        List<Db.Store> hot = usable(r, r.i("regionId", 0));
        Collections.sort(hot, new Comparator<Db.Store>() {
            @Override
            public int compare(Db.Store a, Db.Store b) {
                Integer ua = uses.containsKey(a.id) ? uses.get(a.id) : 0;
                Integer ub = uses.containsKey(b.id) ? uses.get(b.id) : 0;
                return ub.compareTo(ua);
            }
        });
        List<Object> hotJson = new ArrayList<>();
        for (Db.Store s : hot.subList(0, Math.min(6, hot.size()))) {
            hotJson.add(m("id", s.id, "name", s.name, "address", s.address));
        }
        List<Object> historyJson = new ArrayList<>();
        for (Db.Store s : history) {
            historyJson.add(m("id", s.id, "name", s.name, "address", s.address));
        }
        return Res.ok(m("hotStorage", hotJson, "historyStorage", historyJson));
    }

    // ---- owner certification ----

    /** authType 1 personal (realName, idCardNo, personalImg), 2 company (companyName, companyImg). */
    private Res ownerAuth(Req r) {
        int type = r.i("authType", 0);
        Map<String, Object> a;
        if (type == 1) {
            if (r.s("realName") == null || r.s("idCardNo") == null || r.s("personalImg") == null) {
                return Res.fail(1, "请填写姓名、身份证号并上传照片");
            }
            a = m("realName", r.s("realName"), "idCard", r.s("idCardNo"), "personalImg", r.s("personalImg"));
        } else if (type == 2) {
            if (r.s("companyName") == null || r.s("companyImg") == null) {
                return Res.fail(1, "请填写企业名称并上传营业执照照片");
            }
            a = m("companyName", r.s("companyName"), "companyImg", r.s("companyImg"));
        } else {
            return Res.fail(1, "未知的认证类型");
        }
        Map<String, Object> old = r.user.ownerAuth.get(type);
        a.put("id", old != null ? old.get("id") : db.nextId());
        a.put("authType", type);
        a.put("auditStatus", StubServer.autoApprove() ? 1 : 0);
        r.user.ownerAuth.put(type, a);
        return Res.ok();
    }

    private Res ownerCertificate(Req r) {
        int type = r.i("authType", 0);
        Map<String, Object> a = r.user.ownerAuth.get(type);
        if (a == null && type == 0 && !r.user.ownerAuth.isEmpty()) {
            a = r.user.ownerAuth.values().iterator().next();
        }
        return Res.ok(a);
    }

    private Res ownerInfo(Req r) {
        if (r.s("headImg") == null) {
            return Res.fail(1, "请上传头像");
        }
        r.user.headImg = r.s("headImg");
        return Res.ok();
    }
}
