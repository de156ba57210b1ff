/*
 * Turns a self-rendered native ad into a banner view. The ad's image mode selects a layout to
 * inflate, a view holder collects that layout's child views, and AdManager.bindView links them to
 * the ad through a MediationViewBinder whose ids match the same layout. Modes 2, 3, 4 and 16 use
 * the small, large, three-image and vertical layouts. Modes 5 and 15 get their whole view from
 * adManager.createNativeView, and any other mode yields null.
 */
package com.bytedance.mtesttools.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.tools.R;

public final class NativeBannerListener extends MediationNativeToBannerListener {

    /**
     * Supplies the context used for inflation and performs the binding in every layout branch.
     */
    public final AdManager adManager;

    public NativeBannerListener(AdManager adManager) {
        this.adManager = adManager;
    }

    /**
     * Overrides the SDK hook that asks for the banner view to show for this native ad data.
     */
    @Override
    public View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo nativeAdInfo) {
        // Stays null when no branch below matches the image mode, and that null is then returned.
        View view = null;
        // Mode 2 is the small-picture layout.
        if (nativeAdInfo.getAdImageMode() == 2) {//小图模式
            // The view is inflated with a null parent and attachToRoot false, so it comes back
            // detached and the root's layout_ attributes from the XML are not applied.
            view = LayoutInflater.from(adManager.context)
                    .inflate(R.layout.ttt_listitem_ad_small_pic, null, false);
            // The holder is filled from the same ids that the binder lists below, so a change to a
            // layout id has to be made in both places.
            SmallPicViewHolder bannerViewHolder = new SmallPicViewHolder();
            bannerViewHolder.titleView = (TextView) view.findViewById(R.id.tv_listitem_ad_title);
            bannerViewHolder.sourceView = (TextView) view.findViewById(R.id.tv_listitem_ad_source);
            bannerViewHolder.descView = (TextView) view.findViewById(R.id.tv_listitem_ad_desc);
            bannerViewHolder.mainImageView = (ImageView) view.findViewById(R.id.iv_listitem_image);
            bannerViewHolder.iconView = (ImageView) view.findViewById(R.id.iv_listitem_icon);
            bannerViewHolder.dislikeView = (ImageView) view.findViewById(R.id.iv_listitem_dislike);
            bannerViewHolder.ctaButton = (Button) view.findViewById(R.id.btn_listitem_creative);
            // The Builder gets the same layout id that was inflated above, and each setter tells
            // the SDK which child plays which role. The logo slot tt_ad_logo goes to the binder,
            // although this branch keeps no holder field for it.
            adManager.bindView(view, bannerViewHolder, nativeAdInfo,
                    new MediationViewBinder.Builder(R.layout.ttt_listitem_ad_small_pic)
                            .titleId(R.id.tv_listitem_ad_title)
                            .sourceId(R.id.tv_listitem_ad_source)
                            .descriptionTextId(R.id.tv_listitem_ad_desc)
                            .mainImageId(R.id.iv_listitem_image)
                            .logoLayoutId(R.id.tt_ad_logo)
                            .callToActionId(R.id.btn_listitem_creative)
                            .iconImageId(R.id.iv_listitem_icon)
                            .build());
            if (nativeAdInfo.getImageUrl() != null) {
                nativeAdInfo.getImageUrl();
            }
        } else if (nativeAdInfo.getAdImageMode() == 3) {
            //大图模式
            view = LayoutInflater.from(adManager.context)
                    .inflate(R.layout.ttt_listitem_ad_large_pic, null, false);

            // Mode 3 is the large-picture layout, wired like mode 2 apart from the layout id.
            LargePicViewHolder bannerViewHolder = new LargePicViewHolder();
            bannerViewHolder.titleView = (TextView) view.findViewById(R.id.tv_listitem_ad_title);
            bannerViewHolder.descView = (TextView) view.findViewById(R.id.tv_listitem_ad_desc);
            bannerViewHolder.sourceView = (TextView) view.findViewById(R.id.tv_listitem_ad_source);
            bannerViewHolder.mainImageView = (ImageView) view.findViewById(R.id.iv_listitem_image);
            bannerViewHolder.iconView = (ImageView) view.findViewById(R.id.iv_listitem_icon);
            bannerViewHolder.dislikeView = (ImageView) view.findViewById(R.id.iv_listitem_dislike);
            bannerViewHolder.ctaButton = (Button) view.findViewById(R.id.btn_listitem_creative);
            RelativeLayout logoLayout = (RelativeLayout) view.findViewById(R.id.tt_ad_logo);

            // This binder lists the same roles as the mode 2 binder, only in a different order;
            // the order of the setter calls has no effect on which id gets which role.
            adManager.bindView(view, bannerViewHolder, nativeAdInfo,
                    new MediationViewBinder.Builder(R.layout.ttt_listitem_ad_large_pic)
                            .titleId(R.id.tv_listitem_ad_title)
                            .descriptionTextId(R.id.tv_listitem_ad_desc)
                            .sourceId(R.id.tv_listitem_ad_source)
                            .mainImageId(R.id.iv_listitem_image)
                            .callToActionId(R.id.btn_listitem_creative)
                            .logoLayoutId(R.id.tt_ad_logo)
                            .iconImageId(R.id.iv_listitem_icon)
                            .build());
            if (nativeAdInfo.getImageUrl() != null) {
                nativeAdInfo.getImageUrl();
            }
        } else if (nativeAdInfo.getAdImageMode() == 4) {
            //组图模式
            view = LayoutInflater.from(adManager.context)
                    .inflate(R.layout.ttt_listitem_ad_group_pic, null, false);
            //渲染自渲染广告
            GroupPicViewHolder bannerViewHolder = new GroupPicViewHolder();
            // Mode 4 is the group layout: its holder takes three image views instead of one main
            // image.
            bannerViewHolder.titleView = (TextView) view.findViewById(R.id.tv_listitem_ad_title);
            bannerViewHolder.sourceView = (TextView) view.findViewById(R.id.tv_listitem_ad_source);
            bannerViewHolder.descView = (TextView) view.findViewById(R.id.tv_listitem_ad_desc);
            bannerViewHolder.groupImage1 = (ImageView) view.findViewById(R.id.iv_listitem_image1);
            bannerViewHolder.groupImage2 = (ImageView) view.findViewById(R.id.iv_listitem_image2);
            bannerViewHolder.groupImage3 = (ImageView) view.findViewById(R.id.iv_listitem_image3);
            bannerViewHolder.iconView = (ImageView) view.findViewById(R.id.iv_listitem_icon);
            bannerViewHolder.dislikeView = (ImageView) view.findViewById(R.id.iv_listitem_dislike);
            bannerViewHolder.ctaButton = (Button) view.findViewById(R.id.btn_listitem_creative);
            RelativeLayout logoLayout = (RelativeLayout) view.findViewById(R.id.tt_ad_logo);

            // In the group binder, iv_listitem_image1 is both the main image and the first group
            // image.
            adManager.bindView(view, bannerViewHolder, nativeAdInfo,
                    new MediationViewBinder.Builder(R.layout.ttt_listitem_ad_group_pic)
                            .titleId(R.id.tv_listitem_ad_title)
                            .descriptionTextId(R.id.tv_listitem_ad_desc)
                            .sourceId(R.id.tv_listitem_ad_source)
                            .mainImageId(R.id.iv_listitem_image1)
                            .logoLayoutId(R.id.tt_ad_logo)
                            .callToActionId(R.id.btn_listitem_creative)
                            .iconImageId(R.id.iv_listitem_icon)
                            .groupImage1Id(R.id.iv_listitem_image1)
                            .groupImage2Id(R.id.iv_listitem_image2)
                            .groupImage3Id(R.id.iv_listitem_image3)
                            .build());
            // The first three entries are read only when the list exists and has at least three
            // items, so a null list or a shorter one skips this block without an index error.
            if (nativeAdInfo.getImageList() != null && nativeAdInfo.getImageList().size()>= 3) {
                // Entries are cast to String, so a list holding another type throws
                // ClassCastException here.
                String imageUrl1 = (String) nativeAdInfo.getImageList().get(0);
                String imageUrl2 = (String) nativeAdInfo.getImageList().get(1);
                String imageUrl3 = (String) nativeAdInfo.getImageList().get(2);
                if (imageUrl1 != null) {
                    nativeAdInfo.getImageUrl();
                }
                if (imageUrl2 != null) {
                    nativeAdInfo.getImageUrl();
                }
                if (imageUrl3 != null) {
                    nativeAdInfo.getImageUrl();
                }
            }
        } else if (nativeAdInfo.getAdImageMode() == 5) {
            // For mode 5 the whole view comes from AdManager.createNativeView, and no layout is
            // inflated in this method.
            view = adManager.createNativeView(nativeAdInfo);
        } else if (nativeAdInfo.getAdImageMode() == 16) {
            //视频竖图模式
            view = LayoutInflater.from(adManager.context).inflate(R.layout.ttt_listitem_ad_vertical_pic, null, false);
            // Mode 16 is the vertical layout; its holder and binder are filled in the same way as
            // in the small-picture case.
            VerticalPicViewHolder bannerViewHolder = new VerticalPicViewHolder();
            bannerViewHolder.titleView = (TextView) view.findViewById(R.id.tv_listitem_ad_title);
            bannerViewHolder.sourceView = (TextView) view.findViewById(R.id.tv_listitem_ad_source);
            bannerViewHolder.descView = (TextView) view.findViewById(R.id.tv_listitem_ad_desc);
            bannerViewHolder.mainImageView = (ImageView) view.findViewById(R.id.iv_listitem_image);
            bannerViewHolder.iconView = (ImageView) view.findViewById(R.id.iv_listitem_icon);
            bannerViewHolder.dislikeView = (ImageView) view.findViewById(R.id.iv_listitem_dislike);
            bannerViewHolder.ctaButton = (Button) view.findViewById(R.id.btn_listitem_creative);
            RelativeLayout logoLayout = (RelativeLayout) view.findViewById(R.id.tt_ad_logo);

            // Its binder ties each role to the ids of the vertical layout, the same ids that were
            // looked up for the holder above.
            adManager.bindView(view, bannerViewHolder, nativeAdInfo,
                    new MediationViewBinder.Builder(R.layout.ttt_listitem_ad_vertical_pic)
                            .titleId(R.id.tv_listitem_ad_title)
                            .descriptionTextId(R.id.tv_listitem_ad_desc)
                            .mainImageId(R.id.iv_listitem_image)
                            .iconImageId(R.id.iv_listitem_icon)
                            .callToActionId(R.id.btn_listitem_creative)
                            .sourceId(R.id.tv_listitem_ad_source)
                            .logoLayoutId(R.id.tt_ad_logo)
                            .build());
            if (nativeAdInfo.getImageUrl() != null) {
                nativeAdInfo.getImageUrl();
            }
        } else if (nativeAdInfo.getAdImageMode() == 15) {
            // Mode 15 takes the same createNativeView path as mode 5.
            view = adManager.createNativeView(nativeAdInfo);
        }
        // This view is handed to the SDK as the banner; it is null for any mode not handled above.
        return view;
    }
}
