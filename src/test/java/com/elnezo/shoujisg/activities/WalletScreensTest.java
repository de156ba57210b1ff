/*
 * Robolectric tests of the wallet screens: binding an Alipay account, income records, withdraw
 * records, the team page, contact service and the two agreements. Before each test the TestEnv
 * server gets an account for USER through WalletData.account, and the app is logged in as that
 * user with WalletData.login. Tests add records to the server data, build an activity and wait for
 * its asynchronous load. They then read views and adapters, binding RecyclerView rows by hand
 * through bind(). Several assertions read the account JsonObject, which is the live server-side
 * object the requests change.
 */
package com.elnezo.shoujisg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.IncomeRecord;

import com.elnezo.shoujisg.R;
import com.elnezo.shoujisg.WalletData;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
    /**
     * Used both as the server account name and as the logged-in user.
     */
    static final String USER = "13800000021";
    private StandInServer server;
    /**
     * Live server-side account; assertions read the fields the screens' requests write into it.
     */
    private JsonObject account;

    @BeforeClass
    public static void startServer() {
        TestEnv.start();
    }

    @Before
    public void loggedIn() {
        server = TestEnv.start();
        // PTEAM is this account's invite code, which the team test's members name as their
        // inviter.
        account = WalletData.account(server, USER, 2, "PTEAM", "");
        WalletData.login(USER, "2.0");
    }

    @Test
    public void bindAlipayRefusesAnEmptyNameAndBindsOnTheServer() {
        BindAlipayActivity activity = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
        activity.alipayInput.setText("pay@example.com");
        // Only the Alipay field is filled, so the screen refuses locally with a toast before any
        // request.
        activity.submitButton.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        activity.nameInput.setText("张三");
        activity.submitButton.performClick();
        // The button text changes only after the server answers the bind request, so the test
        // polls for it.
        TestEnv.waitFor(() -> "已绑定".contentEquals(activity.submitButton.getText()));
        assertFalse(activity.nameInput.isEnabled());
        // Both fields now sit on the server account, proving the bind went through the API.
        assertEquals("pay@example.com", account.get("alipay_account").getAsString());
        assertEquals("张三", account.get("alipay_name").getAsString());
    }

    @Test
    public void anAlreadyBoundAlipayAccountOpensReadOnly() {
        // When the local prefs already hold an account and a name, the screen opens with its
        // inputs disabled.
        prefs().edit().putString("alipay_account", "pay@example.com").putString("alipay_name", "张三").commit();
        BindAlipayActivity activity = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
        assertFalse(activity.alipayInput.isEnabled());
        assertEquals("pay@example.com", activity.alipayInput.getText().toString());
    }

    @Test
    public void incomeRecordsListTheUsersAdRewardsAndShowEmptyWithoutAny() {
        // Three records, one belonging to another user; only USER's two are listed.
        WalletData.adRecord(server, USER, 800, "2026-01-02 10:00:00");
        WalletData.adRecord(server, "13800000099", 300, "2026-01-02 11:00:00");
        WalletData.adRecord(server, USER, 500, "2026-01-03 09:00:00");
        IncomeRecordActivity activity = Robolectric.buildActivity(IncomeRecordActivity.class).setup().get();
        TestEnv.waitFor(() -> activity.recordList.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.recordList.getVisibility());
        // Two records for USER; index 0 holds the 500 record, so the later record comes first.
        assertEquals(2, activity.records.size());
        assertEquals(500, ((IncomeRecord) activity.records.get(0)).coins, 1e-9);
        // Row 1 is the 800 record, shown as a whole number followed by the coin unit.
        assertEquals("+800 金币", text(bind(activity.recordList, 1), R.id.tv_coins));

        // This user has no ad records, so the list loads empty.
        WalletData.login("13800000022", "0");
        ActivityController<IncomeRecordActivity> controller = Robolectric.buildActivity(IncomeRecordActivity.class);
        IncomeRecordActivity empty = controller.get();
        // Captured before setup; the load replaces the field with a new list, so a change of
        // reference signals completion even when the result is empty.
        ArrayList before = empty.records;
        controller.setup();
        TestEnv.waitFor(() -> empty.records != before);
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
    }

    @Test
    public void withdrawRecordsShowAmountStatusAndReasonAndANetworkError() {
        JsonObject record = new JsonObject();
        record.addProperty("id", 1);
        record.addProperty("user_name", USER);
        record.addProperty("amount", 3.5);
        // Status "2" is expected to show the rejected label, with the fail reason after a prefix
        // and the amount formatted to two decimals (3.5 gives "3.50").
        record.addProperty("status", "2");
        record.addProperty("create_time", "2026-01-02 10:00:00");
        record.addProperty("fail_reason", "账号不符");
        WalletData.records(server, "withdraw_records").add(record);
        WithdrawRecordActivity activity = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        // The adapter is set only after the records arrive, which makes it the signal to wait for.
        TestEnv.waitFor(() -> activity.recordAdapter != null);
        View item = bind(activity.recordList, 0);
        assertEquals("3.50 元", text(item, R.id.tv_amount));
        assertEquals("已拒绝", text(item, R.id.tv_status));
        assertEquals("原因：账号不符", text(item, R.id.tv_fail_reason));

        String api = System.getProperty("shoujisg.api");
        // Port 1 on loopback normally refuses connections, so the request fails and a network
        // error toast is expected.
        System.setProperty("shoujisg.api", "http://127.0.0.1:1/adm/api.php?action=");
        try {
            WithdrawRecordActivity offline = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
            TestEnv.waitFor(() -> offline.emptyView.getVisibility() == View.VISIBLE);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误: "));
        } finally {
            // Restored so later tests talk to the test server again.
            System.setProperty("shoujisg.api", api);
        }
    }

    @Test
    public void myTeamCountsInviteesAndListsTheirSubsidies() {
        // Two accounts name PTEAM as inviter and one names POTHER, so the team count is 2.
        WalletData.account(server, "13800000031", 0, "PM1", "PTEAM");
        WalletData.account(server, "13800000032", 0, "PM2", "PTEAM");
        WalletData.account(server, "13800000033", 0, "PM3", "POTHER");
        MyTeamActivity noSubsidies = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        // With no subsidy records the list shows its empty view and the income shows "0.00".
        TestEnv.waitFor(() -> noSubsidies.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("2", noSubsidies.teamCountText.getText().toString());
        assertEquals("0.00", noSubsidies.teamIncomeText.getText().toString());

        JsonObject subsidy = new JsonObject();
        // A subsidy whose inviter is USER adds 0.35 to the team income and appears as row 0 with
        // the member's name.
        subsidy.addProperty("inviter", USER);
        subsidy.addProperty("user_name", "13800000031");
        subsidy.addProperty("user_level", "一级成员");
        subsidy.addProperty("amount", 0.35);
        subsidy.addProperty("withdraw_time", "2026-01-02 10:00:00");
        subsidy.addProperty("subsidy_time", "2026-01-02 10:00:00");
        WalletData.records(server, "subsidy_records").add(subsidy);
        MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        TestEnv.waitFor(() -> team.recordAdapter != null);
        assertEquals("2", team.teamCountText.getText().toString());
        assertEquals("0.35", team.teamIncomeText.getText().toString());
        assertEquals("13800000031", text(bind(team.subsidyRecordList, 0), R.id.tv_user_name));
    }

    @Test
    public void contactServiceSavesTheQrImageAndGoesBack() {
        ContactServiceActivity activity = Robolectric.buildActivity(ContactServiceActivity.class).setup().get();
        activity.saveImageButton.performClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        activity.btnBack.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementsShowTheirTextAndCloseWithBack() {
        // Parallel arrays: screens[i] should display the string resource texts[i].
        Class<?>[] screens = {PrivacyAgreementActivity.class, UserAgreementActivity.class};
        int[] texts = {R.string.wallet_privacy_text, R.string.wallet_user_agreement_text};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass satisfies buildActivity's Activity bound for a Class<?> element.
            Activity activity = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            // The whole view tree is searched because no text view id is shared between the two
            // screens.
            assertTrue(hasText(activity.getWindow().getDecorView(), activity.getString(texts[i])));
            activity.findViewById(R.id.btn_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefs", 0);
    }

    /**
     * Creates and binds a holder directly, so any position can be checked without the RecyclerView
     * laying out rows.
     */
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns on the first TextView whose text matches; contentEquals also
     * compares styled CharSequence text.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
