// Stand-in for the ads the CSJ/GroMore SDK delivers (express, feed, draw, splash and native-to-banner data): a plain text view that reports show, click and dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

final class StandInAd implements TTNativeExpressAd, TTDrawFeedAd, CSJSplashAd, IMediationNativeAdInfo {
    private static final String[] DISLIKE_REASONS = {"不感兴趣", "重复看到", "内容质量差"};

    private final Context context;
    private final AdSlot slot;
    private final JSONObject source;
    private final Dislike dislike = new Dislike();
    private View view;
    private boolean shown;
    private boolean closed;
    private ExpressAdInteractionListener expressListener;
    private MediationExpressRenderListener renderListener;
    private AdInteractionListener nativeListener;
    private SplashAdListener splashListener;
    private SplashCardListener cardListener;

    StandInAd(Context context, AdSlot slot, JSONObject source) {
        this.context = context;
        this.slot = slot;
        this.source = source;
        if (context instanceof Activity) dislike.activity = (Activity) context;
    }

    @Override
    public MediationBaseManager getMediationManager() {
        return () -> new MediationAdEcpmInfo(source.optString("adn"), source.optString("ecpm"));
    }

    @Override
    public String getTitle() {
        return source.optString("title");
    }

    @Override
    public String getDescription() {
        return source.optString("title") + " · " + source.optString("media_id");
    }

    @Override
    public String getSource() {
        return source.optString("adn");
    }

    @Override
    public String getButtonText() {
        // A fixed label in this stub, where the SDK gives the call-to-action text that comes with
        // the ad.
        return "查看详情";
    }

    @Override
    public int getAdImageMode() {
        return source.optInt("image_mode");
    }

    /**
     * Always empty in this stub, and getImageUrl below always null, where the SDK gives the ad's
     * own images.
     */
    @Override
    public List getImageList() {
        return Collections.emptyList();
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public Dislike getDislikeDialog(Activity activity) {
        dislike.activity = activity;
        return dislike;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        expressListener = listener;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike.activity = activity;
        dislike.callback = callback;
    }

    @Override
    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    @Override
    public void setSplashAdListener(SplashAdListener listener) {
        splashListener = listener;
    }

    @Override
    public void setSplashCardListener(SplashCardListener listener) {
        cardListener = listener;
    }

    @Override
    public View getExpressAdView() {
        return getAdView();
    }

    @Override
    public View getAdView() {
        if (view == null) {
            MediationNativeToBannerListener toBanner = slot.getNativeToBannerListener();
            view = toBanner != null ? toBanner.getMediationBannerViewFromNativeAd(this) : textView(getTitle(), "×", v -> dislike.showDislikeDialog());
            if (view != null) watchShow(view);
        }
        return view;
    }

    @Override
    public void render() {
        View ad = getAdView();
        if (ad == null) {
            if (renderListener != null) renderListener.onRenderFail(null, "render failed", 40032);
            if (expressListener != null) expressListener.onRenderFail(null, "render failed", 40032);
            return;
        }
        if (renderListener != null) renderListener.onRenderSuccess(ad, ad.getWidth(), ad.getHeight(), false);
        if (expressListener != null) expressListener.onRenderSuccess(ad, ad.getWidth(), ad.getHeight());
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        nativeListener = listener;
        for (View v : clickViews) v.setOnClickListener(this::clicked);
        for (View v : creativeViews) v.setOnClickListener(v1 -> nativeListener.onAdCreativeClick(v1, this));
        watchShow(container);
    }

    @Override
    public void registerView(ViewGroup container, List<View> clickViews, MediationViewBinder binder) {
        for (View v : clickViews) v.setOnClickListener(this::clicked);
        View action = binder == null ? null : container.findViewById(binder.callToActionId);
        if (action != null) action.setOnClickListener(this::clicked);
    }

    @Override
    public void showSplashView(ViewGroup container) {
        View splash = textView(getTitle(), "跳过", v -> close(1));
        container.addView(splash);
        watchShow(splash);
        new Handler(Looper.getMainLooper()).postDelayed(() -> close(2), 5000);
        view = splash;
    }

    @Override
    public void showSplashCardView(ViewGroup container, Activity activity) {
        View card = textView(getTitle(), "×", v -> {
            ((ViewGroup) v.getParent().getParent()).removeView((View) v.getParent());
            cardListener.onSplashCardClose();
        });
        card.setOnClickListener(v -> cardListener.onSplashCardClick());
        container.addView(card);
    }

    @Override
    public void destroy() {
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        expressListener = null;
        renderListener = null;
        nativeListener = null;
    }

    private void close(int closeType) {
        if (closed) return;
        closed = true;
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        if (splashListener != null) splashListener.onSplashAdClose(this, closeType);
        if (cardListener != null && source.optBoolean("card")) cardListener.onSplashCardReadyToShow(this);
    }

    private View textView(String title, String closeText, View.OnClickListener onClose) {
        LinearLayout layout = new LinearLayout(context);
        TextView text = new TextView(context);
        text.setText(title);
        text.setOnClickListener(this::clicked);
        TextView close = new TextView(context);
        close.setText(closeText);
        close.setOnClickListener(onClose);
        layout.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(close);
        return layout;
    }

    private void watchShow(View v) {
        if (v.isAttachedToWindow()) {
            shown(v);
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View attached) {
                shown(attached);
            }

            @Override
            public void onViewDetachedFromWindow(View detached) {
            }
        });
    }

    private void shown(View v) {
        if (shown) return;
        shown = true;
        if (expressListener != null) expressListener.onAdShow(v, 1);
        if (renderListener != null) renderListener.onAdShow();
        if (nativeListener != null) nativeListener.onAdShow(this);
        if (splashListener != null) splashListener.onSplashAdShow(this);
    }

    private void clicked(View v) {
        if (expressListener != null) expressListener.onAdClicked(v, 1);
        if (renderListener != null) renderListener.onAdClick();
        if (nativeListener != null) nativeListener.onAdClicked(v, this);
        if (splashListener != null) splashListener.onSplashAdClick(this);
    }

    final class Dislike implements TTAdDislike, MediationAdDislike {
        Activity activity;
        TTAdDislike.DislikeInteractionCallback callback;

        @Override
        public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void showDislikeDialog() {
            if (activity == null) return;
            new AlertDialog.Builder(activity)
                    .setItems(DISLIKE_REASONS, (dialog, which) -> {
                        if (callback != null) callback.onSelected(which, DISLIKE_REASONS[which], false);
                    })
                    .setOnCancelListener(dialog -> {
                        if (callback != null) callback.onCancel();
                    })
                    .show();
            if (callback != null) callback.onShow();
        }
    }
}
