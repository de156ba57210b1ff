/*
 * Lets the user trigger five ad formats (splash, banner, native, interstitial, reward video) from
 * buttons, each gated by a per-type cooldown stored in the "AdCountPrefs" preferences and by a
 * background risk check. A click reaches a loadX method, which calls checkServerCooldownAndLoad;
 * that either refuses during cooldown or starts TaskRunnable with a RiskCheckCallback whose pass
 * runs the WelfareRunnable given for that type. Ad callbacks call recordAdSuccess or
 * recordAdFailed, which rewrite cooldown start times and lengths and upload them. A successful ad
 * then shows a reward dialog that reports coins and adds them to a local balance. A main-thread
 * ticker redraws every button each second, and onResume merges server cooldowns into the same
 * preference keys.
 */
package com.elnezo.shoujisg.fragments;

import ad.report.AdReportTask;
import ad.report.UserDatabase;
import app.core.TaskRunnable;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.R;
import com.elnezo.shoujisg.ads.reward.SplashAdManager;
import com.elnezo.shoujisg.ads.reward.WindMillBannerAd;
import com.elnezo.shoujisg.ads.reward.WindMillInterstitialAd;
import com.elnezo.shoujisg.ads.reward.WindMillNativeAd;
import com.elnezo.shoujisg.ads.reward.WindMillRewardAd;
import com.elnezo.shoujisg.utils.AdConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WelfareFragment extends Fragment {

    private static final String TAG = "WelfareFragment";

    /**
     * Kept so onRewardAdRevenue can read the platform and click state of the ad that paid.
     */
    private WindMillRewardAd rewardAd;
    private WindMillInterstitialAd interstitialAd;
    /**
     * Destroyed and replaced on each banner load, and destroyed again in onDestroyView.
     */
    private WindMillBannerAd bannerAd;
    private UserDatabase userDatabase;

    private TextView tvUserInfo;
    private Dialog loadingDialog;

    /**
     * Main-looper handler for the once-per-second button refresh; countdownRunnable holds the
     * posted task so it can be removed later.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper());
    private Runnable countdownRunnable;

    // 获取剩余冷却时间（使用服务器冷却）
    private long getCooldownRemaining(String adType) {
        // Remaining ms is the stored cooldown length minus the time since the stored start,
        // clamped at 0. For example, a 600000 ms cooldown started 450000 ms ago leaves 150000.
        // Returns 0 when detached or when no start time was ever stored, and a missing length
        // falls back to AdConfig.AD_SUCCESS_COOLDOWN.
        Context context = getContext();
        if (context == null) return 0;

        SharedPreferences prefs = getContext().getSharedPreferences("AdCountPrefs", Context.MODE_PRIVATE);
        // Keys are built from the lowercased type, e.g. REWARD_VIDEO uses
        // last_reward_video_ad_time and cooldown_reward_video. The record, refresh and
        // local-remaining methods build the same names and must stay in step with this.
        String lastTimeKey = "last_" + adType.toLowerCase() + "_ad_time";
        String cooldownKey = "cooldown_" + adType.toLowerCase();
        long lastAdTime = prefs.getLong(lastTimeKey, 0);
        long cooldownTime = prefs.getLong(cooldownKey, AdConfig.AD_SUCCESS_COOLDOWN);

        if (lastAdTime == 0) return 0;

        long elapsed = System.currentTimeMillis() - lastAdTime;
        long remaining = cooldownTime - elapsed;
        return remaining > 0 ? remaining : 0;
    }

    /**
     * Each button gets a WelfareClickListener with its own index (banner 0, native 1, interstitial
     * 2, reward 3, splash 4), and missing buttons are skipped. getView() must be non-null, which
     * holds when this is called from onViewCreated.
     */
    private void setupListeners() {
        View btnSplash = getView().findViewById(R.id.btn_splash);
        if (btnSplash != null) btnSplash.setOnClickListener(new WelfareClickListener(this, 4));
        View btnBanner = getView().findViewById(R.id.btn_banner);
        if (btnBanner != null) btnBanner.setOnClickListener(new WelfareClickListener(this, 0));
        View btnNative = getView().findViewById(R.id.btn_native);
        if (btnNative != null) btnNative.setOnClickListener(new WelfareClickListener(this, 1));
        View btnInterstitial = getView().findViewById(R.id.btn_interstitial);
        if (btnInterstitial != null) btnInterstitial.setOnClickListener(new WelfareClickListener(this, 2));
        View btnReward = getView().findViewById(R.id.btn_reward);
        if (btnReward != null) btnReward.setOnClickListener(new WelfareClickListener(this, 3));
    }

    /**
     * Keeps at most one loading dialog: any earlier one is dismissed and dropped first. The dialog
     * cannot be cancelled, so it stays up until a success, failure or container-error path calls
     * dismissLoadingDialog.
     */
    private void showLoadingDialog() {
        if (getActivity() == null) return;

        // 先销毁旧的dialog
        dismissLoadingDialog();

        loadingDialog = new Dialog(requireContext());
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loading_dialog);

        Window window = loadingDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        loadingDialog.setCancelable(false);
        loadingDialog.show();
        Log.d(TAG, "✅ Loading弹窗已显示");
    }

    /**
     * Does nothing when no dialog is held. A dismiss exception is only logged, and the reference
     * is cleared either way so the next show starts fresh.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    Log.d(TAG, "✅ Loading弹窗已关闭");
                }
            } catch (Exception e) {
                Log.w(TAG, "关闭Loading弹窗异常：" + e.getMessage());
            }
            loadingDialog = null;
        }
    }

    /**
     * Overload for callers that have no click information; it reports isAdClicked as false.
     */
    private void showRevenueDialog(double amount, String platform, String adType) {
        showRevenueDialog(amount, platform, adType, false);
    }

    @SuppressLint("SetTextI18n")
    private void showRevenueDialog(double amount, String platform, String adType, boolean isAdClicked) {
        // Shows a full-screen reward dialog that cannot be cancelled. Its close button stays
        // hidden until a 5-second countdown ends, and pressing that button is the only way to
        // close it.
        if (getActivity() == null) return;

        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reward_dialog);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        TextView tvAmount = dialog.findViewById(R.id.tv_amount);
        // Rounded once here and reused for the display, the report and the balance, e.g. 12.6
        // becomes 13.
        int amountInt = (int) Math.round(amount);
        tvAmount.setText(String.valueOf(amountInt));

        ImageView btnClose = dialog.findViewById(R.id.btn_close);
        btnClose.setVisibility(View.INVISIBLE);

        final TextView tvCountdown = new TextView(requireContext());
        tvCountdown.setTextColor(0xFFFFD700);
        tvCountdown.setTextSize(16);
        tvCountdown.setGravity(Gravity.CENTER);
        tvCountdown.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout llContent = dialog.findViewById(R.id.ll_content);
        // Inserted as the second child of ll_content.
        llContent.addView(tvCountdown, 1);

        final int[] countdown = {5};
        tvCountdown.setText(countdown[0] + "秒后可领取");

        // A local handler, separate from the field, so onDestroyView does not remove this
        // countdown. The first tick fires after 1 s and each tick reschedules itself until the
        // count reaches 0, so 5 to 0 takes 5 s before the close button appears.
        final Handler countdownHandler = new Handler(Looper.getMainLooper());
        countdownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown[0]--;
                if (countdown[0] > 0) {
                    tvCountdown.setText(countdown[0] + "秒后可领取");
                    countdownHandler.postDelayed(this, 1000);
                } else {
                    tvCountdown.setVisibility(View.GONE);
                    btnClose.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);

        btnClose.setOnClickListener(v -> {
            // On claim, an AdReportTask is started on a new thread with the user name from
            // userDatabase, the cached OAID, the coin count, the click flag, the platform and the
            // ad type. The local balance is then updated.
            String userName = userDatabase.prefs.getString("username", "");
            String oaid = MyApplication.getInstance().getCachedOAID();

            Log.d(TAG, "=== 领取广告收益 ===");
            Log.d(TAG, "用户名：" + userName);
            Log.d(TAG, "OAID: " + oaid);
            Log.d(TAG, "平台：" + platform);
            Log.d(TAG, "广告类型：" + adType);
            Log.d(TAG, "金币数：" + amountInt);

            new Thread(new AdReportTask(userDatabase, userName, getContext(), oaid, amountInt,
                    isAdClicked, platform, adType)).start();

            SharedPreferences prefs = getContext().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
            String balanceStr = prefs.getString("balance", "0");
            double balance = 0;
            try {
                balance = Double.parseDouble(balanceStr);
            } catch (NumberFormatException ignored) {
            }
            // The balance is stored as a decimal string, and 100000 coins add 1.0, so 13 coins add
            // 0.00013. A stored value that cannot be parsed counts as 0.
            double newBalance = balance + amountInt / 100000.0;
            prefs.edit().putString("balance", String.valueOf(newBalance)).apply();
            Log.d(TAG, "✅ 收益已上报，新余额：" + newBalance);

            dialog.dismiss();
        });

        dialog.setCancelable(false);
        new Handler(Looper.getMainLooper()).post(dialog::show);
    }

    /**
     * Replaces any earlier ticker, then redraws all buttons at once and again every 1000 ms until
     * onDestroyView removes it.
     */
    private void startCountdownTimer() {
        if (countdownRunnable != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
        }
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                updateAllButtons();
                countdownHandler.postDelayed(this, 1000);
            }
        };
        countdownHandler.post(countdownRunnable);
    }

    void updateAllButtons() {
        // Returns after the view is gone, so a late tick does nothing.
        if (getView() == null) return;

        TextView btnSplash = getView().findViewById(R.id.btn_splash);
        TextView btnBanner = getView().findViewById(R.id.btn_banner);
        TextView btnNative = getView().findViewById(R.id.btn_native);
        TextView btnInterstitial = getView().findViewById(R.id.btn_interstitial);
        TextView btnReward = getView().findViewById(R.id.btn_reward);

        // buttons and types are parallel arrays: index i in each refers to the same ad type, so
        // their order must match.
        TextView[] buttons = {btnSplash, btnBanner, btnNative, btnInterstitial, btnReward};
        String[] types = {TYPE_SPLASH, TYPE_BANNER, TYPE_NATIVE, TYPE_INTERSTITIAL, TYPE_REWARD};

        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null) {
                updateButton(buttons[i], types[i]);
            }
        }
    }

    private void updateButton(TextView button, String adType) {
        if (button == null) return;

        long remaining = getCooldownRemaining(adType);

        // While cooling down, the button is disabled and shows mm:ss, e.g. 150000 ms shows as
        // 02:30. Minutes are not capped at 59, so 3700000 ms shows as 61:40. Otherwise the button
        // is enabled and reset to its normal label.
        if (remaining > 0) {
            button.setEnabled(false);
            int minutes = (int) (remaining / 1000 / 60);
            int seconds = (int) ((remaining / 1000) % 60);
            String time = String.format("%02d:%02d", minutes, seconds);
            button.setText(time);
            button.setTextColor(0xFFFF6B6B);
            button.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            button.setEnabled(true);
            button.setText("去领取");
            button.setTextColor(Color.WHITE);
            button.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * After lowercasing, these names become parts of preference keys. The record and refresh
     * methods spell them out again as literals, so both spellings must stay equal.
     */
    private static final String TYPE_SPLASH = "SPLASH";
    private static final String TYPE_BANNER = "BANNER";
    private static final String TYPE_NATIVE = "NATIVE";
    private static final String TYPE_INTERSTITIAL = "INTERSTITIAL";
    private static final String TYPE_REWARD = "REWARD_VIDEO";

    /**
     * 广告失败：上传服务器时间（广告冷却），失败广告使用失败冷却
     */
    private void recordAdFailed(String adType) {
        Context context = getContext();
        if (context == null) return;

        SharedPreferences prefs = context.getSharedPreferences("AdCountPrefs", Context.MODE_PRIVATE);

        // Every type not already cooling down gets a fresh failure cooldown starting now and is
        // uploaded. A type still cooling keeps its current window, e.g. BANNER with 2 minutes left
        // is left untouched.
        String[] allTypes = {"SPLASH", "BANNER", "NATIVE", "INTERSTITIAL", "REWARD_VIDEO"};
        long now = System.currentTimeMillis();
        // A non-positive configured value falls back to 300000 ms (5 minutes).
        long failedCooldown = AdConfig.AD_FAILED_COOLDOWN > 0 ? AdConfig.AD_FAILED_COOLDOWN : 300000L;

        SharedPreferences.Editor editor = prefs.edit();
        String oaid = MyApplication.getInstance().getCachedOAID();

        for (String t : allTypes) {
            long remaining = getCooldownRemainingLocal(t);
            if (remaining > 0) {
                Log.d(TAG, "⏳ " + t + " 正在冷却中，跳过上传");
                continue;
            }

            // 失败广告：上传时间 + AD_FAILED_COOLDOWN（上传服务器时间）
            editor.putLong("last_" + t.toLowerCase() + "_ad_time", now);
            editor.putLong("cooldown_" + t.toLowerCase(), failedCooldown);

            // 上传服务器（广告冷却），广告冷却计时从上传时开始
            AdConfig.uploadAdTimeToServer(context, oaid, t, false);
        }
        // All key writes are committed together by apply after the loop, while the uploads run
        // inside the loop before that.
        editor.apply();

        // Closes the loading dialog and redraws the buttons so the new cooldowns show at once.
        dismissLoadingDialog();
        updateAllButtons();
    }

    /**
     * 广告成功：成功广告与不在冷却中的其他广告从此刻开始计时
     * - 成功广告：冷却时间 AD_SUCCESS_COOLDOWN
     * - 其他广告：冷却时间 AD_FAILED_COOLDOWN（上传服务器时间）
     */
    private void recordAdSuccess(String adType) {
        Context context = getContext();
        if (context == null) return;

        SharedPreferences prefs = context.getSharedPreferences("AdCountPrefs", Context.MODE_PRIVATE);

        // 获取冷却时间
        long successCooldown = AdConfig.AD_SUCCESS_COOLDOWN > 0 ? AdConfig.AD_SUCCESS_COOLDOWN : 600000L;
        long failedCooldown = AdConfig.AD_FAILED_COOLDOWN > 0 ? AdConfig.AD_FAILED_COOLDOWN : 300000L;

        String[] allTypes = {"SPLASH", "BANNER", "NATIVE", "INTERSTITIAL", "REWARD_VIDEO"};
        long now = System.currentTimeMillis();
        String oaid = MyApplication.getInstance().getCachedOAID();

        SharedPreferences.Editor editor = prefs.edit();
        for (String t : allTypes) {
            // The type that paid always restarts with the success cooldown, even if it was still
            // cooling. Every other idle type gets the failure cooldown from now. With the
            // fallbacks, a rewarded success locks reward video for 10 minutes and idle types for 5
            // minutes.
            if (t.equals(adType)) {
                // 成功广告：冷却 AD_SUCCESS_COOLDOWN（上传服务器时间）
                editor.putLong("last_" + t.toLowerCase() + "_ad_time", now);
                editor.putLong("cooldown_" + t.toLowerCase(), successCooldown);
                AdConfig.uploadAdTimeToServer(context, oaid, t, true);
            } else {
                long remaining = getCooldownRemainingLocal(t);
                if (remaining > 0) {
                    Log.d(TAG, "⏳ " + t + " 正在冷却中，跳过上传");
                    continue;
                }

                // 失败广告：冷却 AD_FAILED_COOLDOWN（上传服务器时间）
                editor.putLong("last_" + t.toLowerCase() + "_ad_time", now);
                editor.putLong("cooldown_" + t.toLowerCase(), failedCooldown);
                AdConfig.uploadAdTimeToServer(context, oaid, t, false);
            }
        }
        editor.apply();

        dismissLoadingDialog();
        updateAllButtons();
    }

    // ========== 从服务器拉取冷却 ==========
    private void refreshCooldownsFromServer(Context context, boolean result) {
        // For each type with a positive server remaining time, the local start is set to now and
        // the length to that value, so the local remaining time equals the server's. Types the
        // server reports as 0 keep their local state.
        String[] allTypes = {"SPLASH", "BANNER", "NATIVE", "INTERSTITIAL", "REWARD_VIDEO"};

        for (String adType : allTypes) {
            long serverCooldown = AdConfig.getServerCooldownRemaining(context, adType);
            if (serverCooldown > 0) {
                SharedPreferences prefs = context.getSharedPreferences("AdCountPrefs", Context.MODE_PRIVATE);
                long now = System.currentTimeMillis();
                prefs.edit()
                        .putLong("last_" + adType.toLowerCase() + "_ad_time", now)
                        .putLong("cooldown_" + adType.toLowerCase(), serverCooldown)
                        .apply();
            }
        }

        // The follow-up UI step is posted through runOnUiThread and skipped if the fragment has no
        // activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new WelfareRunnable(this, 5));
        }
    }

    /**
     * Each loader pairs its type with a WelfareRunnable index (interstitial 0, splash 1, banner 2,
     * reward 3, native 4); that runnable runs only after the cooldown and risk checks pass.
     */
    private void loadBannerAdManually() {
        checkServerCooldownAndLoad(TYPE_BANNER, new WelfareRunnable(this, 2));
    }

    private void loadInterstitialAd() {
        checkServerCooldownAndLoad(TYPE_INTERSTITIAL, new WelfareRunnable(this, 0));
    }

    private void loadNativeAd() {
        checkServerCooldownAndLoad(TYPE_NATIVE, new WelfareRunnable(this, 4));
    }

    private void loadRewardAd() {
        checkServerCooldownAndLoad(TYPE_REWARD, new WelfareRunnable(this, 3));
    }

    private void loadSplashAd() {
        checkServerCooldownAndLoad(TYPE_SPLASH, new WelfareRunnable(this, 1));
    }

    private boolean isAdInCooldown(String adType) {
        return getCooldownRemaining(adType) > 0;
    }

    /**
     * Uses the same arithmetic as getCooldownRemaining but without the detached check, so callers
     * need an attached fragment.
     */
    private long getCooldownRemainingLocal(String adType) {
        SharedPreferences prefs = getContext().getSharedPreferences("AdCountPrefs", Context.MODE_PRIVATE);
        String lastTimeKey = "last_" + adType.toLowerCase() + "_ad_time";
        String cooldownKey = "cooldown_" + adType.toLowerCase();
        long lastAdTime = prefs.getLong(lastTimeKey, 0);
        long cooldownTime = prefs.getLong(cooldownKey, AdConfig.AD_SUCCESS_COOLDOWN);
        if (lastAdTime == 0) return 0;
        long elapsed = System.currentTimeMillis() - lastAdTime;
        long remaining = cooldownTime - elapsed;
        return remaining > 0 ? remaining : 0;
    }

    private void checkServerCooldownAndLoad(String adType, Runnable loadAction) {
        // Checks only the locally stored cooldown. If it is active, the buttons are redrawn and a
        // toast is shown. Otherwise TaskRunnable 24 runs on a new thread with a RiskCheckCallback
        // that runs loadAction on pass.
        if (getContext() == null) return;

        // 客户端冷却
        if (isAdInCooldown(adType)) {
            updateAllButtons();
            Toast.makeText(getContext(), "广告冷却中，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }

        Context context = getContext();
        // 风控验证
        new Thread(new TaskRunnable(24, context, new RiskCheckCallback(this, loadAction))).start();
    }

    /**
     * Button entry points; each one starts the matching load path.
     */
    void handleSplashClick(View view) {
        loadSplashAd();
    }

    void handleBannerClick(View view) {
        loadBannerAdManually();
    }

    void handleNativeClick(View view) {
        loadNativeAd();
    }

    void handleInterstitialClick(View view) {
        loadInterstitialAd();
    }

    void handleRewardClick(View view) {
        loadRewardAd();
    }

    private void scrollToNativeAd() {
        if (getView() == null) return;

        FrameLayout nativeAdContainer = getView().findViewById(R.id.fl_native_ad);
        ScrollView scrollView = getView().findViewById(R.id.scroll_view);

        if (nativeAdContainer == null || scrollView == null) {
            Log.e(TAG, "无法找到滚动容器或广告容器");
            return;
        }

        // The scroll is posted 300 ms later through WelfareLayoutRunnable index 1, which is given
        // the container and the scroll view.
        new Handler(Looper.getMainLooper()).postDelayed(new WelfareLayoutRunnable(1, nativeAdContainer, scrollView), 300);
    }

    static void scrollIntoView(FrameLayout container, ScrollView scrollView) {
        // Targets 50 px above the container's top, so a top of 800 scrolls to 750. A top of 50 or
        // less gives scrollY of 0 or less, and no scroll happens.
        int scrollY = container.getTop() - 50;
        if (scrollY > 0) {
            scrollView.smoothScrollTo(0, scrollY);
            Log.d(TAG, "✅ 已滚动到原生广告位置，scrollY: " + scrollY);
        } else {
            Log.d(TAG, "原生广告已在屏幕可见区域内，无需滚动");
        }
    }

    // ========== 开屏广告 ==========
    void doLoadSplashAd() {
        String splashAdId = AdConfig.SPLASH_AD_ID;
        // A missing or blank ID stops here, before the loading dialog is shown.
        if (splashAdId == null || splashAdId.trim().isEmpty()) {
            Log.e(TAG, "❌ 开屏广告位 ID 为空");
            Toast.makeText(getContext(), "开屏广告位未配置", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingDialog();

        // The cast requires the host activity to be an AppCompatActivity; the other ad loaders
        // below make the same cast.
        SplashAdManager adManager = new SplashAdManager((AppCompatActivity) getActivity());

        // Revenue is routed through WelfareRevenueListener index 0, which holds this manager, so
        // the platform and click state can be read from it.
        adManager.setOnRevenueCallback(new WelfareRevenueListener(this, adManager, 0));
        adManager.setSplashAdListener(new SplashAdManager.SplashAdListener() {
            @Override
            public void onAdShowSuccess() {
                Log.d(TAG, "✅ 开屏广告展示成功");
                // Only a successful show closes the loading dialog here; on failure,
                // recordAdFailed closes it.
                dismissLoadingDialog();
            }

            @Override
            public void onAdFailed() {
                recordAdFailed(TYPE_SPLASH);
                Toast.makeText(getContext(), "开屏广告加载失败", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "❌ 开屏广告失败");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "✅ 开屏广告关闭");
            }
        });

        adManager.show(null);
    }

    void onSplashAdRevenue(SplashAdManager adManager, double revenue) {
        Log.d(TAG, "✅ 开屏广告收益：" + revenue);
        recordAdSuccess(TYPE_SPLASH);
        showRevenueDialog(revenue, adManager.getPlatform(), "开屏", adManager.isAdClicked());
    }

    // ========== 横幅广告 ==========
    void doLoadBannerAd() {
        String bannerAdId = AdConfig.BANNER_AD_ID;
        if (bannerAdId == null || bannerAdId.trim().isEmpty()) {
            Log.e(TAG, "❌ 横幅广告位 ID 为空");
            Toast.makeText(getContext(), "横幅广告位未配置", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingDialog();

        // getView() must be non-null, so this runs only while the view exists.
        FrameLayout bannerContainer = getView().findViewById(R.id.fl_banner_ad);
        if (bannerContainer == null) {
            Log.e(TAG, "❌ 横幅广告容器不存在");
            Toast.makeText(getContext(), "广告容器错误", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            return;
        }

        // The previous banner is destroyed before being replaced, so only one banner is held at a
        // time.
        if (bannerAd != null) bannerAd.destroy();
        bannerAd = new WindMillBannerAd((AppCompatActivity) getActivity());
        bannerAd.setOnRevenueCallback(new WelfareAdListener(this, 2));
        bannerAd.setOnAdLoadListener(new WindMillBannerAd.OnAdLoadListener() {
            @Override
            public void onAdSuccess() {
                dismissLoadingDialog();
            }

            @Override
            public void onAdFailed(String error) {
                Log.e(TAG, "横幅广告加载失败：" + error);
                recordAdFailed(TYPE_BANNER);
                Toast.makeText(getContext(), "横幅广告加载失败", Toast.LENGTH_SHORT).show();
            }
        });
        bannerAd.loadAndShow(bannerContainer);
    }

    void onBannerRevenue(double revenue) {
        Log.d(TAG, "✅ 横幅广告收益：" + revenue);
        // Cooldowns are recorded before the dialog appears, so the buttons already show the new
        // windows behind it.
        recordAdSuccess(TYPE_BANNER);
        showRevenueDialog(revenue, bannerAd.getPlatform(), "横幅");
    }

    // ========== 原生广告 ==========
    void doLoadNativeAd() {
        String nativeAdId = AdConfig.NATIVE_AD_ID;
        if (nativeAdId == null || nativeAdId.trim().isEmpty()) {
            Log.e(TAG, "❌ 原生广告位 ID 为空");
            Toast.makeText(getContext(), "原生广告位未配置", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingDialog();

        FrameLayout adContainer = getView().findViewById(R.id.fl_native_ad);
        if (adContainer == null) {
            Log.e(TAG, "❌ 原生广告容器不存在");
            Toast.makeText(getContext(), "广告容器错误", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            return;
        }

        // Not stored in a field; the instance is passed to its revenue listener together with
        // index 1.
        WindMillNativeAd nativeAd = new WindMillNativeAd((AppCompatActivity) getActivity());
        nativeAd.setOnRevenueCallback(new WelfareRevenueListener(this, nativeAd, 1));
        // Render success goes through WelfareAdListener index 1, separate from load success.
        nativeAd.setOnAdRenderSuccessListener(new WelfareAdListener(this, 1));
        nativeAd.setOnAdLoadListener(new WindMillNativeAd.OnAdLoadListener() {
            @Override
            public void onAdSuccess() {
                dismissLoadingDialog();
            }

            @Override
            public void onAdFailed(String error) {
                Log.e(TAG, "原生广告加载失败：" + error);
                recordAdFailed(TYPE_NATIVE);
                Toast.makeText(getContext(), "原生广告加载失败", Toast.LENGTH_SHORT).show();
            }
        });
        nativeAd.loadAndShowRevenueAd(adContainer);
    }

    void onNativeAdRevenue(WindMillNativeAd nativeAd, double revenue) {
        Log.d(TAG, "✅ 原生广告收益：" + revenue);
        recordAdSuccess(TYPE_NATIVE);
        showRevenueDialog(revenue, nativeAd.getPlatform(), "原生");
    }

    void onNativeAdRendered() {
        Log.d(TAG, "✅ 原生广告渲染成功，自动滚动到广告位置");
        scrollToNativeAd();
    }

    // ========== 插屏广告 ==========
    void doLoadInterstitialAd() {
        String interstitialAdId = AdConfig.INTERSTITIAL_AD_ID;
        if (interstitialAdId == null || interstitialAdId.trim().isEmpty()) {
            Log.e(TAG, "❌ 插屏广告位 ID 为空");
            Toast.makeText(getContext(), "插屏广告位未配置", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog();
        // The previous interstitial is destroyed before a new one is created.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new WindMillInterstitialAd((AppCompatActivity) getActivity());
        interstitialAd.setOnRevenueCallback(new WelfareAdListener(this, 1));
        interstitialAd.setOnAdCompleteListener(new WindMillInterstitialAd.OnAdCompleteListener() {
            @Override
            public void onAdSuccess() {
                dismissLoadingDialog();
            }
        });
        interstitialAd.setOnAdFailedListener(new WindMillInterstitialAd.OnAdFailedListener() {
            @Override
            public void onAdFailed(String error) {
                Log.e(TAG, "插屏广告加载失败：" + error);
                recordAdFailed(TYPE_INTERSTITIAL);
                Toast.makeText(getContext(), "插屏广告加载失败", Toast.LENGTH_SHORT).show();
            }
        });
        interstitialAd.show();
    }

    void onInterstitialRevenue(double revenue) {
        Log.d(TAG, "✅ 插屏广告收益：" + revenue);
        recordAdSuccess(TYPE_INTERSTITIAL);
        showRevenueDialog(revenue, interstitialAd.getPlatform(), "插屏", interstitialAd.isAdClicked());
    }

    // ========== 激励视频 ==========
    void doLoadRewardAd() {
        String rewardAdId = AdConfig.REWARD_VIDEO_AD_ID;
        if (rewardAdId == null || rewardAdId.trim().isEmpty()) {
            Log.e(TAG, "❌ 激励视频广告位 ID 为空");
            Toast.makeText(getContext(), "激励视频广告位未配置", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingDialog();

        // Unlike the banner and the interstitial, the previous reward ad is replaced without being
        // destroyed.
        rewardAd = new WindMillRewardAd((AppCompatActivity) getActivity());
        rewardAd.setSceneParams("1", "激励视频");
        rewardAd.setOnRevenueCallback(new WelfareAdListener(this, 0));
        rewardAd.setOnAdLoadListener(new WindMillRewardAd.OnAdLoadListener() {
            @Override
            public void onAdSuccess() {
                dismissLoadingDialog();
            }

            @Override
            public void onAdFailed(String error) {
                recordAdFailed(TYPE_REWARD);
                Toast.makeText(getContext(), "激励视频加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdShowStart() {
            }
        });

        rewardAd.show();
    }

    void onRewardAdRevenue(double revenue) {
        Log.d(TAG, "✅ 激励视频收益已上报，收益：" + revenue);
        recordAdSuccess(TYPE_REWARD);
        showRevenueDialog(revenue, rewardAd.getPlatform(), "激励", rewardAd.isAdClicked());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Server cooldowns are fetched only when a non-empty cached OAID exists, and the fetch
        // result goes to refreshCooldownsFromServer. The buttons are redrawn right away from local
        // data in any case.
        String oaid = MyApplication.getInstance().getCachedOAID();
        if (oaid != null && !oaid.isEmpty()) {
            Context context = getContext();
            if (context != null) {
                AdConfig.fetchAdTimeFromServer(context, oaid, result -> refreshCooldownsFromServer(context, result));
            }
        }
        updateAllButtons();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welfare, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: userDatabase must exist before any reward claim, and tvUserInfo must be
        // bound before loadUserInfo. setupListeners needs getView(), which is set by this point.
        userDatabase = new UserDatabase(getContext());
        tvUserInfo = view.findViewById(R.id.tv_user_info);
        setupListeners();
        loadUserInfo();
        startCountdownTimer();
    }

    private void loadUserInfo() {
        if (getContext() == null) return;
        SharedPreferences prefs = getContext().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
        String username = prefs.getString("username", "未登录");
        // Five lines are shown: the username (default 未登录), today's date as yyyy-MM-dd, the app
        // name, the cached IP and the cached location.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String appName = getString(R.string.app_name);
        String ip = prefs.getString("cached_ip", "unknown");
        String location = prefs.getString("cached_location", "未知");
        tvUserInfo.setText(username + "\n" + currentDate + "\n" + appName + "\nIP：" + ip + "\n" + location);
    }

    // ========== 清理资源 ==========
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the once-per-second ticker so it no longer touches a destroyed view. The reward ad
        // is only dropped, the interstitial and banner are destroyed, and any loading dialog is
        // closed.
        if (countdownRunnable != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
            countdownRunnable = null;
        }
        if (rewardAd != null) rewardAd = null;
        if (interstitialAd != null) interstitialAd.destroy();
        if (bannerAd != null) bannerAd.destroy();
        dismissLoadingDialog();
        Log.d(TAG, "✅ WelfareFragment 资源已清理");
    }

}
