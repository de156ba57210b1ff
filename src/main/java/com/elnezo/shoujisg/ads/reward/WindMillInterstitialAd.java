/*
 * Wraps the WindMill SDK interstitial ad so a caller can request one ad per show() call and hear
 * back through up to three optional listeners. show() sets a busy flag and asks UserDatabase in
 * the background whether this device is flagged low-revenue for the interstitial slot. A flagged
 * result posts an AdFailureRunnable to the UI thread; otherwise startLoadAndShowAd sets the
 * channel map, replaces any previous ad object, attaches a listener and calls loadAd. SDK
 * callbacks post InterstitialAdAction or InterstitialErrorAction objects to the UI thread, each
 * given the listener and a code. isLoading, adClicked and platform are state shared between these
 * paths, the getters and destroy(); callers set listeners before show() and call destroy() to
 * release the ad.
 */
package com.elnezo.shoujisg.ads.reward;

import ad.report.ResultCallback;
import ad.report.UserDatabase;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.utils.AdConfig;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

/**
 * WindMill 插屏广告管理类
 *
 * 功能特点：
 * 1. ✅ 支持用户配置分成比例
 * 2. ✅ 支持自定义渠道号 (currentUsername)
 * 3. ✅ 自动检查低收益设备
 * 4. ✅ 提供广告展示完成回调
 * 5. ✅ 支持广告加载失败回调
 *
 * 配置说明：
 * - currentUsername : 用户名（渠道号）
 * - REVENUE_RATIO : 收益分成比例（例如 0.5 表示用户获得 50%）
 */
public class WindMillInterstitialAd {

    /**
     * Log tag used by every Log call in the class.
     */
    private static final String TAG = "WindMillInterstitialAd";

    // ==================== 核心组件 ====================
    private AppCompatActivity activity;
    /**
     * Holds the current SDK ad object; startLoadAndShowAd destroys and replaces it on each load,
     * and destroy() sets it to null.
     */
    private WMInterstitialAd interstitialAd;

    // ==================== 场景参数（用于区分不同广告位）====================
    private String sceneId;
    /**
     * sceneId and sceneDesc are used only as the scene_id and scene_desc options passed to show in
     * showLoadedAd.
     */
    private String sceneDesc;

    // ==================== 广告状态 ====================
    private boolean isLoading = false;
    /**
     * Display name of the network behind the last played ad; it keeps the default until
     * refreshPlatform sees a non-empty network name, and it is not reset between loads.
     */
    private String platform = "默认广告";
    /**
     * Set by the click callback and cleared at the start of each load, so isAdClicked() reflects
     * only the latest ad.
     */
    private boolean adClicked = false;

    // ==================== 回调接口 ====================
    private OnAdCompleteListener onCompleted;
    /**
     * Any listener may be null; every call site checks before invoking it.
     */
    private OnAdFailedListener onFailed;
    private OnRevenueCallback onRevenueCallback;

    /** The SDK listener, named so that InterstitialAdAction and InterstitialErrorAction can run its steps. */
    abstract static class InterstitialListener implements WMInterstitialAdListener {
        /**
         * The anonymous subclass in startLoadAndShowAd implements these steps against the outer
         * instance's fields: report completion, show the loaded ad, and report load or play
         * failures.
         */
        abstract void dispatchAdSuccess();

        abstract void showLoadedAd();

        abstract void dispatchLoadError(WindMillError error);

        abstract void dispatchPlayError(WindMillError error);
    }

    /**
     * 广告完成回调（广告关闭后触发）
     */
    public interface OnAdCompleteListener {
        void onAdSuccess();
    }

    /**
     * 广告失败回调
     */
    public interface OnAdFailedListener {
        /**
         * @param errorMessage 错误信息
         */
        void onAdFailed(String errorMessage);
    }

    /**
     * 收益回调
     */
    public interface OnRevenueCallback {
        /**
         * @param revenue 用户实际收益（已按分成比例计算）
         */
        void onRevenueReceived(double revenue);
    }

    /**
     * 构造函数（默认 scene_id = "1", scene_desc = "插屏广告"）
     */
    public WindMillInterstitialAd(AppCompatActivity activity) {
        // Delegates with scene ID "1" and the default description, so both constructors leave the
        // object in the same shape.
        this(activity, "1", "插屏广告");
    }

    /**
     * 构造函数（支持自定义 scene_id 和 scene_desc）
     *
     * @param activity     Activity 上下文
     * @param sceneId      场景 ID，用于区分不同广告位
     * @param sceneDesc   场景描述
     */
    public WindMillInterstitialAd(AppCompatActivity activity, String sceneId, String sceneDesc) {
        this.activity = activity;
        this.sceneId = sceneId;
        this.sceneDesc = sceneDesc;
    }

    // ==================== 回调设置方法 ====================

    /**
     * 设置广告完成回调
     * 触发时间：
     * 1. 广告关闭后触发
     *
     * @param listener 完成回调监听器
     */
    public void setOnAdCompleteListener(OnAdCompleteListener listener) {
        this.onCompleted = listener;
    }

    /**
     * 设置广告失败回调
     * 触发时间：
     * 1. 低收益设备限制
     * 2. 广告初始化或加载失败
     * 3. 广告播放失败
     *
     * @param listener 失败回调监听器
     */
    public void setOnAdFailedListener(OnAdFailedListener listener) {
        this.onFailed = listener;
    }

    /**
     * 设置收益回调（可选，用于获取用户实际收益）
     * 注意：此收益已按 REVENUE_RATIO 分成比例计算
     *
     * @param listener 收益回调监听器
     */
    public void setOnRevenueCallback(OnRevenueCallback listener) {
        this.onRevenueCallback = listener;
    }

    // ==================== Getter 方法 ====================

    /**
     * 获取当前广告平台
     *
     * @return 平台名称
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * 检查广告是否被点击
     *
     * @return true 表示被点击过
     */
    public boolean isAdClicked() {
        return adClicked;
    }

    // ==================== Toast 显示 ====================

    /**
     * Toast 显示包装方法（切换到主线程）
     *
     * @param message 提示信息
     */
    private void showToast(final String message) {
        // Posts an AdCallbackRunnable with code 3 and the message to the UI thread, so it can be
        // called from SDK or background-query callbacks.
        activity.runOnUiThread(new AdCallbackRunnable(3, this, message));
    }

    // ==================== Toast 显示方法 ====================

    void displayToast(String message) {
        // Builds and shows the toast directly, so the caller must already be on the UI thread;
        // showToast posts to that thread instead.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    // ==================== 公共方法 ====================

    /**
     * 显示插屏广告（先检查低收益设备）
     *
     * 使用流程：
     * 1. setOnAdCompleteListener() - 设置完成监听器
     * 2. setOnAdFailedListener() - 设置失败监听器（可选）
     * 3. show() - 显示广告
     */
    public void show() {
        // 防重复加载检查
        if (isLoading) {
            // A second call while busy only toasts and returns, leaving the pending request and
            // its listeners untouched.
            showToast("广告正在加载中，请稍候...");
            return;
        }

        // Set before the check, so that a second show() is turned away while this one runs
        isLoading = true;
        // OAID cached on the application object; it is passed to the low-revenue check together
        // with the username.
        String currentOAID = MyApplication.getInstance().getCachedOAID();

        // 异步查询是否为低收益设备（按广告位类型分别检测）
        new UserDatabase(activity).checkLowIncomeInBackground(
                AdConfig.currentUsername,
                currentOAID,
                "插屏", // 按广告位类型分别检测
                new ResultCallback() {
                    @Override
                    public void onResult(boolean isLowRevenueDevice, int days) {
                        if (isLowRevenueDevice) {
                            // 低收益设备，提示并回调失败
                            Log.w(TAG, "❌ 检测到当前设备为低收益设备（连续" + days + "次收益低于阈值），今日禁止插屏广告");
                            // The failure path goes to the UI thread through AdFailureRunnable
                            // with code 2; isLoading stays true here until something resets it,
                            // such as handleLowRevenue.
                            activity.runOnUiThread(new AdFailureRunnable(WindMillInterstitialAd.this, 2));
                        } else {
                            // 正常用户，直接显示广告
                            Log.d(TAG, "✅ 插屏低收益检查通过，继续请求广告");
                            // Called directly from the result callback, not posted to the UI
                            // thread.
                            startLoadAndShowAd();
                        }
                    }
                }
        );
    }

    /**
     * Clears the busy flag first so a later show() is accepted, then toasts and reports the fixed
     * reason "低收益设备限制" to onFailed.
     */
    void handleLowRevenue() {
        isLoading = false;
        showToast("当前设备插屏广告收益过低，今日无法观看");
        if (onFailed != null) {
            onFailed.onAdFailed("低收益设备限制");
        }
    }

    /**
     * 加载并显示广告（内部方法）
     */
    private void startLoadAndShowAd() {
        // The flag is set from show(), and it is reset on a low-revenue result, on load success,
        // on any error, on exception and in destroy().
        isLoading = true;
        // Clearing here means a click on a previous ad is not reported for this one.
        adClicked = false;

        Log.d(TAG, "=== 开始加载WindMill插屏广告 ===");
        Log.d(TAG, "用户名: " + AdConfig.currentUsername);
        Log.d(TAG, "广告位ID: " + AdConfig.INTERSTITIAL_AD_ID);

        try {
            // 设置渠道信息
            HashMap<String, String> customInfo = new HashMap<>();
            // The channel is the current username, set on the shared SDK object before the request
            // is built.
            customInfo.put("channel", AdConfig.currentUsername);
            WindMillAd.sharedAds().initCustomMap(customInfo);
            Log.d(TAG, "✅ 插屏广告渠道配置完成");

            // 创建插屏广告请求
            WMInterstitialAdRequest request = new WMInterstitialAdRequest(
                    AdConfig.INTERSTITIAL_AD_ID,
                    AdConfig.currentUsername,
                    null
            );

            // 加载插屏广告（先释放上一次的广告）
            if (interstitialAd != null) {
                // Destroying the previous ad before replacing the reference keeps at most one live
                // ad per wrapper.
                interstitialAd.destroy();
            }
            interstitialAd = new WMInterstitialAd(activity, request);
            interstitialAd.setInterstitialAdListener(new InterstitialListener() {
                @Override
                void dispatchAdSuccess() {
                    if (onCompleted != null) {
                        onCompleted.onAdSuccess();
                    }
                }

                @Override
                public void onInterstitialAdLoadSuccess(String placementId) {
                    Log.d(TAG, "插屏广告加载成功: " + placementId);
                    // Load success does not show the ad here; it posts InterstitialAdAction with
                    // code 1 to the UI thread.
                    activity.runOnUiThread(new InterstitialAdAction(this, 1));
                }

                @Override
                void showLoadedAd() {
                    // Cleared before the readiness check, so both the show branch and the
                    // not-ready branch free the wrapper for another show().
                    isLoading = false;

                    // Both checks must pass; a null ad (after destroy()) or one the SDK reports as
                    // not ready ends in onFailed with "广告未准备好" instead of a show.
                    if (interstitialAd != null && interstitialAd.isReady()) {
                        HashMap<String, String> options = new HashMap<>();
                        options.put("scene_id", sceneId);
                        options.put("scene_desc", sceneDesc);
                        interstitialAd.show(activity, options);
                    } else {
                        Log.e(TAG, "广告未准备好");
                        if (onFailed != null) {
                            onFailed.onAdFailed("广告未准备好");
                        }
                    }
                }

                @Override
                void dispatchPlayError(WindMillError error) {
                    isLoading = false;
                    // A null error yields the fixed text "播放失败"; a non-null error passes its own
                    // message, which may itself be null.
                    String message = (error != null) ? error.getMessage() : "播放失败";
                    if (onFailed != null) {
                        onFailed.onAdFailed(message);
                    }
                }

                @Override
                public void onInterstitialAdPlayStart(AdInfo adInfo) {
                    Log.d(TAG, "插屏广告开始播放");
                    // Platform is refreshed only when play starts, so getPlatform() before the
                    // first play returns the default.
                    refreshPlatform(adInfo);
                    logEcpm(adInfo);
                }

                @Override
                public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                    Log.d(TAG, "插屏广告播放结束");
                    logEcpm(adInfo);
                }

                @Override
                public void onInterstitialAdClicked(AdInfo adInfo) {
                    Log.d(TAG, "插屏广告被点击");
                    // Recorded for isAdClicked(); only the next load clears it.
                    adClicked = true;
                    logEcpm(adInfo);
                }

                @Override
                public void onInterstitialAdClosed(AdInfo adInfo) {
                    Log.d(TAG, "插屏广告关闭");
                    logEcpm(adInfo);
                    // dispatchRevenue runs synchronously here, before the code-0
                    // InterstitialAdAction is posted to the UI thread.
                    dispatchRevenue(adInfo);
                    activity.runOnUiThread(new InterstitialAdAction(this, 0));
                }

                @Override
                public void onInterstitialAdLoadError(WindMillError error, String placementId) {
                    Log.e(TAG, "插屏广告加载失败: " +
                        (error != null ? error.getMessage() : "error为null"));
                    // Load errors post code 0 and play errors code 1, so the two stay apart on the
                    // UI thread.
                    activity.runOnUiThread(new InterstitialErrorAction(this, error, 0));
                }

                @Override
                public void onInterstitialAdPlayError(WindMillError error, String placementId) {
                    Log.e(TAG, "插屏广告播放失败: " +
                        (error != null ? error.getMessage() : "error为null"));
                    activity.runOnUiThread(new InterstitialErrorAction(this, error, 1));
                }

                @Override
                void dispatchLoadError(WindMillError error) {
                    isLoading = false;
                    // Same null-error handling as play errors, with "未知错误" as the fallback text.
                    String message = (error != null) ? error.getMessage() : "未知错误";
                    if (onFailed != null) {
                        onFailed.onAdFailed(message);
                    }
                }
            });

            Log.d(TAG, "调用 interstitialAd.loadAd()");
            // loadAd only starts loading; results arrive through the listener set above.
            interstitialAd.loadAd();
        } catch (Exception e) {
            // Any exception while configuring, creating or loading clears the flag and reports
            // "初始化异常: " plus the message; interstitialAd may already hold the new object at this
            // point.
            Log.e(TAG, "插屏广告初始化异常: " + e.getMessage());
            e.printStackTrace();
            isLoading = false;
            if (onFailed != null) {
                onFailed.onAdFailed("初始化异常: " + e.getMessage());
            }
        }
    }

    /**
     * 销毁广告资源
     */
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Nulling the field makes a later showLoadedAd take the not-ready branch.
            interstitialAd = null;
        }
        // Reset even when no ad exists, so a later show() is accepted even if a check or load was
        // still pending.
        isLoading = false;
        Log.d(TAG, "插屏广告资源已释放");
    }

    // ==================== 内部辅助方法 ====================

    /**
     * 刷新平台名称
     *
     * @param adInfo 广告信息
     */
    private void refreshPlatform(AdInfo adInfo) {
        if (adInfo == null) return;
        // Exceptions from AdInfo are swallowed so a bad field never breaks the play-start
        // callback; a null or empty name leaves platform unchanged.
        try {
            String networkName = adInfo.getNetworkName();
            if (networkName != null && !networkName.isEmpty()) {
                platform = convertNetworkName(networkName);
                Log.d(TAG, "插屏广告实际平台: " + platform);
            }
        } catch (Exception ignored) {}
    }

    /**
     * 记录 eCPM 信息
     *
     * @param adInfo 广告信息
     */
    private void logEcpm(AdInfo adInfo) {
        if (adInfo == null) return;
        try {
            // The eCPM arrives as a string and may be null.
            String ecpm = adInfo.geteCPM();

            Log.d(TAG, "========== 插屏广告 eCPM 信息 ==========");
            Log.d(TAG, "广告位 ID: " + adInfo.getPlacementId());
            Log.d(TAG, "用户名：" + AdConfig.currentUsername);
            Log.d(TAG, "eCPM: " + ecpm);
            if (ecpm != null) {
                // parseInt accepts only whole numbers; a value like "12.5" throws
                // NumberFormatException, caught below after the raw eCPM line has already been
                // logged.
                Log.d(TAG, "收益 (金币): " + Integer.parseInt(ecpm));
            }
            Log.d(TAG, "======================================");
        } catch (Exception e) {
            Log.e(TAG, "获取 eCPM 失败：" + e.getMessage());
        }
    }

    /**
     * 分发收益回调
     *
     * @param adInfo 广告信息
     */
    private void dispatchRevenue(AdInfo adInfo) {
        // Nothing is reported when no revenue listener is set or the info is null.
        if (onRevenueCallback == null || adInfo == null) return;

        try {
            String ecpmStr = adInfo.geteCPM();
            if (ecpmStr != null) {
                int ecpm = Integer.parseInt(ecpmStr);
                // 获取广告平台名称（用于日志输出）
                String networkName = adInfo.getNetworkName();
                // actualPlatform is only logged; it does not change the platform field.
                String actualPlatform = "默认广告";
                if (networkName != null) {
                    actualPlatform = convertNetworkName(networkName);
                }

                // 💰 用户分成比例从配置读取
                Log.d(TAG, "========== 广告收益计算 ==========");
                Log.d(TAG, "原始收益 (金币): " + ecpm);
                Log.d(TAG, "用户比例：" + AdConfig.REVENUE_RATIO);
                Log.d(TAG, "实际平台：" + actualPlatform);
                Log.d(TAG, "==================================");

                // 计算用户实际收益
                double userRevenue = ecpm * AdConfig.REVENUE_RATIO;
                onRevenueCallback.onRevenueReceived(userRevenue);
            } else {
                // A missing eCPM still calls back, with 0.0.
                onRevenueCallback.onRevenueReceived(0.0);
            }
        } catch (Exception e) {
            Log.e(TAG, "收益解析失败：" + e.getMessage());
            // Parse failures also report 0.0 rather than skipping the callback.
            onRevenueCallback.onRevenueReceived(0.0);
        }
    }

    /**
     * 将平台名称转换为可读名称
     *
     * @param networkName 平台名称（英文）
     * @return 可读名称（中文）
     */
    private String convertNetworkName(String networkName) {
        if (networkName == null) return "未知";
        // Matching is case-insensitive through toLowerCase, so "CSJ" and "csj" map the same;
        // unknown codes come back unchanged, in their original case.
        switch (networkName.toLowerCase()) {
            case "csj":
            case "pangle":
                return "穿山甲";
            case "ks":
            case "kuaishou":
                return "快手";
            case "gdt":
                return "优量汇";
            case "sigmob":
                return "Sigmob";
            default:
                return networkName;
        }
    }
}
