/*
 * Turns the splash ad's load and render callbacks into results on the holder's task. A render
 * success stores the ad in SplashAdHolder and reports onSplashAdLoadSuccess. Load and render
 * failures are logged and both reported as onSplashAdLoadFail. A load success on its own reports
 * nothing, so the ad counts as ready only once it has rendered.
 */
package com.bytedance.mtesttools.callback;

import android.util.Log;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

public final class SplashAdListener implements TTAdNative.CSJSplashAdListener {

    public final SplashAdHolder splashHolder;

    public SplashAdListener(SplashAdHolder splashHolder) {
        this.splashHolder = splashHolder;
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd ad) {
    }

    @Override
    public void onSplashLoadFail(CSJAdError error) {
        // When the SDK passes a null error, these defaults still give an AdError with code -1.
        int code = -1;
        String msg = "";
        if (error != null) {
            code = error.getCode();
            msg = error.getMsg();
        }
        Log.e("a", String.format("-------------------------- %1$s --------------------------", "tools error info start"));
        Log.e("a", String.format("回调方法名称 methodName =  %1$s", "onSplashAdLoadFail"));
        Log.e("a", String.format("error_code = %1$s error_message = %2$s", code, msg));
        Log.e("a", String.format("-------------------------- %1$s --------------------------", "tools error info end"));
        // Without a result task the failure is only logged.
        MessageResultTask resultTask = splashHolder.resultTask;
        if (resultTask == null) {
            return;
        }
        resultTask.onLoadResult("onSplashAdLoadFail", new AdError(code, msg));
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd ad) {
        // The ad is stored before the success is reported, so whoever receives the report can
        // already read splashHolder.splashAd; SplashCardListener reads it too.
        splashHolder.splashAd = ad;
        MessageResultTask resultTask = splashHolder.resultTask;
        if (resultTask == null) {
            return;
        }
        resultTask.onLoadResult("onSplashAdLoadSuccess", null);
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        // This handles a render failure the same way as a load failure, including the -1 default,
        // and reports it under the same load-fail name.
        int code = -1;
        String msg = "";
        if (error != null) {
            code = error.getCode();
            msg = error.getMsg();
        }
        Log.e("a", String.format("-------------------------- %1$s --------------------------", "tools error info start"));
        Log.e("a", String.format("回调方法名称 methodName =  %1$s", "onSplashAdLoadFail"));
        Log.e("a", String.format("error_code = %1$s error_message = %2$s", code, msg));
        Log.e("a", String.format("-------------------------- %1$s --------------------------", "tools error info end"));
        MessageResultTask resultTask = splashHolder.resultTask;
        if (resultTask == null) {
            return;
        }
        resultTask.onLoadResult("onSplashAdLoadFail", new AdError(code, msg));
    }
}
