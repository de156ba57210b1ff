/*
 * Shows one splash ad through the WindMill SDK, reporting the outcome to a SplashAdListener and
 * the estimated revenue to an OnRevenueCallback. show() refuses to start while a load or display
 * is under way, runs a background low-income check for the user and device, and only when that
 * passes loads and shows the ad into the given container on the UI thread. The SDK callbacks log,
 * record the network name and clicks, and post their follow-up steps to the UI thread. There the
 * flags are cleared, the listener is told, and destroy releases the ad. Both listeners are read
 * from fields when events fire, so they should be set before show().
 */
package com.elnezo.shoujisg.ads.reward;

import ad.report.ResultCallback;
import ad.report.UserDatabase;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.R;
import com.elnezo.shoujisg.utils.AdConfig;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * SplashAdManager (with low-income check)
 */
public class SplashAdManager {
    private static final String TAG = "SplashAdManager";

    private WMSplashAd splashAd;
    /**
     * True from show() until a load result, a failure or destroy; while this or isShowing is true,
     * show() returns at once.
     */
    private boolean isLoading = false;
    /**
     * Set when the SDK reports the ad presented, and cleared on a present failure, on close and by
     * destroy.
     */
    private boolean isShowing = false;
    private SplashAdListener listener;
    private AppCompatActivity activity;
    /**
     * Display name of the network that served the ad; it keeps this default until a present or
     * close callback carries a network name.
     */
    private String platform = "默认广告";
    private FrameLayout adContainer;
    /**
     * Set on a click and never cleared in this class, so it stays true for any later ad shown by
     * the same manager.
     */
    private boolean adClicked = false;

    /** The SDK listener, named so that SplashAdTaskRunnable can run its steps on the UI thread. */
    abstract static class SplashListener implements WMSplashAdListener {
        abstract void runLoadSuccess();

        abstract void runLoadFailed();

        abstract void runPresentFailed();

        abstract void runClosed();
    }

    public interface SplashAdListener {
        void onAdShowSuccess();
        void onAdClosed();
        void onAdFailed();
    }

    /**
     * The activity is used to build the ad, to post work to the UI thread, to show toasts and to
     * find the splash placeholder view.
     */
    public SplashAdManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Matching ignores case: "Pangle", "pangle" and "CSJ" all give the same display name; null
     * gives a fixed unknown label, and an unlisted name is returned as given, with its original
     * case.
     */
    private String convertNetworkName(String networkName) {
        if (networkName == null) return "未知";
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

    public void show(FrameLayout container) {
        // A second call made while the first is still waiting for the low-income check ends here
        // without effect.
        if (isLoading || isShowing) {
            Log.d(TAG, "开屏广告正在加载或显示中，跳过");
            return;
        }

        // Set before the check, so that a second show() is turned away while this one runs
        isLoading = true;

        // 🔥🔥🔥 开屏广告低收益检测（前置拦截）
        String oaid = MyApplication.getInstance().getCachedOAID();

        UserDatabase userDatabase = new UserDatabase(activity);
        // Both outcomes of the check are posted to the UI thread, because the code does not assume
        // the result arrives on it.
        userDatabase.checkLowIncomeInBackground(
                AdConfig.currentUsername,
                oaid,
                "开屏",
                new ResultCallback() {
                    @Override
                    public void onResult(boolean isLow, int lowCount) {
                        if (isLow) {
                            Log.w(TAG, "❌ 检测到当前设备为低收益设备（连续" + lowCount + "次收益低于阈值），今日禁止开屏广告");
                            activity.runOnUiThread(new AdFailureRunnable(SplashAdManager.this, 0));
                        } else {
                            Log.d(TAG, "✅ 开屏低收益检查通过，继续请求广告");
                            // The ad is built and shown on the UI thread. The container is stored
                            // before loading because loadSplashAd reads adContainer rather than
                            // taking a parameter.
                            activity.runOnUiThread(() -> {
                                adContainer = container;
                                loadSplashAd();
                            });
                        }
                    }
                }
        );
    }

    /**
     * Clears isLoading so a later show() is not refused, tells the user by toast that splash ads
     * are blocked today for low revenue, and reports failure so the caller can go on.
     */
    void runResultFailure() {
        isLoading = false;
        Toast.makeText(activity, "当前设备开屏广告收益过低，今日无法观看", Toast.LENGTH_SHORT).show();
        // 广告失败，继续执行主流程
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    /**
     * Same as runResultFailure without the toast; the ad is not released here.
     */
    void runLoadFailed() {
        isLoading = false;
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    private void loadSplashAd() {
        // A null or blank placement ID fails before any SDK call; the container already stored by
        // show() is left in place.
        if (AdConfig.SPLASH_AD_ID == null || AdConfig.SPLASH_AD_ID.trim().isEmpty()) {
            Log.e(TAG, "❌ 广告位 ID 为空");
            activity.runOnUiThread(new AdFailureRunnable(this, 6));
            return;
        }

        try {

            Map<String, String> options = new HashMap<>();
            // The current username is passed to the SDK as the custom channel value before each
            // request.
            options.put("channel", AdConfig.currentUsername);  // 自定义渠道号
            WindMillAd.sharedAds().initCustomMap(options);

            WMSplashAdRequest adRequest = new WMSplashAdRequest(AdConfig.SPLASH_AD_ID, AdConfig.currentUsername, null);
            // 不禁用广告的自动隐藏
            adRequest.setDisableAutoHideAd(false);

            // The SDK callbacks below post SplashAdTaskRunnable with this listener and a step
            // code, and the run methods then execute on the UI thread. The destroy they call is
            // the manager's, which releases the ad and the container and clears both flags.
            splashAd = new WMSplashAd(activity, adRequest, new SplashListener() {

                @Override
                public void onSplashAdSuccessPresent(AdInfo adInfo) {
                    Log.d(TAG, "开屏广告展示成功");
                    if (adInfo != null) {
                        String networkName = adInfo.getNetworkName();
                        if (networkName != null) {
                            platform = convertNetworkName(networkName);
                        }
                    }
                    // Marks the ad as on screen, so show() is refused until it closes or fails to
                    // present.
                    isShowing = true;
                    printEcpm(adInfo);
                }

                @Override
                public void onSplashAdSuccessLoad(final String placementId) {
                    Log.d(TAG, "开屏广告加载成功：" + placementId);
                    activity.runOnUiThread(new SplashAdTaskRunnable(this, 2));
                }

                @Override
                void runLoadSuccess() {
                    // Ends the load phase, reports success and hides the activity's splash
                    // placeholder view if it has one.
                    isLoading = false;
                    if (listener != null) {
                        listener.onAdShowSuccess();
                        Log.d(TAG, "✅ 开屏广告加载成功，关闭Loading");
                    }
                    ImageView bgView = activity.findViewById(R.id.splash_holder);
                    if (bgView != null) {
                        bgView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSplashAdFailToLoad(WindMillError error, String placementId) {
                    Log.e(TAG, "开屏广告加载失败:" + (error != null ? error.getMessage() : "error为null"));
                    activity.runOnUiThread(new SplashAdTaskRunnable(this, 1));
                }

                @Override
                void runLoadFailed() {
                    // Unlike the manager's own runLoadFailed, this one also releases the ad and
                    // container.
                    isLoading = false;
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                    destroy();
                }

                @Override
                public void onSplashAdFailToPresent(WindMillError error, String placementId) {
                    Log.e(TAG, "开屏广告展示失败");
                    activity.runOnUiThread(new SplashAdTaskRunnable(this, 0));
                }

                @Override
                void runPresentFailed() {
                    isShowing = false;
                    isLoading = false;
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                    destroy();
                }

                @Override
                public void onSplashAdClicked(AdInfo adInfo) {
                    Log.d(TAG, "开屏广告被点击");
                    adClicked = true;
                    printEcpm(adInfo);
                }

                @Override
                public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
                    Log.d(TAG, "开屏广告关闭");

                    if (adInfo != null) {
                        String networkName = adInfo.getNetworkName();
                        if (networkName != null) {
                            platform = convertNetworkName(networkName);
                        }
                    }
                    printEcpm(adInfo);
                    // 开屏收益回调
                    notifyRevenue(adInfo);
                    activity.runOnUiThread(new SplashAdTaskRunnable(this, 3));
                }

                @Override
                void runClosed() {
                    isShowing = false;
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    destroy();
                }
            });

            // Loads and shows into the container stored by show(); results arrive only through the
            // listener above.
            splashAd.loadAdAndShow(adContainer);

        } catch (Exception e) {
            // Any exception while building or starting the request is handled like a load failure:
            // flags cleared, listener told, resources released.
            Log.e(TAG, "开屏广告异常：" + e.getMessage());
            isLoading = false;
            isShowing = false;
            if (listener != null) listener.onAdFailed();
            destroy();
        }
    }

    private OnRevenueCallback onRevenueCallback;

    public interface OnRevenueCallback {
        void onRevenueReceived(double revenue);
    }

    public void setOnRevenueCallback(OnRevenueCallback callback) {
        this.onRevenueCallback = callback;
    }

    private void notifyRevenue(AdInfo adInfo) {
        // No revenue is reported when no callback is set, adInfo or its eCPM is null, or the eCPM
        // is not a number, as parse errors are swallowed. For eCPM "12.5" the callback gets 12.5
        // multiplied by AdConfig.REVENUE_RATIO.
        if (onRevenueCallback != null && adInfo != null) {
            try {
                String eCPMStr = adInfo.geteCPM();
                if (eCPMStr != null) {
                    double ecpm = Double.parseDouble(eCPMStr);
                    double revenue = ecpm * AdConfig.REVENUE_RATIO;
                    onRevenueCallback.onRevenueReceived(revenue);
                }
            } catch (Exception e) {
            }
        }
    }

    private void printEcpm(AdInfo adInfo) {
        if (adInfo == null) return;
        try {
            Log.d(TAG, "开屏 eCPM: " + adInfo.geteCPM());
        } catch (Exception e) {
        }
    }

    /**
     * A second call only resets the flags, since the ad and container are already null. The
     * container is detached from its parent and forgotten, so the next show() must pass one again;
     * adClicked and platform are kept.
     */
    public void destroy() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        if (adContainer != null && adContainer.getParent() != null) {
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        }
        adContainer = null;
        isLoading = false;
        isShowing = false;
        Log.d(TAG, "开屏广告资源已释放");
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isAdClicked() {
        return adClicked;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }
}
