package com.elnezo.shoujisg.ads.reward;

import android.util.Log;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.models.AdInfo;

/**
 * WindMill banner callbacks for one owner. Load success, load error and close are passed to
 * runOnUiThread. Shown, refreshed and clicked events run on the calling thread.
 */
class WindMillBannerAd$2 implements WMBannerAdListener {
    final WindMillBannerAd owner;

    public WindMillBannerAd$2(WindMillBannerAd ad) {
        owner = ad;
    }

    public static void runAdLoadSuccess(WindMillBannerAd$2 self) {
        self.handleAdLoadSuccess();
    }

    public static void runAdClosed(WindMillBannerAd$2 self) {
        self.handleAdClosed();
    }

    public static void runAdLoadError(WindMillBannerAd$2 self, WindMillError e) {
        self.handleAdLoadError(e);
    }

    /**
     * Empties the container but keeps bannerView and isLoading as they are.
     */
    private void handleAdClosed() {
        if (WindMillBannerAd.getAdContainer(owner) != null) {
            WindMillBannerAd.getAdContainer(owner).removeAllViews();
        }
    }

    private void handleAdLoadError(WindMillError e) {
        // Cleared before the listener runs so onAdFailed can start a retry at once.
        WindMillBannerAd.clearLoading(owner);
        String message = e != null ? e.getMessage() : "未知错误";
        if (WindMillBannerAd.getOnAdLoadListener(owner) != null) {
            WindMillBannerAd.getOnAdLoadListener(owner).onAdFailed(message);
        }
    }

    private void handleAdLoadSuccess() {
        // Cleared first so the listener can reload. If the view is missing or not ready, or the
        // container is null, or destroy() already ran, neither onAdSuccess nor onAdFailed is sent.
        WindMillBannerAd.clearLoading(owner);
        if (WindMillBannerAd.getBannerView(owner) != null && WindMillBannerAd.getBannerView(owner).isReady()
                && WindMillBannerAd.getAdContainer(owner) != null) {
            // Removes any previous banner so they don't stack. addView fails if the view still has
            // a parent.
            WindMillBannerAd.getAdContainer(owner).removeAllViews();
            WindMillBannerAd.getAdContainer(owner).addView(WindMillBannerAd.getBannerView(owner));
            Log.d("WindMillBannerAd", "\u2705 \u6a2a\u5e45\u5e7f\u544a\u5df2\u5c55\u793a");
            if (WindMillBannerAd.getOnAdLoadListener(owner) != null) {
                WindMillBannerAd.getOnAdLoadListener(owner).onAdSuccess();
            }
        }
    }

    @Override
    public void onAdAutoRefreshFail(WindMillError e, String reason) {
        Log.e("WindMillBannerAd", "\u6a2a\u5e45\u5e7f\u544a\u81ea\u52a8\u5237\u65b0\u5931\u8d25: " + reason);
        Log.e("WindMillBannerAd",
                new StringBuilder("\u9519\u8bef: ").append(e != null ? e.getMessage() : "error\u4e3anull").toString());
    }

    @Override
    public void onAdAutoRefreshed(AdInfo info) {
        Log.d("WindMillBannerAd", "\u6a2a\u5e45\u5e7f\u544a\u81ea\u52a8\u5237\u65b0\u6210\u529f");
        if (info != null) {
            String networkName = info.getNetworkName();
            Log.d("WindMillBannerAd", "AdInfo NetworkName: " + networkName);
            if (networkName != null) {
                WindMillBannerAd ad = owner;
                WindMillBannerAd.setPlatform2(ad, WindMillBannerAd.convertNetworkName2(ad, networkName));
                Log.d("WindMillBannerAd", "\u5b9e\u9645\u5e7f\u544a\u5e73\u53f0: " + WindMillBannerAd.getPlatform2(owner));
            }
        }
        WindMillBannerAd.printEcpm2(owner, info);
        WindMillBannerAd.notifyRevenue2(owner, info);
    }

    @Override
    public void onAdClicked(AdInfo info) {
        // Clicks are logged but never reported as revenue.
        Log.d("WindMillBannerAd", "\u6a2a\u5e45\u5e7f\u544a\u88ab\u70b9\u51fb");
        WindMillBannerAd.printEcpm2(owner, info);
    }

    @Override
    public void onAdClosed(AdInfo info) {
        Log.d("WindMillBannerAd", "\u6a2a\u5e45\u5e7f\u544a\u5173\u95ed");
        WindMillBannerAd.printEcpm2(owner, info);
        WindMillBannerAd.getActivity(owner).runOnUiThread(new BannerAdTaskRunnable(this, 0));
    }

    @Override
    public void onAdLoadError(WindMillError e, String reason) {
        Log.e("WindMillBannerAd", "\u6a2a\u5e45\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25: " + reason);
        if (e != null) {
            Log.e("WindMillBannerAd", "\u9519\u8bef\u7801: " + e.getErrorCode());
            Log.e("WindMillBannerAd", "\u9519\u8bef\u4fe1\u606f: " + e.getMessage());
        } else {
            Log.e("WindMillBannerAd", "\u9519\u8bef: error\u4e3anull");
        }
        WindMillBannerAd.getActivity(owner).runOnUiThread(new AdCallbackRunnable(0, this, e));
    }

    @Override
    public void onAdLoadSuccess(String adId) {
        Log.d("WindMillBannerAd", "\u6a2a\u5e45\u5e7f\u544a\u52a0\u8f7d\u6210\u529f: " + adId);
        WindMillBannerAd.getActivity(owner).runOnUiThread(new BannerAdTaskRunnable(this, 1));
    }

    @Override
    public void onAdShown(AdInfo info) {
        Log.d("WindMillBannerAd", "\u6a2a\u5e45\u5e7f\u544a\u5c55\u793a");
        if (info != null) {
            String networkName = info.getNetworkName();
            Log.d("WindMillBannerAd", "AdInfo NetworkName: " + networkName);
            if (networkName != null) {
                WindMillBannerAd ad = owner;
                WindMillBannerAd.setPlatform2(ad, WindMillBannerAd.convertNetworkName2(ad, networkName));
                Log.d("WindMillBannerAd", "\u5b9e\u9645\u5e7f\u544a\u5e73\u53f0: " + WindMillBannerAd.getPlatform2(owner));
            }
        }
        WindMillBannerAd.printEcpm2(owner, info);
        WindMillBannerAd.notifyRevenue2(owner, info);
    }
}
