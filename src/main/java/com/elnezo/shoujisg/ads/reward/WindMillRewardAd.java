/*
 * Wraps a WindMill SDK rewarded video for one activity. show() first runs a background low-income
 * check, then either shows an ad that is already loaded or builds a new WMRewardAd request and
 * shows it once loading succeeds. The load, error, close and reward callbacks check that the
 * activity is still alive and move their UI work onto its UI thread, where they report to an
 * optional OnAdLoadListener. On reward, the eCPM is scaled by AdConfig.REVENUE_RATIO and passed to
 * an optional OnRevenueCallback. The isLoading flag, the current ad instance and the platform name
 * are state shared by show(), the SDK listener and destroy().
 */
package com.elnezo.shoujisg.ads.reward;

import ad.report.UserDatabase;
import ad.report.ResultCallback;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.utils.AdConfig;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;

/**
 * WindMill 激励视频广告
 */
public class WindMillRewardAd {

    private static final String TAG = "WindMillRewardAd";

    private AppCompatActivity activity;
    /**
     * Replaced on each loadAd, and set to null when the ad closes, when showAd finds it not ready,
     * or on destroy, so that a later show() starts a fresh load.
     */
    private WMRewardAd windRewardedVideoAd;

    /**
     * True from show() until the low-income check blocks the ad, the load succeeds, the load fails
     * or destroy runs. While it is true, show() only toasts and returns without calling any
     * listener.
     */
    private boolean isLoading = false;
    /**
     * Both listeners are optional, and every call site checks them for null.
     */
    private OnAdLoadListener onAdLoadListener;
    private OnRevenueCallback onRevenueCallback;

    // 默认平台
    private String platform = "默认广告";

    // 是否已经触发过点击
    private boolean adClicked = false;

    // 场景参数
    private String sceneId = "1";
    /**
     * Scene id and description are sent as show options each time showAd displays the ad;
     * setSceneParams replaces both.
     */
    private String sceneDesc = "激励视频";

    /**
     * 构造函数
     */
    public WindMillRewardAd(AppCompatActivity activity, String platform) {
        // Every toast, UI-thread post and ad request goes through this activity; show() refuses to
        // run when it is null, finishing or destroyed.
        this.activity = activity;
        this.platform = platform;
    }

    public WindMillRewardAd(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * 设置广告加载监听器
     */
    public void setOnAdLoadListener(OnAdLoadListener listener) {
        this.onAdLoadListener = listener;
    }

    /**
     * 设置收益回调监听器
     */
    public void setOnRevenueCallback(OnRevenueCallback listener) {
        this.onRevenueCallback = listener;
    }

    /**
     * 设置场景参数
     */
    public void setSceneParams(String sceneId, String sceneDesc) {
        this.sceneId = sceneId;
        this.sceneDesc = sceneDesc;
    }

    /**
     * 获取当前平台
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * 设置当前平台
     */
    public void setPlatform(String platform) {
        // The value can be overwritten by the converted network name when a video starts playing
        // or a reward arrives.
        this.platform = platform;
    }

    /**
     * 获取广告是否被点击
     */
    public boolean isAdClicked() {
        // Reflects only the most recent load, since loadAd resets the flag before each request.
        return adClicked;
    }

    /**
     * 显示激励广告
     */
    public void show() {
        // ⭐ 检查 Activity 状态
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "⚠️ Activity 已销毁，无法显示广告");
            return;
        }

        // 检查是否正在加载
        if (isLoading) {
            // A second tap while a check or load is in flight gets only a toast and no listener
            // call, so callers wait for the outcome of the first request.
            showToast("广告正在加载中，请稍候...");
            return;
        }

        // Set before the asynchronous check so that taps made during it are caught by the guard
        // above.
        isLoading = true;
        UserDatabase userDatabase = new UserDatabase(activity);
        String oaid = MyApplication.getInstance().getCachedOAID();
        // When the device is blocked, the callback hops to the UI thread to clear isLoading and
        // report failure; when it passes, continueToShowAd runs directly on whatever thread the
        // callback uses.
        userDatabase.checkLowIncomeInBackground(AdConfig.currentUsername, oaid, "激励", new ResultCallback() {
            @Override
            public void onResult(boolean isLowIncome, int consecutiveDays) {
                if (isLowIncome) {
                    Log.w(TAG, "❌ 检测到当前设备为低收益设备（连续" + consecutiveDays + "次收益低于" + AdConfig.LOW_REVENUE_THRESHOLD + "金币），今日禁止观看广告");
                    activity.runOnUiThread(() -> {
                        isLoading = false;
                        showToast("当前设备广告收益过低，今日无法观看广告");
                        if (onAdLoadListener != null) {
                            onAdLoadListener.onAdFailed("低收益设备限制");
                        }
                    });
                } else {
                    Log.d(TAG, "✅ 低收益检查通过，继续请求广告");
                    continueToShowAd();
                }
            }
        });
    }

    /**
     * 低收益检查通过后继续显示广告
     */
    private void continueToShowAd() {
        // ⭐ 再次检查 Activity（异步执行期间可能已销毁）
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "⚠️ Activity 已销毁，终止广告加载");
            return;
        }

        // A ready ad from an earlier load is shown at once with no new request, so onAdShowStart
        // is not called on this path.
        if (windRewardedVideoAd != null && windRewardedVideoAd.isReady()) {
            isLoading = false;
            showAd();
            return;
        }

        loadAd();
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Set again here because showAd also calls loadAd when the ad is not ready.
        isLoading = true;
        adClicked = false;

        if (onAdLoadListener != null) {
            // Fires on the UI thread when the request starts, before any ad appears.
            activity.runOnUiThread(() -> onAdLoadListener.onAdShowStart());
        }

        HashMap<String, String> options = new HashMap<>();
        options.put("channel", AdConfig.currentUsername);
        // The current username is registered as the SDK's custom channel value before each
        // request.
        WindMillAd.sharedAds().initCustomMap(options);
        Log.d(TAG, "✅ 激励视频渠道配置完成");

        Log.d(TAG, "请求参数 - placementId: " + AdConfig.REWARD_VIDEO_AD_ID + ", username: " + AdConfig.currentUsername);

        // 创建激励视频广告请求
        WMRewardAdRequest request = new WMRewardAdRequest(AdConfig.REWARD_VIDEO_AD_ID, AdConfig.currentUsername, null);
        windRewardedVideoAd = new WMRewardAd(activity, request);
        // The load, error, close and reward callbacks log, drop the event if the activity is gone,
        // and otherwise post their run* step through runOnUiThread.
        windRewardedVideoAd.setRewardedAdListener(new RewardListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                Log.d(TAG, "广告加载成功: " + placementId);

                // ⭐ 检查 Activity
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    Log.w(TAG, "⚠️ Activity 已销毁，不处理广告加载成功");
                    return;
                }

                activity.runOnUiThread(new RewardAdAction(this, 2));
            }

            @Override
            void runLoadSuccess() {
                // isLoading is cleared before showAd runs; if showAd finds the ad not ready, it
                // calls loadAd, which sets the flag again.
                isLoading = false;
                showAd();
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                Log.d(TAG, "视频开始播放");
                if (adInfo != null && adInfo.getNetworkName() != null) {
                    // The platform follows the network that actually serves the video; for example
                    // "KS" lowercases to "ks" and maps to the Kuaishou label.
                    platform = convertNetworkName(adInfo.getNetworkName());
                    Log.d(TAG, "实际广告平台: " + platform);
                }
                printEcpm(adInfo);
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                Log.d(TAG, "视频播放结束");
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                Log.e(TAG, "广告播放错误: " + (error != null ? error.getMessage() : "error为null"));

                // ⭐ 检查 Activity
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    Log.w(TAG, "⚠️ Activity 已销毁，不处理播放错误");
                    return;
                }

                activity.runOnUiThread(new RewardErrorAction(this, error, 0));
            }

            @Override
            void runPlayError(WindMillError error) {
                // Play errors leave isLoading untouched and pass the SDK message to onAdFailed, or
                // a fallback text when error is null.
                String errMsg = error != null ? error.getMessage() : "播放失败";
                showToast("广告播放失败: " + errMsg);
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdFailed(errMsg);
                }
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                Log.e(TAG, "广告加载失败: " + placementId);
                if (error != null) {
                    Log.e(TAG, "错误码: " + error.getErrorCode());
                    Log.e(TAG, "错误信息: " + error.getMessage());
                } else {
                    Log.e(TAG, "错误: error为null");
                }

                // ⭐ 检查 Activity
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    Log.w(TAG, "⚠️ Activity 已销毁，不处理广告加载失败");
                    return;
                }

                activity.runOnUiThread(new RewardErrorAction(this, error, 1));
            }

            @Override
            void runLoadError(WindMillError error) {
                // Clearing isLoading lets the user retry with show(); the same null-safe message
                // goes to both the toast and onAdFailed.
                isLoading = false;
                String errMsg = error != null ? error.getMessage() : "未知错误";
                showToast("广告加载失败: " + errMsg);
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdFailed(errMsg);
                }
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                Log.d(TAG, "广告关闭");
                // The shown ad is dropped before the activity check, so the next show() cannot
                // reuse this instance and must load again.
                windRewardedVideoAd = null;

                // ⭐ 检查 Activity
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    Log.w(TAG, "⚠️ Activity 已销毁，不处理广告关闭");
                    return;
                }

                activity.runOnUiThread(new RewardAdAction(this, 0));
            }

            @Override
            void runClosed() {
                // Success is reported on close, whether or not onVideoRewarded has fired for this
                // ad.
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdSuccess();
                }
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                Log.d(TAG, "广告被点击");
                adClicked = true;
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                Log.d(TAG, "用户获得激励: " + wmRewardInfo.toString());
                // Revenue is logged and reported before the activity check, so OnRevenueCallback
                // still runs after the activity has finished; only the toast is skipped.
                printEcpm(adInfo);
                notifyRevenue(adInfo);

                // ⭐ 检查 Activity
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    Log.w(TAG, "⚠️ Activity 已销毁，不处理奖励");
                    return;
                }

                activity.runOnUiThread(new RewardAdAction(this, 1));
            }

            @Override
            void runRewarded() {
                showToast("恭喜获得奖励！");
            }
        });

        windRewardedVideoAd.loadAd();
    }

    /**
     * 展示广告
     */
    private void showAd() {
        // When the ad is not ready, the user is told, the instance is dropped and loadAd starts a
        // new request whose success leads back here.
        if (windRewardedVideoAd != null && windRewardedVideoAd.isReady()) {
            HashMap<String, String> options = new HashMap<>();
            options.put("scene_id", sceneId);
            options.put("scene_desc", sceneDesc);
            windRewardedVideoAd.show(activity, options);
        } else {
            showToast("广告未准备好，请重新请求");
            windRewardedVideoAd = null;
            loadAd();
        }
    }

    /**
     * 转换联盟名称
     */
    private String convertNetworkName(String name) {
        // Matching ignores case because the name is lowercased first, so "CSJ" and "Pangle" give
        // the same label; unknown names pass through unchanged.
        if (name == null) return "未知";

        switch (name.toLowerCase()) {
            case "pangle":
            case "csj": return "穿山甲";
            case "ks":
            case "kuaishou": return "快手";
            case "gdt": return "优量汇";
            case "sigmob": return "Sigmob";
            default: return name;
        }
    }

    /**
     * 通知收益
     */
    private void notifyRevenue(AdInfo adInfo) {
        // Nothing is reported without a callback or adInfo; otherwise onRevenueReceived gets the
        // scaled value, or 0 for a missing or unparseable eCPM.
        if (onRevenueCallback != null && adInfo != null) {
            try {
                String eCPM = adInfo.geteCPM();
                if (eCPM != null) {
                    // The eCPM must be a plain integer string; "12.5" throws
                    // NumberFormatException, and the catch below reports 0.
                    int revenue = Integer.parseInt(eCPM);

                    String networkName = adInfo.getNetworkName();
                    if (networkName != null) {
                        platform = convertNetworkName(networkName);
                    }

                    // 详细日志输出
                    Log.d(TAG, "========== 广告收益计算 ==========");
                    Log.d(TAG, "原始收益 (金币): " + revenue);
                    Log.d(TAG, "用户比例：" + AdConfig.REVENUE_RATIO);
                    Log.d(TAG, "实际平台：" + platform);
                    Log.d(TAG, "==================================");

                    // An eCPM of "120" is reported as 120 times AdConfig.REVENUE_RATIO.
                    double adRevenue = revenue * AdConfig.REVENUE_RATIO;
                    onRevenueCallback.onRevenueReceived(adRevenue);
                } else {
                    onRevenueCallback.onRevenueReceived(0);
                }
            } catch (Exception e) {
                Log.e(TAG, "收益解析失败：" + e.getMessage());
                // The try also covers the callback itself, so an exception thrown inside
                // onRevenueReceived leads to a second call with 0.
                onRevenueCallback.onRevenueReceived(0);
            }
        }
    }

    /**
     * 打印 eCPM
     */
    private void printEcpm(AdInfo adInfo) {
        if (adInfo == null) return;
        try {
            String eCPM = adInfo.geteCPM();
            String placementId = adInfo.getPlacementId();

            // 详细日志输出
            Log.d(TAG, "========== 激励视频广告 eCPM 信息 ==========");
            Log.d(TAG, "广告位 ID: " + placementId);
            Log.d(TAG, "用户名："+AdConfig.currentUsername);
            Log.d(TAG, "eCPM: " + eCPM);
            if (eCPM != null) {
                // Parsing here only feeds the log; a non-integer eCPM is caught and logged after
                // the header lines have already been written.
                int revenue = Integer.parseInt(eCPM);
                Log.d(TAG, "收益 (金币): " + revenue);
            }
            Log.d(TAG, "======================================");

        } catch (Exception e) {
            Log.e(TAG, "获取 eCPM 失败：" + e.getMessage());
        }
    }

    /**
     * 显示 Toast
     */
    private void showToast(String message) {
        // Posting through runOnUiThread lets background callbacks, such as the low-income check
        // and SDK events, show a toast; activity must still be non-null.
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        if (windRewardedVideoAd != null) {
            windRewardedVideoAd.destroy();
            windRewardedVideoAd = null;
        }
        // Clearing isLoading lets show() start over; the activity, listeners and platform are
        // kept, so the same object can be used again.
        isLoading = false;
        Log.d(TAG, "激励视频广告资源已释放");
    }

    /** The SDK listener, named so that RewardAdAction and RewardErrorAction can run its steps on the UI thread. */
    abstract static class RewardListener implements WMRewardAdListener {
        abstract void runClosed();

        abstract void runRewarded();

        abstract void runLoadSuccess();

        abstract void runPlayError(WindMillError error);

        abstract void runLoadError(WindMillError error);
    }

    /**
     * 广告加载监听器接口
     */
    public interface OnAdLoadListener {
        /**
         * Called on the UI thread when a new ad request starts; not called when an already loaded
         * ad is shown directly.
         */
        void onAdShowStart();
        /**
         * Called on the UI thread after the rewarded video is closed.
         */
        void onAdSuccess();
        /**
         * Receives the low-income reason, a load-error message or a play-error message; only the
         * low-income and load-error paths clear isLoading first.
         */
        void onAdFailed(String error);
    }

    /**
     * 收益回调接口
     */
    public interface OnRevenueCallback {
        /**
         * Called directly from the SDK reward event, not posted to the UI thread.
         */
        void onRevenueReceived(double revenue);
    }
}
