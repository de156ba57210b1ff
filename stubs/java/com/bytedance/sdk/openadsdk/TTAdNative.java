// Stand-in for the CSJ/GroMore SDK's ad loader: answers each load on the main thread from the slot StandInMediationConfig gives the group.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class TTAdNative {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener::onError, ad -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        load(slot, listener::onError, ad -> listener.onFeedAdLoad(Collections.singletonList(ad)));
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        load(slot, listener::onError, ad -> listener.onDrawFeedAdLoad(Collections.singletonList(ad)));
    }

    /**
     * The timeout is ignored in this stub, unlike the SDK, where it bounds how long a splash load
     * may take.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        load(slot, (code, msg) -> listener.onSplashLoadFail(new CSJAdError(code, msg)), ad -> {
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    private interface ErrorListener {
        void onError(int code, String message);
    }

    private void load(AdSlot slot, ErrorListener error, Consumer<StandInAd> loaded) {
        handler.post(() -> {
            JSONObject source = TTAdSdk.getAdManager().pickSlot(slot.getCodeId());
            JSONObject fail = source == null ? null : source.optJSONObject("error");
            if (source == null) {
                error.onError(20001, "no ad for code id " + slot.getCodeId());
            } else if (fail != null) {
                error.onError(fail.optInt("code"), fail.optString("msg"));
            } else {
                loaded.accept(new StandInAd(context, slot, source));
            }
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
