/*
 * Loads a WindMill SDK banner into a caller-supplied FrameLayout, but only after a background
 * check that the current device is not flagged as low-income. loadAndShow starts that check
 * through UserDatabase. LowIncomeCallback then either reports failure through the load listener
 * or, on the UI thread, calls loadAndShowWithAdId, which builds a fresh WMBannerView with a
 * BannerListener and requests the ad. The nested callback classes reach the outer instance's
 * private state only through its static pass-through methods. isLoading is shared state that
 * blocks overlapping requests until a load success, load error, setup exception or destroy clears
 * it.
 */
package com.elnezo.shoujisg.ads.reward;

import ad.report.ResultCallback;
import ad.report.UserDatabase;

import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.utils.AdConfig;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WindMillBannerAd {
    private static final String TAG = "WindMillBannerAd";

    private AppCompatActivity activity;
    private FrameLayout adContainer;
    private WMBannerView bannerView;
    private OnAdLoadListener onAdLoadListener;
    private OnRevenueCallback onRevenueCallback;
    /**
     * Set just before a request starts and cleared on load success, load error, the setup
     * exception path and destroy; while true, further loadAndShowWithAdId calls return without
     * doing anything.
     */
    private boolean isLoading = false;

    /**
     * Replaced by a converted network name whenever an ad is shown or auto-refreshed with a
     * non-null network name.
     */
    private String platform = "默认广告";
    public interface OnAdLoadListener {
        void onAdSuccess();// 加载成功
        void onAdFailed(String error); // 失败回调
    }

    // 回调接口：收益上报
    public interface OnRevenueCallback {
        /**
         * The amount is the eCPM parsed as an int and multiplied by AdConfig.REVENUE_RATIO, or 0
         * when the eCPM is null or fails to parse.
         */
        void onRevenueReceived(double amount);
    }

    public WindMillBannerAd(AppCompatActivity activity) {
        this.activity = activity;
    }

    public WindMillBannerAd(AppCompatActivity activity, String platform) {
        this.activity = activity;
        this.platform = platform;
    }

    // 供回调类访问内部状态的辅助方法
    public static AppCompatActivity getActivity(WindMillBannerAd ad) {
        // This and the static helpers below let the nested static callback classes read and change
        // this instance's private fields and call its private methods through the owner reference
        // they hold.
        return ad.activity;
    }

    public static FrameLayout getAdContainer(WindMillBannerAd ad) {
        return ad.adContainer;
    }

    public static WMBannerView getBannerView(WindMillBannerAd ad) {
        return ad.bannerView;
    }

    public static OnAdLoadListener getOnAdLoadListener(WindMillBannerAd ad) {
        return ad.onAdLoadListener;
    }

    public static String getPlatform(WindMillBannerAd ad) {
        return ad.platform;
    }

    public static void clearLoading(WindMillBannerAd ad) {
        // BannerListener calls this on load success or error, so a later request is no longer
        // skipped as a duplicate.
        ad.isLoading = false;
    }

    public static void setPlatform(WindMillBannerAd ad, String platform) {
        ad.platform = platform;
    }

    public static String convertNetworkName(WindMillBannerAd ad, String networkName) {
        return ad.convertNetworkName(networkName);
    }

    public static void loadAndShowWithAdId(WindMillBannerAd ad, FrameLayout adContainer, String adId) {
        ad.loadAndShowWithAdId(adContainer, adId);
    }

    public static void notifyRevenue(WindMillBannerAd ad, AdInfo adInfo) {
        ad.notifyRevenue(adInfo);
    }

    public static void printEcpm(WindMillBannerAd ad, AdInfo adInfo) {
        ad.printEcpm(adInfo);
    }

    /**
     * 设置广告平台名称
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * 获取广告平台名称
     */
    public String getPlatform() {
        return platform;
    }

    // 设置收益回调
    public void setOnRevenueCallback(OnRevenueCallback callback) {
        this.onRevenueCallback = callback;
    }

    public void setOnAdLoadListener(OnAdLoadListener listener) {
        this.onAdLoadListener = listener;
    }

    /**
     * 先检查低收益设备，通过后加载并展示横幅广告
     * @param adContainer 广告容器视图
     */
    public void loadAndShow(FrameLayout adContainer) {
        // The check runs in the background and its result arrives later in LowIncomeCallback,
        // which keeps this instance and the container until then; nothing is loaded here directly.
        String oaid = MyApplication.getInstance().getCachedOAID();
        UserDatabase userDatabase = new UserDatabase(activity);
        userDatabase.checkLowIncomeInBackground(AdConfig.currentUsername, oaid, "横幅", new LowIncomeCallback(this, adContainer));
    }

    private String convertNetworkName(String networkName) {
        // Matching ignores case: "GDT" lowercases to "gdt" and gets its display label, "pangle"
        // and "csj" share one label, and any unlisted name comes back unchanged in its original
        // case.
        if (networkName == null) return "未知";

        switch (networkName.toLowerCase()) {
            case "sigmob": return "Sigmob";
            case "gdt": return "优量汇";
            case "kuaishou": return "快手";
            case "pangle":
            case "csj": return "穿山甲";
            case "ks": return "快手";
            default: return networkName;
        }
    }
    private void loadAndShowWithAdId(FrameLayout adContainer, String adId) {
        // A null container fails at once through the listener, before isLoading is set, so a later
        // call can still proceed.
        if (adContainer == null) {
            Log.e(TAG, "广告容器为空");
            if (onAdLoadListener != null) {
                onAdLoadListener.onAdFailed("广告容器为空");
            }
            return;
        }

        // 防止重复加载
        if (isLoading) {
            // A duplicate call is dropped with no listener callback, so the caller only hears the
            // result of the request already pending.
            Log.d(TAG, "横幅广告正在加载中，跳过");
            return;
        }

        // The container is stored so the listener can later add the banner to it or empty it when
        // the ad closes.
        this.adContainer = adContainer;
        isLoading = true;

        Log.d(TAG, "=== 开始加载横幅广告 ===");
        Log.d(TAG, "广告位ID: " + adId);
        Log.d(TAG, "用户名: " + AdConfig.currentUsername);

        try {
            // 设置广告渠道
            HashMap<String, String> options = new HashMap<>();
            // The current username is sent as the channel to the shared WindMillAd instance before
            // every request.
            options.put("channel", AdConfig.currentUsername);
            WindMillAd.sharedAds().initCustomMap(options);
            Log.d(TAG, "✅ 横幅广告渠道配置完成");

            // 创建 WMBannerView（先释放上一次的横幅）
            if (bannerView != null) {
                // The previous view is destroyed before the field is overwritten, because after
                // this line only the new view is referenced.
                bannerView.destroy();
            }
            bannerView = new WMBannerView(activity);
            bannerView.setAutoAnimation(true);

            // 设置广告监听器
            bannerView.setAdListener(new BannerListener(this));

            // 创建广告请求
            WMBannerAdRequest request = new WMBannerAdRequest(
                    adId,
                    AdConfig.currentUsername,  // userId
                    null            // options（可选）
            );

            // 加载广告
            bannerView.loadAd(request);

        } catch (Exception e) {
            // Any exception while configuring or creating the view clears isLoading and reports
            // the message, so the caller is not left waiting.
            Log.e(TAG, "横幅广告初始化异常: " + e.getMessage());
            e.printStackTrace();
            isLoading = false;
            if (onAdLoadListener != null) {
                onAdLoadListener.onAdFailed("初始化异常: " + e.getMessage());
            }
        }
    }

    /**
     * 打印 eCPM 信息
     */
    private void printEcpm(AdInfo adInfo) {
        // Used only for logging; a null AdInfo just logs and returns.
        if (adInfo == null) {
            Log.d(TAG, "AdInfo 为空");
            return;
        }

        try {
            String eCpm = adInfo.geteCPM();

            Log.d(TAG, "========== 横幅广告 eCPM 信息 ==========");
            Log.d(TAG, "广告位 ID: " + adInfo.getPlacementId());
            Log.d(TAG, "用户名：" + AdConfig.currentUsername );
            Log.d(TAG, "eCPM: " + eCpm );

            if (eCpm != null) {
                // The eCPM string is parsed as an int, so "15" logs 15; a string that does not
                // parse as an int goes to the catch below and only logs the failure.
                int revenue = Integer.parseInt(eCpm) ;
                Log.d(TAG, "收益 (金币): " + revenue);
            }
            Log.d(TAG, "======================================");

        } catch (Exception e) {
            Log.e(TAG, "获取 eCPM 失败：" + e.getMessage());
        }
    }

    /**
     * 通知收益上报
     */
    private void notifyRevenue(AdInfo adInfo) {
        // Does nothing without both a revenue callback and an AdInfo; otherwise exactly one amount
        // is delivered.
        if (onRevenueCallback != null && adInfo != null) {
            try {
                String eCpm = adInfo.geteCPM();
                if (eCpm != null) {
                    // For example, eCPM "20" yields 20 times REVENUE_RATIO; a null eCPM reports 0,
                    // and a parse failure reports 0 from the catch.
                    double revenue = Integer.parseInt(eCpm) * AdConfig.REVENUE_RATIO;
                    onRevenueCallback.onRevenueReceived(revenue);
                } else {
                    onRevenueCallback.onRevenueReceived(0);
                }
            } catch (Exception e) {
                Log.e(TAG, "收益解析失败：" + e.getMessage());
                onRevenueCallback.onRevenueReceived(0);
            }
        }
    }

    /**
     * 销毁资源
     */
    public void destroy() {
        // The view is destroyed and dropped and the container is emptied, but the container
        // reference is kept; clearing isLoading lets a later loadAndShow start afresh.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        isLoading = false;
        Log.d(TAG, "横幅广告资源已释放");
    }

    /**
     * Holds the owner and the target container, because the background check finishes after
     * loadAndShow has returned.
     */
    static class LowIncomeCallback implements ResultCallback {
        final WindMillBannerAd owner;
        final FrameLayout container;

        public LowIncomeCallback(WindMillBannerAd ad, FrameLayout layout) {
            owner = ad;
            container = layout;
        }

        public static void runLowRevenueAction(LowIncomeCallback self) {
            self.handleLowRevenue();
        }

        /**
         * Tells the listener about the failure so the caller is not left waiting. No load started
         * here, so isLoading is not touched.
         */
        private void handleLowRevenue() {
            Toast.makeText(WindMillBannerAd.getActivity(owner),
                    "当前设备横幅广告收益过低，今日无法观看",
                    Toast.LENGTH_SHORT).show();
            if (WindMillBannerAd.getOnAdLoadListener(owner) != null) {
                WindMillBannerAd.getOnAdLoadListener(owner).onAdFailed("低收益设备限制");
            }
        }

        @Override
        public void onResult(boolean lowRevenue, int count) {
            // count is only used in the log message; when lowRevenue is true, no load is
            // attempted, so isLoading is left unchanged.
            if (lowRevenue) {
                Log.w(TAG,
                        "❌ 检测到当前设备为低收益设备（连续"
                        + count
                        + "次收益低于阈值），今日禁止横幅广告");
                // The failure handling is posted to the UI thread as an AdFailureRunnable carrying
                // this callback and the value 1.
                WindMillBannerAd.getActivity(owner).runOnUiThread(new AdFailureRunnable(this, 1));
            } else {
                // Otherwise the configured AdConfig.BANNER_AD_ID is loaded into the container that
                // was captured when loadAndShow was called.
                Log.d(TAG,
                        "✅ 横幅低收益检查通过，继续请求广告");
                // The banner view is built and loaded on the UI thread
                WindMillBannerAd.getActivity(owner).runOnUiThread(
                        () -> WindMillBannerAd.loadAndShowWithAdId(owner, container, AdConfig.BANNER_AD_ID));
            }
        }
    }

    /**
     * A new instance is attached to each WMBannerView created in loadAndShowWithAdId and forwards
     * SDK banner events to the owner.
     */
    static class BannerListener implements WMBannerAdListener {
        final WindMillBannerAd owner;

        public BannerListener(WindMillBannerAd ad) {
            owner = ad;
        }

        /**
         * These static entry points expose the private handlers below to code outside this class,
         * such as the runnables that are posted to the UI thread.
         */
        public static void runAdLoadSuccess(BannerListener self) {
            self.handleAdLoadSuccess();
        }

        public static void runAdClosed(BannerListener self) {
            self.handleAdClosed();
        }

        public static void runAdLoadError(BannerListener self, WindMillError e) {
            self.handleAdLoadError(e);
        }

        private void handleAdClosed() {
            // Closing empties the container but keeps bannerView and does not call the load
            // listener.
            if (WindMillBannerAd.getAdContainer(owner) != null) {
                WindMillBannerAd.getAdContainer(owner).removeAllViews();
            }
        }

        private void handleAdLoadError(WindMillError e) {
            // isLoading is cleared before the listener runs, so the listener may start a new load;
            // a null error is reported with a fallback message.
            WindMillBannerAd.clearLoading(owner);
            String message = e != null ? e.getMessage() : "未知错误";
            if (WindMillBannerAd.getOnAdLoadListener(owner) != null) {
                WindMillBannerAd.getOnAdLoadListener(owner).onAdFailed(message);
            }
        }

        private void handleAdLoadSuccess() {
            // isLoading is cleared even if the view cannot be attached, so later requests are not
            // blocked.
            WindMillBannerAd.clearLoading(owner);
            // The banner is attached only when a view exists, reports ready, and a container is
            // set; removeAllViews first keeps banners from earlier loads from stacking.
            if (WindMillBannerAd.getBannerView(owner) != null && WindMillBannerAd.getBannerView(owner).isReady()
                    && WindMillBannerAd.getAdContainer(owner) != null) {
                WindMillBannerAd.getAdContainer(owner).removeAllViews();
                WindMillBannerAd.getAdContainer(owner).addView(WindMillBannerAd.getBannerView(owner));
                Log.d(TAG, "\u2705 \u6a2a\u5e45\u5e7f\u544a\u5df2\u5c55\u793a");
                if (WindMillBannerAd.getOnAdLoadListener(owner) != null) {
                    WindMillBannerAd.getOnAdLoadListener(owner).onAdSuccess();
                }
            }
        }

        @Override
        public void onAdAutoRefreshFail(WindMillError e, String placementId) {
            // Auto-refresh failures are only logged; the platform label, isLoading and the
            // listeners are left unchanged.
            Log.e(TAG, "\u6a2a\u5e45\u5e7f\u544a\u81ea\u52a8\u5237\u65b0\u5931\u8d25: " + placementId);
            Log.e(TAG, "\u9519\u8bef: " + (e != null ? e.getMessage() : "error\u4e3anull"));
        }

        @Override
        public void onAdAutoRefreshed(AdInfo info) {
            Log.d(TAG, "\u6a2a\u5e45\u5e7f\u544a\u81ea\u52a8\u5237\u65b0\u6210\u529f");
            // Each refresh updates the platform label and reports revenue again, just as onAdShown
            // does, so revenue is reported once per shown or refreshed ad.
            if (info != null) {
                String networkName = info.getNetworkName();
                Log.d(TAG, "AdInfo NetworkName: " + networkName);
                if (networkName != null) {
                    WindMillBannerAd.setPlatform(owner, WindMillBannerAd.convertNetworkName(owner, networkName));
                    Log.d(TAG, "\u5b9e\u9645\u5e7f\u544a\u5e73\u53f0: " + WindMillBannerAd.getPlatform(owner));
                }
            }
            // Both calls accept a null info: printEcpm logs and returns, and notifyRevenue skips
            // reporting.
            WindMillBannerAd.printEcpm(owner, info);
            WindMillBannerAd.notifyRevenue(owner, info);
        }

        @Override
        public void onAdClicked(AdInfo info) {
            Log.d(TAG, "\u6a2a\u5e45\u5e7f\u544a\u88ab\u70b9\u51fb");
            // A click only logs the eCPM; no revenue is reported.
            WindMillBannerAd.printEcpm(owner, info);
        }

        @Override
        public void onAdClosed(AdInfo info) {
            Log.d(TAG, "\u6a2a\u5e45\u5e7f\u544a\u5173\u95ed");
            WindMillBannerAd.printEcpm(owner, info);
            // Handling of the close is posted to the UI thread because it removes views from the
            // container.
            WindMillBannerAd.getActivity(owner).runOnUiThread(new BannerAdTaskRunnable(this, 0));
        }

        @Override
        public void onAdLoadError(WindMillError e, String placementId) {
            Log.e(TAG, "\u6a2a\u5e45\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25: " + placementId);
            if (e != null) {
                Log.e(TAG, "\u9519\u8bef\u7801: " + e.getErrorCode());
                Log.e(TAG, "\u9519\u8bef\u4fe1\u606f: " + e.getMessage());
            } else {
                Log.e(TAG, "\u9519\u8bef: error\u4e3anull");
            }
            // The error is handed to the UI thread together with this listener, so the load
            // listener is called from there.
            WindMillBannerAd.getActivity(owner).runOnUiThread(new AdCallbackRunnable(0, this, e));
        }

        @Override
        public void onAdLoadSuccess(String adId) {
            Log.d(TAG, "\u6a2a\u5e45\u5e7f\u544a\u52a0\u8f7d\u6210\u529f: " + adId);
            // Attaching the banner touches the view hierarchy, which Android allows only on the UI
            // thread, so the success handling is posted there.
            WindMillBannerAd.getActivity(owner).runOnUiThread(new BannerAdTaskRunnable(this, 1));
        }

        @Override
        public void onAdShown(AdInfo info) {
            Log.d(TAG, "\u6a2a\u5e45\u5e7f\u544a\u5c55\u793a");
            if (info != null) {
                String networkName = info.getNetworkName();
                Log.d(TAG, "AdInfo NetworkName: " + networkName);
                if (networkName != null) {
                    WindMillBannerAd.setPlatform(owner, WindMillBannerAd.convertNetworkName(owner, networkName));
                    Log.d(TAG, "\u5b9e\u9645\u5e7f\u544a\u5e73\u53f0: " + WindMillBannerAd.getPlatform(owner));
                }
            }
            WindMillBannerAd.printEcpm(owner, info);
            WindMillBannerAd.notifyRevenue(owner, info);
        }
    }
}
