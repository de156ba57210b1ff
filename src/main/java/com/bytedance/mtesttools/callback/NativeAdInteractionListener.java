/*
 * Reports native ad shows and clicks for one AdSlot: each event goes to AdTracker with the slot id
 * and the ad's show eCPM, then is forwarded by name to the slot's callback when one is set.
 */
package com.bytedance.mtesttools.callback;

import android.view.View;

import com.bytedance.mtesttools.api.AdTracker;
import com.bytedance.sdk.openadsdk.TTNativeAd;

public final class NativeAdInteractionListener implements TTNativeAd.AdInteractionListener {
    public final AdSlot adSlot;

    public NativeAdInteractionListener(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    @Override
    public void onAdCreativeClick(View ignoredView, TTNativeAd ignoredAd) {
    }

    @Override
    public void onAdShow(TTNativeAd ignoredAd) {
        AdTracker.track("onAdShow", adSlot.slotId, adSlot.ad.getMediationManager().getShowEcpm(), null);
        AdCallback callback = adSlot.callback;
        // Tracking runs before this check, so it still happens when no callback is set.
        if (callback == null) return;
        callback.onAdCallback("onAdShow", null);
    }

    @Override
    public void onAdClicked(View ignoredView, TTNativeAd ignoredAd) {
        AdTracker.track("onAdClick", adSlot.slotId, adSlot.ad.getMediationManager().getShowEcpm(), null);
        AdCallback callback = adSlot.callback;
        if (callback == null) return;
        callback.onAdCallback("onAdClick", null);
    }
}
