/*
 * Loads a feed ad for the tested slot and acts as its own SDK listener. loadAd keeps the activity,
 * container, render type and callback, then calls loadFeedAd. onFeedAdLoad keeps the first ad,
 * reports success to the callback and shows the ad. onError and an empty result report a failure
 * with an AdError. show() either leaves rendering in the container to the SDK, or inflates the
 * large-picture layout, fills it and registers it for clicks.
 */
package com.bytedance.mtesttools.callback;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.tools.R;

import java.util.Collections;
import java.util.List;

/**
 * Loads a feed ad. The self-render type (2) fills the large-picture layout itself; the other
 * types let the SDK render it.
 */
public final class AdSlot extends AdLoader implements TTAdNative.FeedAdListener {

    public String slotId;
    public TTFeedAd ad;
    public AdCallback callback;
    public ViewGroup container;
    private Activity activity;
    private int renderType;

    @Override
    protected void loadAd(Activity activity, TTAdNative adNative, com.bytedance.sdk.openadsdk.AdSlot.Builder slot,
                          ViewGroup container, int renderType, AdCallback callback) {
        this.activity = activity;
        this.slotId = getCodeId();
        this.container = container;
        this.renderType = renderType;
        this.callback = callback;
        // The result arrives on this object through onError or onFeedAdLoad. The callback is then
        // called directly, not through MessageResultTask.
        adNative.loadFeedAd(slot.build(), this);
    }

    @Override
    public void onError(int code, String message) {
        callback.onLoadResult("onAdFailedToLoad", new AdError(code, message));
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        // A null or empty list counts as a failure with code -9999. ad stays unset, show is
        // skipped and getEcpmInfo keeps returning null.
        if (ads == null || ads.isEmpty()) {
            callback.onLoadResult("onAdFailedToLoad", new AdError(-9999, "load失败，广告为空"));
            return;
        }
        // Only the first ad is used; any others in the list are dropped.
        ad = ads.get(0);
        callback.onLoadResult("onAdLoaded", null);
        show();
    }

    @Override
    void show() {
        // Any render type other than 2 takes the SDK-render path, and the container must be a
        // FrameLayout for the cast below.
        if (renderType != 2) {
            AdContainerHolder holder = new AdContainerHolder();
            holder.container = (FrameLayout) container;
            ad.setExpressRenderListener(new AdRenderListener(this, holder, ad, 0));
            ad.getDislikeDialog(activity).setDislikeInteractionCallback(new DislikeContainerClearListener(this));
            ad.render();
            return;
        }
        // Inflated with the container as parent for layout params but not attached, so addView
        // below attaches it exactly once.
        View view = LayoutInflater.from(activity).inflate(R.layout.ttt_listitem_ad_large_pic, container, false);
        LargePicViewHolder holder = new LargePicViewHolder();
        holder.titleView = view.findViewById(R.id.tv_listitem_ad_title);
        holder.descView = view.findViewById(R.id.tv_listitem_ad_desc);
        holder.sourceView = view.findViewById(R.id.tv_listitem_ad_source);
        holder.dislikeView = view.findViewById(R.id.iv_listitem_dislike);
        holder.ctaButton = view.findViewById(R.id.btn_listitem_creative);
        holder.titleView.setText(ad.getTitle());
        holder.descView.setText(ad.getDescription());
        holder.sourceView.setText(ad.getSource());
        holder.ctaButton.setText(ad.getButtonText());
        holder.dislikeView.setOnClickListener(new DislikeClickListener(this, ad.getDislikeDialog(activity)));
        container.addView(view);
        // The inflated view is the click view and the CTA button is the creative view.
        ad.registerViewForInteraction(container, Collections.singletonList(view),
                Collections.singletonList(holder.ctaButton), new NativeAdInteractionListener(this));
    }

    @Override
    public MediationAdEcpmInfo getEcpmInfo() {
        return ad == null ? null : ad.getMediationManager().getShowEcpm();
    }
}
