/*
 * Loads an express ad for the tested slot. The activity, container and loaded ad are kept in
 * public fields that its listener objects share. loadAd stores that state and then starts the SDK
 * load with NativeExpressListener. MessageResultTask relays results and, on a clean load, calls
 * show(), which adds the ad's view and renders it. bindView and createNativeView build banner
 * views from a native ad and read context, so they only work after loadAd has run.
 */
package com.bytedance.mtesttools.callback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads an express (banner) ad. With the self-render type (2) the SDK builds the banner from the
 * native ad through NativeBannerListener.
 */
public final class AdManager extends AdLoader {

    public String adId;
    public Activity context;
    public ViewGroup containerView;
    public TTNativeExpressAd expressAd;
    public MessageResultTask resultTask;
    public TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    @Override
    protected void loadAd(Activity activity, TTAdNative adNative, com.bytedance.sdk.openadsdk.AdSlot.Builder slot,
                          ViewGroup container, int renderType, AdCallback callback) {
        // These fields must be set before the load starts, because the listeners created below are
        // given this object and read them.
        context = activity;
        adId = getCodeId();
        containerView = container;
        resultTask = new MessageResultTask(this, callback);
        interactionListener = new ExpressInteractionListener(this);
        // Only render type 2 gets the native-to-banner listener; other values leave the SDK to
        // build the express ad alone.
        if (renderType == 2) slot.setNativeToBannerListener(new NativeBannerListener(this));
        adNative.loadNativeExpressAd(slot.build(), new NativeExpressListener(this));
    }

    @Override
    void show() {
        // expressAd must be set before show runs. A null ad view is not added, but render is still
        // called.
        View view = expressAd.getExpressAdView();
        if (view != null) containerView.addView(view);
        expressAd.render();
    }

    @Override
    public MediationAdEcpmInfo getEcpmInfo() {
        // Null until the load has stored an express ad.
        return expressAd == null ? null : expressAd.getMediationManager().getShowEcpm();
    }

    /** Fills a native banner layout from the ad and hands its views to the SDK. */
    public void bindView(View view, AdViewHolder holder, IMediationNativeAdInfo info, MediationViewBinder binder) {
        holder.titleView.setText(info.getTitle());
        holder.descView.setText(info.getDescription());
        holder.sourceView.setText(info.getSource());
        holder.ctaButton.setText(info.getButtonText());
        holder.dislikeView.setOnClickListener(new DispatchClickListener(info.getDislikeDialog(context), 0));
        // The whole banner root is the single click view; the CTA and the other children are not
        // registered separately.
        ArrayList<View> clickViews = new ArrayList<>();
        clickViews.add(view);
        info.registerView((ViewGroup) view, clickViews, binder);
    }

    /** The banner of a video native ad (image modes 5 and 15): its title, clickable. */
    public View createNativeView(IMediationNativeAdInfo info) {
        FrameLayout layout = new FrameLayout(context);
        TextView title = new TextView(context);
        title.setText(info.getTitle());
        layout.addView(title);
        info.registerView(layout, new ArrayList<>(Collections.singletonList(title)), null);
        return layout;
    }
}
