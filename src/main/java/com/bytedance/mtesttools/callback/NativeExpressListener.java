/*
 * Receives the result of an express ad load. A failure is logged and reported as onAdFailedToLoad
 * with an AdError. A success stores the first ad in AdManager, attaches the interaction and
 * dislike listeners to it, and then reports onAdLoaded.
 */
package com.bytedance.mtesttools.callback;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public final class NativeExpressListener implements TTAdNative.NativeExpressAdListener {
    public final AdManager adManager;

    public NativeExpressListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onError(int code, String message) {
        // The four log lines under tag a frame the error code and message between start and end
        // markers.
        Log.e("a", String.format("-------------------------- %1$s --------------------------", "tools error info start"));
        Log.e("a", String.format("回调方法名称 methodName =  %1$s", "onAdFailedToLoad"));
        Log.e("a", String.format("error_code = %1$s error_message = %2$s", code, message));
        Log.e("a", String.format("-------------------------- %1$s --------------------------", "tools error info end"));
        MessageResultTask resultTask = adManager.resultTask;
        if (resultTask == null) {
            return;
        }
        resultTask.onLoadResult("onAdFailedToLoad", new AdError(code, message));
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list counts as a load failure with code -9999, not as a success.
        if (ads == null || ads.size() <= 0) {
            MessageResultTask resultTask = adManager.resultTask;
            if (resultTask == null) {
                return;
            }
            resultTask.onLoadResult("onAdFailedToLoad",
                    new AdError(-9999, "load失败，广告为空"));
            return;
        }
        // Only the first ad is kept; any further ads in the list are ignored.
        adManager.expressAd = ads.get(0);
        // The listeners are attached before onAdLoaded is reported, so code that shows the ad in
        // response to that report already receives click, show and dislike events.
        adManager.expressAd.setExpressInteractionListener(adManager.interactionListener);
        // Passing this listener lets DislikeListener reach the same AdManager.
        adManager.expressAd.setDislikeCallback(adManager.context, new DislikeListener(this));
        MessageResultTask resultTask = adManager.resultTask;
        if (resultTask == null) {
            return;
        }
        resultTask.onLoadResult("onAdLoaded", null);
    }
}
