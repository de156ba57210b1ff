/*
 * Forwards revenue from a splash or native ad to WelfareFragment together with the ad object
 * itself, chosen by the index given at construction.
 */
package com.elnezo.shoujisg.fragments;

import com.elnezo.shoujisg.ads.reward.SplashAdManager;
import com.elnezo.shoujisg.ads.reward.WindMillNativeAd;
import com.elnezo.shoujisg.utils.ConfigMarker;

/* 开屏广告与原生广告的收益回调，按 index 分发 */
public final class WelfareRevenueListener implements
        SplashAdManager.OnRevenueCallback,
        WindMillNativeAd.OnRevenueCallback,
        ConfigMarker {
    public final int index;            // 0=开屏广告，其他=原生广告
    public final WelfareFragment fragment;
    public final Object value;         // 实际是SplashAdManager或WindMillNativeAd

    public WelfareRevenueListener(WelfareFragment fragment, Object value, int index) {
        this.index = index;
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void onRevenueReceived(double revenue) {
        // The cast must match the index: 0 needs a SplashAdManager in value and any other index
        // needs a WindMillNativeAd, or a ClassCastException is thrown when revenue arrives.
        switch (index) {
            case 0:
                fragment.onSplashAdRevenue((SplashAdManager) value, revenue);
                return;
            default:
                fragment.onNativeAdRevenue((WindMillNativeAd) value, revenue);
        }
    }
}
