// Stand-in for the JS bridge (obfuscated com.bytedance.sdk.a.a.r): registers page handlers on a WebView and sends events and answers to the page.
package com.bytedance.sdk.a.a;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;

public final class r {
    private final WebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, Object> handlers = new HashMap<>();

    private r(WebView webView) {
        this.webView = webView;
    }

    public static r a(WebView webView) {
        r bridge = new r(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(bridge, "JsBridge");
        return bridge;
    }

    public r a(String method, e<JSONObject, ?> handler) {
        handlers.put(method, handler);
        return this;
    }

    public r a(String method, d<JSONObject, ?> handler) {
        handlers.put(method, handler);
        return this;
    }

    /** Sends an event to the page. */
    public void a(String event, JSONObject data) {
        send("JsBridge.onEvent(" + JSONObject.quote(event) + "," + data + ")");
    }

    /** The page's entry: runs the handler registered under method on the main thread. */
    @JavascriptInterface
    public void call(String method, String params, String callbackId) {
        handler.post(() -> invoke(method, params, callbackId));
    }

    @SuppressWarnings("unchecked")
    private void invoke(String method, String params, String callbackId) {
        f call = new f(this, callbackId);
        Object target = handlers.get(method);
        try {
            JSONObject body = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
            if (target instanceof e) {
                answer(call, ((e<JSONObject, Object>) target).a(body, call));
            } else if (target instanceof d) {
                ((d<JSONObject, Object>) target).start(body, call);
            } else {
                answer(call, new JSONObject().put("code", -1).put("msg", "no handler: " + method));
            }
        } catch (Exception ex) {
            answer(call, JSONObject.quote(String.valueOf(ex.getMessage())));
        }
    }

    void answer(f call, Object result) {
        send("JsBridge.onResult(" + JSONObject.quote(call.callbackId) + "," + result + ")");
    }

    private void send(String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) webView.evaluateJavascript(script, null);
        else handler.post(() -> webView.evaluateJavascript(script, null));
    }
}
