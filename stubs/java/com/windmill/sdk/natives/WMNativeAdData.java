// Stand-in for the WindMill (ToBid) ad SDK: one native ad (a large image ad) that the app renders and binds.
package com.windmill.sdk.natives;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.models.AdInfo;

import java.util.List;

public class WMNativeAdData {
    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);
    }

    private final AdInfo adInfo;
    private NativeAdInteractionListener interactionListener;

    public WMNativeAdData(String placementId) {
        this.adInfo = new AdInfo(placementId);
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public String getTitle() {
        return "广告 · 原生";
    }

    public String getDesc() {
        return "原生广告示例内容";
    }

    public String getIconUrl() {
        return null;
    }

    public String getCTAText() {
        return "查看详情";
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public View getAdChoice() {
        return null;
    }

    /** 1 = large image. */
    public int getAdPatternType() {
        return 1;
    }

    public void bindViewForInteraction(Context context, View adView, List<View> clickViews, List<View> creativeViews, View dislikeView) {
        for (View v : clickViews) {
            v.setOnClickListener(c -> {
                if (interactionListener != null) interactionListener.onADClicked(adInfo);
            });
        }
        // Exposure is reported on the next main-loop turn whether or not the view is on screen;
        // the real SDK waits until it is shown.
        WindMillAd.post(0, () -> {
            if (interactionListener != null) interactionListener.onADExposed(adInfo);
        });
    }

    /**
     * This paints a flat color and ignores defaultImageRes, where the real SDK loads the ad's
     * images.
     */
    public void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes) {
        for (ImageView v : imageViews) {
            v.setImageDrawable(new ColorDrawable(0xFF009688));
            v.setMinimumHeight(300);
        }
    }

    public void bindMediaView(Context context, ViewGroup mediaLayout) {
        View media = new View(context);
        media.setBackgroundColor(0xFF000000);
        mediaLayout.removeAllViews();
        mediaLayout.addView(media, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
    }
}
