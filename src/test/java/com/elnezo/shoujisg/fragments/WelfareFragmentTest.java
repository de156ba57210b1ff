/*
 * Robolectric tests of AdConfig and the welfare tab in MainActivity. Setup logs in USER with
 * balance 1.0 and sets the app's OAID. It clears REWARD_VIDEO_AD_ID, sets REVENUE_RATIO to 0.5 and
 * runs AdConfig.init, waiting until the reward ID is filled, which shows the server config has
 * loaded. Tests open the tab and press ad buttons through watch(), which clears local cooldowns
 * and idles the looper until a reward dialog or the low-income toast appears. They then check
 * dialogs, toasts, cooldown prefs and the server's ad_times, ad_records and account balance.
 */
package com.elnezo.shoujisg.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.R;
import com.elnezo.shoujisg.WalletData;
import com.elnezo.shoujisg.activities.MainActivity;
import com.elnezo.shoujisg.ads.reward.NativeAdRender;
import com.elnezo.shoujisg.ads.reward.WindMillRewardAd;
import com.elnezo.shoujisg.utils.AdConfig;
import com.google.gson.JsonObject;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.natives.WMNativeAdData;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class WelfareFragmentTest {
    static final String USER = "13800000002";
    /**
     * The server keys each device's ad times by this OAID.
     */
    static final String OAID = "oaid-test";
    /**
     * Toast that watch() treats as the signal that an ad type is blocked for low income today.
     */
    static final String LOW_INCOME_TOAST = "当前设备广告收益过低，今日无法观看广告";
    private StandInServer server;
    private JsonObject account;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() {
        TestEnv.start();
    }

    @Before
    public void loginAndLoadAdConfig() {
        server = TestEnv.start();
        account = WalletData.account(server, USER, 1.0, "PWELF", "");
        WalletData.login(USER, "1.0");
        MyApplication.updateOaid(MyApplication.getInstance(), OAID);
        // AdConfig fields are static and survive between tests; emptying the ID makes the wait
        // below detect that init has loaded fresh values.
        AdConfig.REWARD_VIDEO_AD_ID = "";
        AdConfig.REVENUE_RATIO = 0.5;
        AdConfig.init(RuntimeEnvironment.getApplication());
        TestEnv.waitFor(() -> !AdConfig.REWARD_VIDEO_AD_ID.isEmpty());
    }

    @Test
    public void adConfigTakesPlacementsCooldownsAndTheUsersRatioFromTheServer() {
        assertEquals("standin-splash", AdConfig.SPLASH_AD_ID);
        assertEquals("standin-native", AdConfig.NATIVE_AD_ID);
        // Cooldowns are in milliseconds: 600000 is ten minutes after a successful ad, 300000 five
        // minutes after a failure.
        assertEquals(600000L, AdConfig.AD_SUCCESS_COOLDOWN);
        assertEquals(300000L, AdConfig.AD_FAILED_COOLDOWN);
        account.addProperty("revenue_ratio", 0.8);
        // Loading the user's own ratio replaces the global 0.5 with the account's 0.8.
        AdConfig.loadUserRevenueRatio(USER);
        assertEquals(0.8, AdConfig.REVENUE_RATIO, 1e-9);
    }

    @Test
    public void welfareTabShowsTheUserAndTheDevicesCooldownsFromTheServerAndACoolingButtonOnlyToasts() {
        JsonObject reward = new JsonObject();
        // Shown 60 s ago with a 600 s cooldown, so about 540 s remain: "09:00" at first, then
        // "08:59", hence the pattern.
        reward.addProperty("time", System.currentTimeMillis() / 1000 - 60);
        reward.addProperty("cooldown", 600);
        JsonObject device = new JsonObject();
        device.add("REWARD_VIDEO", reward);
        // ad_times is keyed by OAID, then by ad type.
        server.data.getAsJsonObject("ad_times").add(OAID, device);
        openWelfareTab();

        TestEnv.waitFor(() -> text(R.id.btn_reward).matches("0[89]:\\d\\d"));
        assertFalse(activity.findViewById(R.id.btn_reward).isEnabled());
        assertEquals("去领取", text(R.id.btn_splash));
        assertTrue(activity.findViewById(R.id.btn_splash).isEnabled());
        String info = text(R.id.tv_user_info);
        // The info text starts with the user name, a newline and today's date in the default
        // locale.
        assertTrue(info, info.startsWith(USER + "\n" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())));
        assertTrue(info, info.contains(activity.getString(R.string.app_name)));

        activity.findViewById(R.id.btn_reward).performClick();
        assertEquals("广告冷却中，请稍后", ShadowToast.getTextOfLatestToast());
        // A cooling button only toasts and opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachAdButtonShowsItsAdAndTheRewardDialogWithEcpmTimesRatio() {
        openWelfareTab();
        int[] buttons = {R.id.btn_splash, R.id.btn_banner, R.id.btn_native, R.id.btn_interstitial, R.id.btn_reward};
        // watch() clears local cooldowns before every click, so one button's cooldown does not
        // block the next.
        for (int id : buttons) {
            Dialog dialog = watch(id);
            assertNotNull(activity.getResources().getResourceEntryName(id), dialog);
            assertEquals("500", ((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString());
            // The button is disabled after its ad, showing its cooldown has started.
            assertFalse(activity.findViewById(id).isEnabled());
            dialog.dismiss();
        }
        assertTrue(((ViewGroup) activity.findViewById(R.id.fl_banner_ad)).getChildAt(0) instanceof WMBannerView);
        assertEquals("广告 · 原生", ((TextView) activity.findViewById(R.id.fl_native_ad).findViewById(R.id.text_title)).getText().toString());
        // The server receives one ad time per type for this OAID, five in all; the reports are
        // asynchronous, hence the wait.
        TestEnv.waitFor(() -> server.data.getAsJsonObject("ad_times").has(OAID)
                && server.data.getAsJsonObject("ad_times").getAsJsonObject(OAID).size() == 5);
    }

    @Test
    public void threeSmallImagesAdShowsAndBindsItsThreeImages() {
        openWelfareTab();
        NativeAdRender render = new NativeAdRender();
        View view = render.createView(activity, 3);
        // Pattern type 3 selects the three-small-images layout, so its container shows, the poster
        // hides and the third image is bound.
        render.renderAdView(view, new WMNativeAdData(AdConfig.NATIVE_AD_ID) {
            @Override
            public int getAdPatternType() {
                return 3;
            }
        });
        assertEquals(View.VISIBLE, view.findViewById(R.id.native_3img_ad_container).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.img_poster).getVisibility());
        assertNotNull(((ImageView) view.findViewById(R.id.img_3)).getDrawable());
    }

    @Test
    public void aSecondRewardShowDuringTheLowIncomeCheckOnlyToasts() {
        openWelfareTab();
        WindMillRewardAd ad = new WindMillRewardAd(activity);
        // One-element arrays let the anonymous listener change values the test reads.
        int[] started = new int[1];
        boolean[] closed = new boolean[1];
        ad.setOnAdLoadListener(new WindMillRewardAd.OnAdLoadListener() {
            @Override
            public void onAdShowStart() {
                started[0]++;
            }

            @Override
            public void onAdSuccess() {
                closed[0] = true;
            }

            @Override
            public void onAdFailed(String error) {
                fail(error);
            }
        });
        ad.show();
        // The second show() comes while the first is still in its low-income check, so it only
        // toasts, and the start callback fires once.
        ad.show();
        assertEquals("广告正在加载中，请稍候...", ShadowToast.getTextOfLatestToast());
        TestEnv.waitFor(() -> closed[0]);
        assertEquals(1, started[0]);
    }

    @Test
    public void aFailedRiskCheckShowsItsReasonsAndLoadsNoAd() {
        openWelfareTab();
        // An emulator model makes the risk check fail; its dialog lists the reason and no banner
        // is added.
        ShadowBuild.setModel("sdk_gphone64_x86_64");
        activity.findViewById(R.id.btn_banner).performClick();
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("检测到模拟器环境"));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fl_banner_ad)).getChildCount());
    }

    @Test
    public void lowIncomeCheckBlocksAnAdTypeOnlyAfterEnoughLowRecordsOfThisDeviceToday() {
        openWelfareTab();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // Four low records (500 coins each) are fewer than the required count, so the reward ad
        // still plays.
        for (int i = 0; i < 4; i++) WalletData.adRecord(server, USER, 500, now);
        assertNotNull("fewer low records than low_income_count", watch(R.id.btn_reward));
        // A newest record of 1500 is above the threshold and keeps the ad allowed.
        WalletData.adRecord(server, USER, 1500, now);
        assertNotNull("the newest record is above the threshold", watch(R.id.btn_reward));
        for (int i = 0; i < 5; i++) WalletData.adRecord(server, USER, 500, now);
        // Five newest low records block the ad: a load-failure toast shows and the failure
        // cooldown of 300000 ms is saved.
        assertNull("the newest five records are low", watch(R.id.btn_reward));
        assertTrue(ShadowToast.showedToast("激励视频加载失败"));
        assertEquals(300000L, prefs("AdCountPrefs").getLong("cooldown_reward_video", 0));
        // Turning the server switch off lifts the block even with the same records.
        server.data.getAsJsonObject("low_income").addProperty("enable_low_income", false);
        assertNotNull("the switch is off", watch(R.id.btn_reward));
    }

    @Test
    public void claimingTheRewardRaisesTheServerBalanceAndAddsAnIncomeRecord() {
        openWelfareTab();
        Dialog dialog = watch(R.id.btn_reward);
        View close = dialog.findViewById(R.id.btn_close);
        // The close button stays hidden for the first 5 s of the reward dialog.
        assertEquals(View.INVISIBLE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();

        TestEnv.waitFor(() -> server.data.getAsJsonArray("ad_records").size() == 1);
        JsonObject record = server.data.getAsJsonArray("ad_records").get(0).getAsJsonObject();
        assertEquals(USER, record.get("username").getAsString());
        assertEquals(OAID, record.get("oaid").getAsString());
        assertEquals("激励", record.get("ad_type").getAsString());
        assertEquals(500, record.get("coins").getAsDouble(), 0);
        // 500 coins add 0.005, so 1.0 becomes 1.005, a rate of one unit per 100000 coins, on both
        // the server and the local prefs.
        assertEquals(1.005, account.get("balance").getAsDouble(), 1e-9);
        assertEquals(1.005, Double.parseDouble(prefs("UserPrefs").getString("balance", "")), 1e-9);
    }

    private void openWelfareTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_welfare).performClick();
        // Idling runs the tab switch and the startup work it posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks an ad button with no cooldown and plays the ad; the reward dialog it opens, or null when the low-income toast came instead. */
    private Dialog watch(int button) {
        // Clearing cooldowns makes the button pressable; resetting toasts makes showedToast see
        // only this click's toasts.
        prefs("AdCountPrefs").edit().clear().commit();
        ShadowToast.reset();
        // Remembered so that a reward dialog left from an earlier call is not returned again.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(button).performClick();
        Dialog[] reward = new Dialog[1];
        TestEnv.waitFor(() -> {
            // Each poll advances 500 ms of main-looper time so ad callbacks and delays can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Dialog latest = ShadowDialog.getLatestDialog();
            // The reward dialog is told apart from other dialogs by its tv_amount view.
            if (latest != before && latest != null && latest.isShowing() && latest.findViewById(R.id.tv_amount) != null) reward[0] = latest;
            return reward[0] != null || ShadowToast.showedToast(LOW_INCOME_TOAST);
        });
        return reward[0];
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }
}
