package com.elnezo.shoujisg.fragments;

/* WelfareFragment 的任务，按 index 分发到对应的处理方法 */
public final class WelfareRunnable implements Runnable {
    public final int index;            // 用于选择要执行的方法
    public final WelfareFragment fragment;

    /**
     * The constructor takes the fragment first, then the index.
     */
    public WelfareRunnable(WelfareFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Indexes 0 to 4 each pick one ad action. Every other index refreshes all buttons.
        switch (index) {
            case 0:
                WelfareFragment.showInterstitialAd(fragment);
                return;
            case 1:
                WelfareFragment.loadSplashAdNow(fragment);
                return;
            case 2:
                WelfareFragment.loadBannerAdNow(fragment);
                return;
            case 3:
                WelfareFragment.startRewardAd(fragment);
                return;
            case 4:
                WelfareFragment.loadNativeAdNow(fragment);
                return;
            default:
                WelfareFragment.refreshAllButtons(fragment);
        }
    }
}
