/*
 * Renders a native ad from the WindMill SDK into one shared layout: the SDK calls createView for
 * an ad pattern type, then renderAdView to fill that view from the ad data. createView inflates
 * the layout once per type, caches it, and detaches it from any old parent so it can be attached
 * again. renderAdView looks up the child views and fills the icon, title, description and
 * ad-marking views. It then shows the poster, the three-image row or the media layout by pattern
 * type, and hands the clickable views and images to the ad data for binding. The two methods share
 * the context field, so createView has to run before renderAdView.
 */
package com.elnezo.shoujisg.ads.reward;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elnezo.shoujisg.R;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdRender implements WMNativeAdRender<WMNativeAdData> {

    private static final String TAG = "NativeAdRender";
    /**
     * Inflated layouts keyed by pattern type; a later createView for the same type returns the
     * same view object instead of inflating again, so every render reuses and overwrites it.
     */
    private Map<Integer, View> viewCache = new HashMap<>();
    /**
     * Set by createView and read by renderAdView for Glide and the SDK bind calls; it stays null
     * until createView has run once.
     */
    private Context context;

    // 控件引用
    private ImageView img_logo;
    /**
     * These fields are looked up again on each renderAdView, so they always refer to the view
     * rendered last.
     */
    private ImageView ad_logo;
    private RelativeLayout ad_choice;
    private ImageView img_dislike;
    private TextView text_desc;

    private FrameLayout mMediaViewLayout;
    private ImageView mImagePoster;        // 大图
    private LinearLayout native_3img_ad_container; // 三小图容器
    private ImageView img_1, img_2, img_3; // 三张小图

    private TextView text_title;

    @Override
    public View createView(@NonNull Context context, int type) {
        Log.d(TAG, "createView, adPatternType: " + type);
        this.context = context;

        View nativeView = null;
        if (viewCache.get(type) != null) {
            nativeView = viewCache.get(type);
        }
        if (nativeView == null) {
            // Inflated with a null root, so the new view has no parent and can be attached
            // wherever the SDK places it.
            nativeView = LayoutInflater.from(context).inflate(
                    R.layout.native_ad_render, null);
            viewCache.put(type, nativeView);
        }

        // A cached view may still sit in the container of an earlier ad; it is removed there first
        // because a view that has a parent cannot be added to another one.
        if (nativeView.getParent() != null) {
            ((ViewGroup) nativeView.getParent()).removeView(nativeView);
        }

        return nativeView;
    }

    @Override
    public void renderAdView(@NonNull View nativeAdView, @NonNull WMNativeAdData nativeAdData) {
        Log.d(TAG, "renderAdView: " + nativeAdData.getTitle());

        // 初始化控件
        img_logo = nativeAdView.findViewById(R.id.img_logo);
        ad_logo = nativeAdView.findViewById(R.id.channel_ad_logo);
        ad_choice = nativeAdView.findViewById(R.id.channel_ad_choice);
        img_dislike = nativeAdView.findViewById(R.id.iv_dislike);
        text_desc = nativeAdView.findViewById(R.id.text_desc);

        mMediaViewLayout = nativeAdView.findViewById(R.id.media_layout);
        mImagePoster = nativeAdView.findViewById(R.id.img_poster);

        // 三小图容器 + 3张图
        native_3img_ad_container = nativeAdView.findViewById(R.id.native_3img_ad_container);
        img_1 = nativeAdView.findViewById(R.id.img_1);
        img_2 = nativeAdView.findViewById(R.id.img_2);
        img_3 = nativeAdView.findViewById(R.id.img_3);

        text_title = nativeAdView.findViewById(R.id.text_title);

        /* ========= 设置图标 ========= */
        if (!TextUtils.isEmpty(nativeAdData.getIconUrl())) {
            img_logo.setVisibility(View.VISIBLE);
            // Glide is given the application context, so the image load is tied to the application
            // rather than to the context passed in.
            Glide.with(context.getApplicationContext())
                    .load(nativeAdData.getIconUrl())
                    .into(img_logo);
        } else {
            img_logo.setVisibility(View.GONE);
        }

        /* ========= 标题 / 描述 ========= */
        if (!TextUtils.isEmpty(nativeAdData.getTitle())) {
            // A null or empty title is replaced by a fixed placeholder text; the description below
            // is handled the same way.
            text_title.setText(nativeAdData.getTitle());
        } else {
            text_title.setText("点开有惊喜");
        }

        if (!TextUtils.isEmpty(nativeAdData.getDesc())) {
            text_desc.setText(nativeAdData.getDesc());
        } else {
            text_desc.setText("听说点开它的人都交了好运!");
        }

        /* ========= 广告标识 ========= */
        if (nativeAdData.getAdLogo() != null) {
            ad_logo.setVisibility(View.VISIBLE);
            ad_logo.setImageBitmap(nativeAdData.getAdLogo());
        } else {
            ad_logo.setVisibility(View.GONE);
        }

        if (nativeAdData.getAdChoice() != null) {
            ad_choice.setVisibility(View.VISIBLE);
            // The container is emptied first because the view is reused; without this the
            // ad-choice view of an earlier ad would stay beside the new one.
            ad_choice.removeAllViews();
            ad_choice.addView(nativeAdData.getAdChoice());
        } else {
            ad_choice.setVisibility(View.GONE);
        }

        /* ========= 交互 ========= */
        List<View> clickViews = new ArrayList<>();
        // The whole ad view is always clickable; the pattern branches below add the view that
        // holds the creative.
        clickViews.add(nativeAdView);

        List<View> creativeViews = new ArrayList<>();
        List<ImageView> imageViewList = new ArrayList<>();

        /* ========= 根据 patternType 处理不同布局 ========= */
        int patternType = nativeAdData.getAdPatternType();
        Log.d(TAG, "patternType: " + patternType);

        // Types 1 and 2 show the poster image, type 3 the three small images and type 4 the media
        // layout. Any other type changes none of these three views and binds neither images nor
        // media.
        if (patternType == 1 || patternType == 2) {
            // 1、2：大图展示
            mImagePoster.setVisibility(View.VISIBLE);
            native_3img_ad_container.setVisibility(View.GONE);
            mMediaViewLayout.setVisibility(View.GONE);

            clickViews.add(mImagePoster);
            imageViewList.add(mImagePoster);
        } else if (patternType == 3) {
            // 3：三小图
            mImagePoster.setVisibility(View.GONE);
            native_3img_ad_container.setVisibility(View.VISIBLE);
            mMediaViewLayout.setVisibility(View.GONE);

            clickViews.add(native_3img_ad_container);
            imageViewList.add(img_1);
            imageViewList.add(img_2);
            imageViewList.add(img_3);
        } else if (patternType == 4) {
            // 4：视频
            mImagePoster.setVisibility(View.GONE);
            native_3img_ad_container.setVisibility(View.GONE);
            mMediaViewLayout.setVisibility(View.VISIBLE);
            clickViews.add(nativeAdView);
        }


        // Registers the clickable views and the dislike icon with the SDK; creativeViews is passed
        // empty.
        nativeAdData.bindViewForInteraction(
                context,
                nativeAdView,
                clickViews,
                creativeViews,
                img_dislike
        );

        // 绑定图片，视频类型则绑定媒体视图
        if (!imageViewList.isEmpty()) {
            // The images are bound into the listed views in list order; for type 3 that is img_1,
            // img_2, img_3.
            nativeAdData.bindImageViews(context, imageViewList, 0);
        } else {
            // Reached only when no image view was listed, that is for type 4 and unknown types;
            // only type 4 binds the media layout, so an unknown type ends with no creative bound.
            if (patternType == 4) {
                nativeAdData.bindMediaView(context, mMediaViewLayout);
            }
        }

        Log.d(TAG, "ctaText: " + nativeAdData.getCTAText());
    }
}
