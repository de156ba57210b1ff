/*
 * Drives one native ad request from a screen. loadAndShowRevenueAd first asks UserDatabase whether
 * this device is flagged low-income for native ads, and only calls loadAd if it is not. The SDK
 * load callbacks hand their results to the UI thread through runnable objects instead of acting on
 * the callback thread. isLoading is set when a request goes out and cleared by handleError,
 * handleEmptyFeed or handleFeedAd. Failures reach OnAdLoadListener.onAdFailed. A rendered ad
 * reaches onAdSuccess and then onAdRenderSuccess. An exposure reports revenue to
 * OnRevenueCallback.
 */
package com.elnezo.shoujisg.ads.reward;

import ad.report.UserDatabase;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.utils.AdConfig;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;

import java.util.HashMap;
import java.util.List;

/**
 * WindMill 原生广告：先检查低收益设备，通过后加载一条原生广告，用 NativeAdRender 渲染进容器，
 * 曝光时按 eCPM × REVENUE_RATIO 回调收益。
 */
public class WindMillNativeAd {
    private static final String TAG = "WindMillNativeAd";

    private AppCompatActivity activity;
    private FrameLayout adContainer;
    private WMNativeAd nativeAd;
    /**
     * True from loadAd until a load result is handled; a call to loadAndShowRevenueAd while it is
     * true posts a wait message and returns without loading.
     */
    private boolean isLoading = false;
    /**
     * Keeps this default until an exposure reports a network name, then keeps the last converted
     * name for later ads from this object.
     */
    private String platform = "默认广告";

    private OnRevenueCallback onRevenueCallback;
    private OnAdRenderSuccessListener onAdRenderSuccessListener;
    private OnAdLoadListener onAdLoadListener;

    public interface OnRevenueCallback {
        void onRevenueReceived(double revenue);
    }

    public interface OnAdRenderSuccessListener {
        void onAdRenderSuccess();
    }

    public interface OnAdLoadListener {
        void onAdSuccess();

        void onAdFailed(String error);
    }

    public WindMillNativeAd(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setOnRevenueCallback(OnRevenueCallback callback) {
        this.onRevenueCallback = callback;
    }

    public void setOnAdRenderSuccessListener(OnAdRenderSuccessListener listener) {
        this.onAdRenderSuccessListener = listener;
    }

    public void setOnAdLoadListener(OnAdLoadListener listener) {
        this.onAdLoadListener = listener;
    }

    public String getPlatform() {
        return platform;
    }

    // 供 AdFailureRunnable / AdCallbackRunnable / NativeAdAction 在主线程调用
    public static void showLowRevenueToast(WindMillNativeAd ad) {
        Toast.makeText(ad.activity, "当前设备原生广告收益过低，今日无法观看", Toast.LENGTH_SHORT).show();
        // isLoading is not touched here because the low-income check runs before loadAd sets it.
        ad.notifyFailed("低收益设备限制");
    }

    public static void handleError(WindMillNativeAd ad, WindMillError error) {
        // isLoading is cleared before the failure listener runs, so a listener that starts a new
        // load is not turned away.
        ad.isLoading = false;
        ad.notifyFailed(error != null ? error.getMessage() : "未知错误");
    }

    public static void handleEmptyFeed(WindMillNativeAd ad) {
        ad.isLoading = false;
        ad.notifyFailed("没有可展示的原生广告");
    }

    public static void handleFeedAd(WindMillNativeAd ad, WMNativeAdData adData) {
        ad.isLoading = false;
        // isLoading is cleared before rendering, so it is false even when renderAd fails because
        // the container is missing.
        ad.renderAd(adData);
    }

    public static void showToastOn(WindMillNativeAd ad, String message) {
        Toast.makeText(ad.activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void notifyZeroRevenue(WindMillNativeAd ad) {
        // Null-safe: with no revenue callback set, nothing is reported.
        if (ad.onRevenueCallback != null) ad.onRevenueCallback.onRevenueReceived(0);
    }

    public static void notifyZeroRevenueFallback(WindMillNativeAd ad) {
        Log.w(TAG, "收益解析失败，按 0 上报");
        notifyZeroRevenue(ad);
    }

    /**
     * 先检查低收益设备，通过后加载并展示原生广告
     */
    public void loadAndShowRevenueAd(FrameLayout adContainer) {
        if (isLoading) {
            activity.runOnUiThread(new AdCallbackRunnable(4, this, "广告正在加载中，请稍候..."));
            return;
        }
        // May be null if the OAID lookup has not answered yet; it is passed on as is.
        String oaid = MyApplication.getInstance().getCachedOAID();
        // The failure path is posted to the UI thread, while the pass path calls loadAd on
        // whatever thread runs this callback.
        new UserDatabase(activity).checkLowIncomeInBackground(AdConfig.currentUsername, oaid, "原生", (isLow, count) -> {
            if (isLow) {
                Log.w(TAG, "❌ 检测到当前设备为低收益设备（连续" + count + "次收益低于阈值），今日禁止原生广告");
                // Index 3 makes AdFailureRunnable call showLowRevenueToast, which shows a toast
                // and reports the failure to the load listener.
                activity.runOnUiThread(new AdFailureRunnable(this, 3));
            } else {
                Log.d(TAG, "✅ 原生低收益检查通过，继续请求广告");
                loadAd(adContainer);
            }
        });
    }

    private void loadAd(FrameLayout adContainer) {
        this.adContainer = adContainer;
        // isLoading is only set once the low-income check has passed.
        isLoading = true;

        HashMap<String, String> options = new HashMap<>();
        options.put("channel", AdConfig.currentUsername);
        WindMillAd.sharedAds().initCustomMap(options);

        // NATIVE_AD_ID is read at call time, so it holds whatever AdConfig.processConfig last
        // stored.
        WMNativeAdRequest request = new WMNativeAdRequest(AdConfig.NATIVE_AD_ID, AdConfig.currentUsername, 1, null);
        nativeAd = new WMNativeAd(activity, request);
        nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onError(WindMillError error, String placementId) {
                Log.e(TAG, "原生广告加载失败: " + (error != null ? error.getMessage() : "error为null"));
                activity.runOnUiThread(new AdCallbackRunnable(1, WindMillNativeAd.this, error));
            }

            @Override
            public void onFeedAdLoad(String placementId) {
                Log.d(TAG, "原生广告加载成功: " + placementId);
                List<WMNativeAdData> list = nativeAd.getNativeADDataList();
                // A null or empty list counts as a failed load (index 4 leads to handleEmptyFeed);
                // otherwise only the first ad is used, even if more came back.
                if (list == null || list.isEmpty()) {
                    activity.runOnUiThread(new AdFailureRunnable(WindMillNativeAd.this, 4));
                } else {
                    activity.runOnUiThread(new AdCallbackRunnable(2, WindMillNativeAd.this, list.get(0)));
                }
            }
        });
    }

    private void renderAd(WMNativeAdData adData) {
        // adContainer is assigned in loadAd, so this guard catches a null container passed to
        // loadAndShowRevenueAd.
        if (adContainer == null) {
            notifyFailed("广告容器为空");
            return;
        }
        adData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                Log.d(TAG, "原生广告曝光");
                if (adInfo != null && adInfo.getNetworkName() != null) {
                    // The platform is overwritten only when a network name is known, so an
                    // exposure without one keeps the previous value.
                    platform = convertNetworkName(adInfo.getNetworkName());
                }
                notifyRevenue(adInfo);
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                Log.d(TAG, "原生广告被点击");
            }
        });

        NativeAdRender render = new NativeAdRender();
        View adView = render.createView(activity, adData.getAdPatternType());
        render.renderAdView(adView, adData);
        // Clearing first keeps at most one ad view in the container across repeated loads.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
        Log.d(TAG, "✅ 原生广告已渲染");

        // Load success is reported before render success, and both only after the view is in the
        // container.
        if (onAdLoadListener != null) onAdLoadListener.onAdSuccess();
        if (onAdRenderSuccessListener != null) onAdRenderSuccessListener.onAdRenderSuccess();
    }

    private void notifyFailed(String message) {
        if (onAdLoadListener != null) onAdLoadListener.onAdFailed(message);
    }

    /**
     * 通知收益：null eCPM 或解析失败时按 0 上报
     */
    private void notifyRevenue(AdInfo adInfo) {
        // With no callback or no adInfo, nothing is reported, not even 0.
        if (onRevenueCallback == null || adInfo == null) return;
        try {
            String eCpm = adInfo.geteCPM();
            if (eCpm != null) {
                // The eCPM must parse as a whole number; for example, "120" with REVENUE_RATIO 0.5
                // reports 60.0, while "120.5" throws NumberFormatException and lands in the catch.
                onRevenueCallback.onRevenueReceived(Integer.parseInt(eCpm) * AdConfig.REVENUE_RATIO);
            } else {
                activity.runOnUiThread(new NativeAdAction(this, 1));
            }
        } catch (Exception e) {
            Log.e(TAG, "收益解析失败：" + e.getMessage());
            activity.runOnUiThread(new NativeAdAction(this, 0));
        }
    }

    private String convertNetworkName(String networkName) {
        // Matching ignores case, so "GDT" maps like "gdt"; an unknown name is returned in its
        // original case.
        switch (networkName.toLowerCase()) {
            case "csj":
            case "pangle":
                return "穿山甲";
            case "gdt":
                return "优量汇";
            case "ks":
            case "kuaishou":
                return "快手";
            case "sigmob":
                return "Sigmob";
            default:
                return networkName;
        }
    }
}
