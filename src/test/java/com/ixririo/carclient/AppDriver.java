package com.ixririo.carclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.login.model.LoginData;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Drives the app as a user and the system would: the backend stand-in, activity starts, waiting. */
final class AppDriver {
    static StubServer server;

    private AppDriver() {
    }

    /**
     * Starts the backend stand-in once per sandbox and points the app's settings at it; called
     * before each test, it also lets clicks through again (see releaseClickDebounce).
     */
    static StubServer backend() {
        releaseClickDebounce();
        if (server == null) {
            server = StubServer.start(0);
            for (String key : new String[]{"carclient.api.url", "carclient.upload.url", "carclient.pay.url", "carclient.web.url"}) {
                System.setProperty(key, server.baseUrl());
            }
        }
        return server;
    }

    /**
     * A user the backend knows (registered with an SMS code; driverType 1 personal, 2 company),
     * signed in through the app's own login call and session save, past the first-run screens.
     */
    static LoginData signIn(String mobile, String password, int driverType) {
        backend();
        String hash = CommUtils.md5Hex(password);
        call("POST", "sms/validCode", "mobile=" + mobile + "&type=1", null);
        call("POST", "user/register", "mobile=" + mobile + "&password=" + hash
                + "&smsCode=" + StubServer.lastSmsCode(mobile, 1) + "&driverType=" + driverType, null);
        LoginData data = ApiClient.getInstance().login(mobile, hash).toBlocking().first();
        UserPrefsUtils.saveUserData(RuntimeEnvironment.getApplication(), data, hash);
        PreferenceUtils.saveBoolean(RuntimeEnvironment.getApplication(), "splash", true);
        PreferenceUtils.saveBoolean(RuntimeEnvironment.getApplication(), "user_agreement", true);
        return data;
    }

    /** One backend call (token may be null); fails unless the answer's code is 0. */
    static JsonObject call(String method, String path, String form, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend().baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("accessToken", token);
            }
            if (!form.isEmpty()) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                JsonObject reply = new JsonParser().parse(scanner.useDelimiter("\\A").next()).getAsJsonObject();
                if (reply.get("code").getAsInt() != 0) {
                    throw new AssertionError(path + ": " + reply);
                }
                return reply;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view that shows the text (or its clickable parent), as a user would. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** The first text view at or below the view that shows exactly the text, or null. */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks a view as a user would, a frame after anything before it (ButterKnife's click
     * listeners ignore a click until the main looper has run once since the last one), then lets
     * the main looper run what the click posted.
     */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.performClick()) {
            throw new AssertionError("nothing handled the click on " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with the text; on failure names the toast that shows instead. */
    static void waitForToast(final String text) {
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text.equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("expected toast " + text + " but the last was " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the main looper for the given time, so replies still on their way arrive. After each
     * test this keeps a late reply out of the next test's set-up, which has no application yet.
     */
    static void settle(long millis) {
        final long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Starts the activity an intent names, resolving implicit actions through the manifest. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new AssertionError("no activity for " + intent.getAction());
            }
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another one and starts that one. */
    static <T extends Activity> T follow(final Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                // The system's permission dialog is answered by the test, not followed.
                while (next[0] != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction())) {
                    next[0] = shadowOf(from).getNextStartedActivity();
                }
                return next[0] != null;
            }
        });
        return launch(next[0]);
    }

    /**
     * Does what the page's script does when the user taps its control for the handler (for
     * getPageTitle, when the page loads): reads the page the web view loaded, takes the data of
     * its first such control whose data contains the text, and sends it through the bridge.
     */
    static void usePageControl(WebView web, String handler, String containing) {
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        String data = pageControl(page, handler, containing);
        if (data == null) {
            throw new AssertionError("no control for " + handler + " with " + containing + " in " + page);
        }
        pageSends(web, handler, data);
    }

    /** The data of the page's first control that sends to the handler and whose data contains the text, or null. */
    static String pageControl(String page, String handler, String containing) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("data-bridge='([^']*)' on\\w+=\"AndroidBridge\\.send\\('(\\w+)'").matcher(page);
        while (m.find()) {
            if (m.group(2).equals(handler) && m.group(1).contains(containing)) {
                return m.group(1);
            }
        }
        return null;
    }

    /** What the page's script does: AndroidBridge.send(handler, data, callbackId). */
    static void pageSends(WebView web, String handler, String data) {
        try {
            Object bridge = shadowOf(web).getJavascriptInterface("AndroidBridge");
            java.lang.reflect.Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
            send.setAccessible(true);
            send.invoke(bridge, handler, data, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The body of a GET answer. */
    static String fetch(String url) {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a user sees on the screen, one a line. */
    static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * ButterKnife's click listeners ignore taps until a task they post after each tap has run. A
     * test that ends before the main looper runs it leaves every bound view deaf in the next
     * test (the sandbox and this static flag outlive the looper's queue), so tests reset it.
     */
    static void releaseClickDebounce() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
