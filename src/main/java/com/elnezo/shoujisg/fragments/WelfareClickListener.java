/*
 * Forwards clicks from the Welfare screen's ad buttons to the matching WelfareFragment handler,
 * chosen by the index fixed at construction.
 */
package com.elnezo.shoujisg.fragments;

import android.view.View;

/* WelfareFragment 各按钮的点击监听，按 index 分发到对应的处理方法 */
public final class WelfareClickListener implements View.OnClickListener {
    public final int index;                    // 用于标识是哪个按钮
    public final WelfareFragment fragment;

    public WelfareClickListener(WelfareFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // 0 is banner, 1 native, 2 interstitial and 3 reward. Any other value, negative included,
        // goes to the splash handler.
        switch (index) {
            case 0:
                fragment.handleBannerClick(view);
                return;
            case 1:
                fragment.handleNativeClick(view);
                return;
            case 2:
                fragment.handleInterstitialClick(view);
                return;
            case 3:
                fragment.handleRewardClick(view);
                return;
            default:
                fragment.handleSplashClick(view);
        }
    }
}
