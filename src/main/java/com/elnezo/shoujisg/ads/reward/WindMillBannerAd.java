package com.elnezo.shoujisg.ads.reward;

import ad.report.UserDatabase;

import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.utils.AdConfig;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

/**
 * Loads and shows one WindMill banner per instance, after a low-income device check. The static
 * accessors let the listener classes read and change private state. Only one load runs at a time.
 */
public class WindMillBannerAd {
    private static final String TAG = "WindMillBannerAd";

    private AppCompatActivity activity;
    private FrameLayout adContainer;
    private WMBannerView bannerView;
    private OnAdLoadListener onAdLoadListener;
    private OnRevenueCallback onRevenueCallback;
    /**
     * Set only once a container is accepted. Cleared on load success or error, on an exception
     * while starting, and in destroy(). While it stays true, every later load is skipped without a
     * callback.
     */
    private boolean isLoading = false;

    /**
     * Replaced by the mapped network name each time a banner is shown or auto-refreshed.
     */
    private String platform = "默认广告";
    public interface OnAdLoadListener {
        void onAdSuccess();// 加载成功
        void onAdFailed(String error); // 失败回调
    }

    // 回调接口：收益上报
    public interface OnRevenueCallback {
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

    public static String getPlatform2(WindMillBannerAd ad) {
        return ad.platform;
    }

    public static void clearLoading(WindMillBannerAd ad) {
        ad.isLoading = false;
    }

    public static void setPlatform2(WindMillBannerAd ad, String platform) {
        ad.platform = platform;
    }

    public static String convertNetworkName2(WindMillBannerAd ad, String networkName) {
        return ad.convertNetworkName(networkName);
    }

    public static void loadAndShowWithAdId2(WindMillBannerAd ad, FrameLayout adContainer, String adId) {
        ad.loadAndShowWithAdId(adContainer, adId);
    }

    public static void notifyRevenue2(WindMillBannerAd ad, AdInfo adInfo) {
        ad.notifyRevenue(adInfo);
    }

    public static void printEcpm2(WindMillBannerAd ad, AdInfo adInfo) {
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
        String oaid = MyApplication.getInstance().getCachedOAID();
        UserDatabase walletUser = new UserDatabase(activity);
        // The result decides whether to request. Only a "not low revenue" result reaches
        // loadAndShowWithAdId, and it always uses AdConfig.BANNER_AD_ID.
        walletUser.checkLowIncomeInBackground(AdConfig.currentUsername, oaid, "横幅", new WindMillBannerAd$1(this, adContainer));
    }

    /**
     * Null gives "未知". Matching ignores case, so "GDT" and "gdt" give the same result.
     * "pangle"/"csj" and "kuaishou"/"ks" share a name. Unknown names are returned with their
     * original case.
     */
    private String convertNetworkName(String networkName) {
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
    /**
     * A null container reports a failure but leaves isLoading alone. A call while a load is in
     * flight is dropped silently, and the listener gets nothing.
     */
    private void loadAndShowWithAdId(FrameLayout adContainer, String adId) {
        if (adContainer == null) {
            Log.e(TAG, "广告容器为空");
            if (onAdLoadListener != null) {
                onAdLoadListener.onAdFailed("广告容器为空");
            }
            return;
        }

        // 防止重复加载
        if (isLoading) {
            Log.d(TAG, "横幅广告正在加载中，跳过");
            return;
        }

        // Stored before the request so the listener can attach the view when the load succeeds.
        this.adContainer = adContainer;
        isLoading = true;

        Log.d(TAG, "=== 开始加载横幅广告 ===");
        Log.d(TAG, "广告位ID: " + adId);
        Log.d(TAG, "用户名: " + AdConfig.currentUsername);

        try {
            // 设置广告渠道
            HashMap<String, String> options = new HashMap<>();
            // Written to the shared SDK instance on every load, so the channel is the username at
            // the time of this load.
            options.put("channel", AdConfig.currentUsername);
            WindMillAd.sharedAds().initCustomMap(options);
            Log.d(TAG, "✅ 横幅广告渠道配置完成");

            // 创建 WMBannerView（先释放上一次的横幅）
            if (bannerView != null) {
                bannerView.destroy();
            }
            bannerView = new WMBannerView(activity);
            bannerView.setAutoAnimation(true);

            // 设置广告监听器
            bannerView.setAdListener(new WindMillBannerAd$2(this));

            // 创建广告请求
            WMBannerAdRequest request = new WMBannerAdRequest(
                    adId,
                    AdConfig.currentUsername,  // userId
                    null            // options（可选）
            );

            // 加载广告
            bannerView.loadAd(request);

        } catch (Exception e) {
            Log.e(TAG, "横幅广告初始化异常: " + e.getMessage());
            e.printStackTrace();
            // Cleared so a later call can retry after a failed start.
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
        if (onRevenueCallback != null && adInfo != null) {
            try {
                String eCpm = adInfo.geteCPM();
                if (eCpm != null) {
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
}
