/*
 * Acts as one listener object for four ad types and forwards each event to WelfareFragment. A
 * native-ad render success goes to onNativeAdRendered whatever the index is. A revenue callback is
 * routed by the index given at construction.
 */
package com.elnezo.shoujisg.fragments;

import com.elnezo.shoujisg.ads.reward.WindMillBannerAd;
import com.elnezo.shoujisg.ads.reward.WindMillInterstitialAd;
import com.elnezo.shoujisg.ads.reward.WindMillNativeAd;
import com.elnezo.shoujisg.ads.reward.WindMillRewardAd;

/*  同时实现4个广告接口
 * onAdRenderSuccess() : 原生广告渲染成功；
 * onRevenueReceived(double revenue) : 按 index 分发激励、横幅、插屏广告的收益回调
 */
public final class WelfareAdListener implements
        WindMillRewardAd.OnRevenueCallback,
        WindMillNativeAd.OnAdRenderSuccessListener,
        WindMillBannerAd.OnRevenueCallback,
        WindMillInterstitialAd.OnRevenueCallback
{
    public final WelfareFragment fragment;
    public final int index;            // 用于选择分发的收益回调

    public WelfareAdListener(WelfareFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onAdRenderSuccess() {
        fragment.onNativeAdRendered();
    }

    @Override
    public void onRevenueReceived(double revenue) {
        // Only 0 and 2 have their own branch; 1, 3 and any other value are reported as
        // interstitial revenue.
        switch (index) {
            case 0:
                fragment.onRewardAdRevenue(revenue);
                return;
            case 2:
                fragment.onBannerRevenue(revenue);
                return;
            default:
                fragment.onInterstitialRevenue(revenue);
        }
    }
}
