/*
 * Robolectric tests of the mine tab in MainActivity. Setup gives the server account a balance of
 * 12.5 and invite code PMINE, adds one 5000-coin ad record stamped now, and logs in with a local
 * balance of "0.00". It then opens the tab and waits until the server's balance shows as 12.50.
 * Tests check the displayed fields, that each row opens its screen, and the withdraw paths:
 * success, an answer arriving after the fragment is removed, two refusals and a reply that is not
 * JSON.
 */
package com.elnezo.shoujisg.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnezo.shoujisg.R;
import com.elnezo.shoujisg.WalletData;
import com.elnezo.shoujisg.activities.BindAlipayActivity;
import com.elnezo.shoujisg.activities.ContactServiceActivity;
import com.elnezo.shoujisg.activities.IncomeRecordActivity;
import com.elnezo.shoujisg.activities.MainActivity;
import com.elnezo.shoujisg.activities.MyTeamActivity;
import com.elnezo.shoujisg.activities.PrivacyAgreementActivity;
import com.elnezo.shoujisg.activities.TransferBalanceActivity;
import com.elnezo.shoujisg.activities.UserAgreementActivity;
import com.elnezo.shoujisg.activities.WithdrawRecordActivity;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    static final String USER = "13800000001";
    private StandInServer server;
    private MainActivity activity;
    private JsonObject account;

    @BeforeClass
    public static void startServer() {
        TestEnv.start();
    }

    @Before
    public void openMineTab() {
        server = TestEnv.start();
        account = WalletData.account(server, USER, 12.5, "PMINE", "");
        // Stamped with the current time so it counts toward today's forecast, shown as "5000".
        WalletData.adRecord(server, USER, 5000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        WalletData.login(USER, "0.00");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_mine).performClick();
        // The local balance starts at "0.00" and the server holds 12.5, so seeing "12.50" proves
        // the tab refreshed from the server.
        TestEnv.waitFor(() -> "12.50".equals(text(R.id.wallet_balance)));
    }

    @Test
    public void mineTabShowsTheServersWalletAndEachRowOpensItsScreen() {
        assertEquals(USER, text(R.id.user_nickname));
        assertEquals("5000", text(R.id.tv_today_forecast));
        // Prefs keep the plain double text "12.5" while the view shows two decimals.
        assertEquals("12.5", prefs().getString("balance", ""));

        // Changing the server balance and reselecting the tab shows that each visit reloads the
        // wallet, giving "3.00".
        account.addProperty("balance", 3.0);
        activity.findViewById(R.id.tab_short_drama).performClick();
        // Selecting the home tab swaps icons: home shows its selected drawable and welfare its
        // unselected one.
        assertEquals(R.drawable.tab_home_selected, icon(R.id.icon_short_drama));
        assertEquals(R.drawable.icon_red_package_unselected, icon(R.id.icon_welfare));
        activity.findViewById(R.id.tab_mine).performClick();
        TestEnv.waitFor(() -> "3.00".equals(text(R.id.wallet_balance)));
        assertEquals("邀请码：PMINE", text(R.id.tv_invite_code));

        int[] rows = {R.id.ll_contact_us, R.id.ll_transfer_balance, R.id.ll_income_record, R.id.ll_my_team, R.id.ll_bind_alipay,
                R.id.ll_privacy_agreement, R.id.ll_user_agreement, R.id.ll_withdraw_record};
        Class<?>[] screens = {ContactServiceActivity.class, TransferBalanceActivity.class, IncomeRecordActivity.class, MyTeamActivity.class,
                BindAlipayActivity.class, PrivacyAgreementActivity.class, UserAgreementActivity.class, WithdrawRecordActivity.class};
        // getNextStartedActivity consumes each intent, so every iteration reads the screen just
        // opened by its row.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withdrawGoesToTheServerAndRefreshesTheBalance() {
        account.addProperty("alipay_account", "pay@example.com");
        account.addProperty("alipay_name", "张三");
        activity.findViewById(R.id.btn_withdraw).performClick();
        // showedToast matches any toast shown, not only the latest, so a later toast cannot hide
        // this one.
        TestEnv.waitFor(() -> ShadowToast.showedToast("提现申请已提交，请等待审核"));
        // The whole balance moves off the server account, and the new withdraw record carries the
        // full 12.5.
        assertEquals(0.0, account.get("balance").getAsDouble(), 1e-9);
        JsonObject record = server.data.getAsJsonArray("withdraw_records").get(0).getAsJsonObject();
        assertEquals(USER, record.get("user_name").getAsString());
        assertEquals(12.5, record.get("amount").getAsDouble(), 1e-9);
        // The local balance becomes the text of the double 0.0.
        TestEnv.waitFor(() -> "0.0".equals(prefs().getString("balance", "")));
    }

    @Test
    public void withdrawAnswerAfterLeavingTheTabShowsNothing() {
        account.addProperty("alipay_account", "pay@example.com");
        account.addProperty("alipay_name", "张三");
        activity.findViewById(R.id.btn_withdraw).performClick();
        // The fragment is removed before the answer arrives; the test expects the balance still to
        // be written to prefs but no success toast.
        activity.getSupportFragmentManager().beginTransaction().remove(activity.mineFragment).commitNow();
        TestEnv.waitFor(() -> "0.0".equals(prefs().getString("balance", "")));
        assertFalse(ShadowToast.showedToast("提现申请已提交，请等待审核"));
    }

    @Test
    public void withdrawIsRefusedWithoutBalanceLocallyAndWithoutAlipayByTheServer() {
        // The account has no Alipay binding, so the server refuses and the balance stays at 12.5.
        activity.findViewById(R.id.btn_withdraw).performClick();
        TestEnv.waitFor(() -> ShadowToast.showedToast("请先绑定支付宝账号"));
        assertEquals(12.5, account.get("balance").getAsDouble(), 1e-9);
        TestEnv.waitFor(() -> "12.50".equals(text(R.id.wallet_balance)));

        // A zero local balance is refused without a request, so the toast is already the latest
        // and needs no wait.
        prefs().edit().putString("balance", "0.00").apply();
        activity.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("余额不足，无法提现", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawReportsAnAnswerThatIsNotJson() {
        String api = System.getProperty("shoujisg.api");
        // Points the API at a path whose answer is expected not to be JSON, so the app reports a
        // response format error.
        System.setProperty("shoujisg.api", server.baseUrl() + "/apk/none?action=");
        try {
            activity.findViewById(R.id.btn_withdraw).performClick();
            TestEnv.waitFor(() -> ShadowToast.showedToast("服务器响应格式错误"));
        } finally {
            System.setProperty("shoujisg.api", api);
        }
        // The failed parse leaves the server balance untouched.
        assertEquals(12.5, account.get("balance").getAsDouble(), 1e-9);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // getCreatedFromResId gives the drawable resource the ImageView's picture was loaded from,
        // so icons compare as resource ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("UserPrefs", 0);
    }
}
