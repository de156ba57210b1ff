/*
 * Wraps one WelfareFragment action as a Runnable, picked by the index given at construction: one
 * of five ad loads, or a refresh of all buttons.
 */
package com.elnezo.shoujisg.fragments;

/* WelfareFragment 的任务，按 index 分发到对应的处理方法 */
public final class WelfareRunnable implements Runnable {
    public final int index;            // 用于选择要执行的方法
    public final WelfareFragment fragment;

    public WelfareRunnable(WelfareFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // 0 is interstitial, 1 splash, 2 banner, 3 reward and 4 native. Any other value runs
        // updateAllButtons.
        switch (index) {
            case 0:
                fragment.doLoadInterstitialAd();
                return;
            case 1:
                fragment.doLoadSplashAd();
                return;
            case 2:
                fragment.doLoadBannerAd();
                return;
            case 3:
                fragment.doLoadRewardAd();
                return;
            case 4:
                fragment.doLoadNativeAd();
                return;
            default:
                fragment.updateAllButtons();
        }
    }
}
