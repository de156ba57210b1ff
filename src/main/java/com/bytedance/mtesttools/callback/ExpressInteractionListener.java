/*
 * Passes the click and show events of an express ad to tracking and then to the manager's result
 * task; render success and failure are ignored.
 */
package com.bytedance.mtesttools.callback;

import android.view.View;

import com.bytedance.mtesttools.api.AdTracker;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public final class ExpressInteractionListener
        implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final AdManager adManager;

    public ExpressInteractionListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAdClicked(View view, int type) {
        // adManager.expressAd is read without a null check; NativeExpressListener stores the
        // loaded ad there before it registers this listener on that ad.
        AdTracker.track("onAdClicked", adManager.adId,
                adManager.expressAd.getMediationManager().getShowEcpm(), null);
        // The event is tracked even when no result task is attached; only the callback to the task
        // is skipped.
        MessageResultTask resultTask = adManager.resultTask;
        if (resultTask == null) {
            return;
        }
        // Sent with onAdCallback, while load outcomes go through onLoadResult.
        resultTask.onAdCallback("onAdClicked", null);
    }

    @Override
    public void onAdShow(View view, int type) {
        AdTracker.track("onAdShow", adManager.adId,
                adManager.expressAd.getMediationManager().getShowEcpm(), null);
        MessageResultTask resultTask = adManager.resultTask;
        if (resultTask == null) {
            return;
        }
        resultTask.onAdCallback("onAdShow", null);
    }

    /**
     * Render outcomes are neither tracked nor passed to the result task.
     */
    @Override
    public void onRenderFail(View view, String msg, int code) {
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
    }
}
