/*
 * Loads a draw feed ad for the tested slot and acts as its own SDK listener. onDrawFeedAdLoad
 * keeps the first ad, reports success to the callback and then calls show(). show() hands the
 * container to a render listener and asks the SDK to render. Failures reach the callback as an
 * AdError.
 */
package com.bytedance.mtesttools.callback;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.util.List;

/**
 * Loads a draw (full-screen video feed) ad, always rendered by the SDK.
 */
public final class DrawAdSlot extends AdLoader implements TTAdNative.DrawFeedAdListener {

    public String slotId;
    public TTDrawFeedAd ad;
    public AdCallback callback;
    private ViewGroup container;

    @Override
    protected void loadAd(Activity activity, TTAdNative adNative, com.bytedance.sdk.openadsdk.AdSlot.Builder slot,
                          ViewGroup container, int renderType, AdCallback callback) {
        this.slotId = getCodeId();
        this.container = container;
        this.callback = callback;
        adNative.loadDrawFeedAd(slot.build(), this);
    }

    @Override
    public void onError(int code, String message) {
        callback.onLoadResult("onAdFailedToLoad", new AdError(code, message));
    }

    @Override
    public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
        // A null or empty list means failure with code -9999; ad stays null and nothing is shown.
        if (ads == null || ads.isEmpty()) {
            callback.onLoadResult("onAdFailedToLoad", new AdError(-9999, "load失败，广告为空"));
            return;
        }
        // Only the first ad of the list is kept.
        ad = ads.get(0);
        callback.onLoadResult("onAdLoaded", null);
        show();
    }

    @Override
    void show() {
        AdContainerHolder holder = new AdContainerHolder();
        // The container must be a FrameLayout for this cast.
        holder.container = (FrameLayout) container;
        ad.setExpressRenderListener(new AdRenderListener(this, holder, ad, 1));
        ad.render();
    }

    @Override
    public MediationAdEcpmInfo getEcpmInfo() {
        return ad == null ? null : ad.getMediationManager().getShowEcpm();
    }
}
