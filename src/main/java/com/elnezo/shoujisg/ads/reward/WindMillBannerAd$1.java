package com.elnezo.shoujisg.ads.reward;

import ad.report.ResultCallback;

import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.elnezo.shoujisg.utils.AdConfig;

/**
 * Receives the low-income check result and remembers which container the banner goes into.
 */
class WindMillBannerAd$1 implements ResultCallback {
    final WindMillBannerAd owner;
    final FrameLayout container;

    public WindMillBannerAd$1(WindMillBannerAd ad, FrameLayout layout) {
        owner = ad;
        container = layout;
    }

    public static void runLowRevenueAction(WindMillBannerAd$1 self) {
        self.handleLowRevenue();
    }

    /**
     * Tells the listener about the failure so the caller is not left waiting. No load started
     * here, so isLoading is not touched. 0 is Toast.LENGTH_SHORT.
     */
    private void handleLowRevenue() {
        Toast.makeText(WindMillBannerAd.getActivity(owner),
                "当前设备横幅广告收益过低，今日无法观看",
                0).show();
        if (WindMillBannerAd.getOnAdLoadListener(owner) != null) {
            WindMillBannerAd.getOnAdLoadListener(owner).onAdFailed("低收益设备限制");
        }
    }

    @Override
    public void onResult(boolean lowRevenue, int count) {
        if (lowRevenue) {
            Log.w("WindMillBannerAd",
                    "❌ 检测到当前设备为低收益设备（连续"
                    + count
                    + "次收益低于阈值），今日禁止横幅广告");
            WindMillBannerAd.getActivity(owner).runOnUiThread(new AdFailureRunnable(this, 1));
        } else {
            Log.d("WindMillBannerAd",
                    "✅ 横幅低收益检查通过，继续请求广告");
            // The banner view is built and loaded on the UI thread
            WindMillBannerAd.getActivity(owner).runOnUiThread(
                    () -> WindMillBannerAd.loadAndShowWithAdId2(owner, container, AdConfig.BANNER_AD_ID));
        }
    }
}
