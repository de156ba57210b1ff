/*
 * Handles a dislike choice on a loaded express ad by tracking a close event, clearing the ad
 * container, destroying the ad and reporting onAdClosed to the result task. It reaches all of this
 * state through the express listener's AdManager, where NativeExpressListener stores the ad before
 * it registers this callback.
 */
package com.bytedance.mtesttools.callback;

import android.view.ViewGroup;

import com.bytedance.mtesttools.api.AdTracker;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public final class DislikeListener implements TTAdDislike.DislikeInteractionCallback {

    public final NativeExpressListener expressListener;

    public DislikeListener(NativeExpressListener expressListener) {
        this.expressListener = expressListener;
    }

    /**
     * Showing or cancelling the dislike dialog needs no action here; only a selection closes the
     * ad.
     */
    @Override
    public void onShow() {
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // The eCPM for tracking is read from the ad here, before the ad is destroyed further down.
        AdTracker.track("onAdClosed", expressListener.adManager.adId,
                expressListener.adManager.expressAd.getMediationManager().getShowEcpm(), null);
        ViewGroup containerView = expressListener.adManager.containerView;
        if (containerView != null) {
            containerView.removeAllViews();
        }
        TTNativeExpressAd expressAd = expressListener.adManager.expressAd;
        if (expressAd != null) {
            expressAd.destroy();
        }
        // Without a result task the close is still tracked and cleaned up; only the report is
        // skipped.
        MessageResultTask resultTask = expressListener.adManager.resultTask;
        if (resultTask == null) {
            return;
        }
        resultTask.onAdCallback("onAdClosed", null);
    }

    @Override
    public void onCancel() {
    }
}
