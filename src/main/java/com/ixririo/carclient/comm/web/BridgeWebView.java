package com.ixririo.carclient.comm.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a JavaScript message bridge in both directions.
 * <ul>
 * <li>Page to app: the page calls {@code AndroidBridge.send(handlerName, data, callbackId)}. The
 * handler registered under handlerName (else the default handler) runs on the main thread; what
 * it passes to its BridgeCallback is handed to the page's global function named callbackId, if
 * the page gave one: {@code window[callbackId](answer)}.</li>
 * <li>App to page: callHandler(name, data, callback) runs the page's global function
 * {@code window[name](data)} once the page has loaded and passes its return value (as a string,
 * null when it returns nothing or does not exist) to the callback.</li>
 * </ul>
 * It installs its own WebViewClient for the bridge and the LoadingListener callbacks; callers set
 * only a WebChromeClient.
 */
public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    /**
     * Name of the object the page sees.
     */
    public static final String BRIDGE_NAME = "AndroidBridge";

    public interface LoadingListener {
        void onStart();

        void onError();

        void onFinished();
    }

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * App-to-page calls made before the page finished loading; run at onPageFinished.
     */
    private final List<String> pendingScripts = new ArrayList<>();
    private final List<BridgeCallback> pendingCallbacks = new ArrayList<>();
    private BridgeHandler defaultHandler = new DefaultBridgeHandler();
    private LoadingListener loadingListener;
    private boolean pageLoaded;
    private boolean bridgeEnabled;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient());
        setBridgeEnabled(true);
    }

    /**
     * Turns the page-to-app direction on or off (on by default). A change reaches the page with
     * its next load.
     */
    public void setBridgeEnabled(boolean enabled) {
        if (enabled && !bridgeEnabled) {
            addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
        } else if (!enabled && bridgeEnabled) {
            removeJavascriptInterface(BRIDGE_NAME);
        }
        bridgeEnabled = enabled;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler == null) {
            handlers.remove(handlerName);
        } else {
            handlers.put(handlerName, handler);
        }
    }

    public void setOnLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Calls the page's global function handlerName with data; the callback (may be null) gets its
     * return value.
     */
    public void callHandler(String handlerName, String data, BridgeCallback callback) {
        String script = "(function(){var f=window[" + JSONObject.quote(handlerName)
                + "];return typeof f==='function'?f(" + JSONObject.quote(data) + "):null;})()";
        if (pageLoaded) {
            runScript(script, callback);
        } else {
            pendingScripts.add(script);
            pendingCallbacks.add(callback);
        }
    }

    private void runScript(String script, final BridgeCallback callback) {
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    callback.onCallBack(decode(value));
                }
            }
        });
    }

    /**
     * evaluateJavascript gives the result as JSON: a string comes quoted, nothing comes as null.
     */
    private static String decode(String value) {
        if (value == null || "null".equals(value) || "undefined".equals(value)) {
            return null;
        }
        if (value.startsWith("\"")) {
            try {
                Object decoded = new JSONTokener(value).nextValue();
                return decoded == null ? null : decoded.toString();
            } catch (JSONException e) {
                Log.w(TAG, "cannot decode page answer: " + value);
            }
        }
        return value;
    }

    private void flushPending() {
        List<String> scripts = new ArrayList<>(pendingScripts);
        List<BridgeCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingScripts.clear();
        pendingCallbacks.clear();
        for (int i = 0; i < scripts.size(); i++) {
            runScript(scripts.get(i), callbacks.get(i));
        }
    }

    /**
     * Runs on the main thread.
     */
    private void dispatch(String handlerName, String data, final String callbackId) {
        if (!bridgeEnabled) {
            return;
        }
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            Log.i(TAG, "no handler for " + handlerName);
            return;
        }
        handler.handler(data == null ? "" : data, new BridgeCallback() {
            @Override
            public void onCallBack(String answer) {
                answerPage(callbackId, answer);
            }
        });
    }

    private void answerPage(String callbackId, String answer) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        String script = "(function(){var f=window[" + JSONObject.quote(callbackId)
                + "];if(typeof f==='function'){f(" + JSONObject.quote(answer) + ");}})()";
        evaluateJavascript(script, null);
    }

    /**
     * The object the page calls. Its methods run on a WebView thread, so the work is posted to the
     * main thread.
     */
    private class JsBridge {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }

    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageLoaded = false;
            if (loadingListener != null) {
                loadingListener.onStart();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageLoaded = true;
            flushPending();
            if (loadingListener != null) {
                loadingListener.onFinished();
            }
        }

        /**
         * The old form is called for main-frame failures only, which are the ones to report.
         */
        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.w(TAG, "load failed " + errorCode + " " + description + " " + failingUrl);
            if (loadingListener != null) {
                loadingListener.onError();
            }
        }
    }
}
