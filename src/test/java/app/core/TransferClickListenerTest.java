/*
 * Drives the balance-transfer screen under Robolectric and checks its answers against the server
 * that TestEnv starts. Before each test, accounts() seeds a sender holding 10 and a receiver
 * holding 1, and logs the sender in on the device with balance "10.0". submit() fills the phone
 * and amount inputs and clicks the submit button. Refusals made on the device are read from the
 * latest toast straight away. Server round trips are awaited with TestEnv.waitFor before the
 * balances are checked.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnezo.shoujisg.R;
import com.elnezo.shoujisg.WalletData;
import com.elnezo.shoujisg.activities.TransferBalanceActivity;
import com.google.gson.JsonObject;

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
public class TransferClickListenerTest {
    static final String FROM = "13800000011";
    static final String TO = "13800000012";
    private JsonObject sender;
    private JsonObject receiver;

    @BeforeClass
    public static void startServer() {
        TestEnv.start();
    }

    @Before
    public void accounts() {
        StandInServer server = TestEnv.start();
        // sender and receiver are the JsonObjects placed in the server's accounts map, so the
        // balance assertions below read the values the server left in them.
        sender = WalletData.account(server, FROM, 10, "PFROM", "");
        receiver = WalletData.account(server, TO, 1, "PTO", "");
        WalletData.login(FROM, "10.0");
    }

    @Test
    public void eachInvalidInputIsRefusedOnTheDevice() {
        TransferBalanceActivity activity = open();
        // Each row is a phone, an amount and the expected toast: a ten-digit phone, the sender's
        // own phone, a non-numeric amount, and 10.01, which exceeds the 10.0 balance.
        String[][] cases = {
                {"1380000001", "1", "请输入正确的好友手机号"},
                {FROM, "1", "不能转赠给自己"},
                {TO, "abc", "请输入正确的转赠金额"},
                {TO, "10.01", "余额不足"},
        };
        for (String[] c : cases) {
            submit(activity, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // An empty username logs the device out, so even a valid phone and amount must be refused
        // before any transfer, and the sender keeps 10.0.
        WalletData.login("", "10.0");
        submit(open(), TO, "1");
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertEquals(10.0, sender.get("balance").getAsDouble(), 1e-9);
    }

    @Test
    public void aTransferToAnUnknownAccountIsRefusedByTheServer() {
        TransferBalanceActivity activity = open();
        submit(activity, "13900000099", "1");
        TestEnv.waitFor(() -> ShadowToast.showedToast("接收方账号不存在"));
        assertFalse(activity.isFinishing());
        assertEquals(10.0, sender.get("balance").getAsDouble(), 1e-9);
    }

    @Test
    public void aTransferMovesTheMoneyOnTheServerAndOnTheDevice() {
        TransferBalanceActivity activity = open();
        submit(activity, TO, "2.5");
        // Waiting for the screen to finish covers the server round trip. Afterwards 2.5 has moved
        // from the sender (10 to 7.5) to the receiver (1 to 3.5), and "7.5" is stored as a string
        // in UserPrefs.
        TestEnv.waitFor(activity::isFinishing);
        assertTrue(ShadowToast.showedToast("转赠成功，余额已更新"));
        assertEquals(7.5, sender.get("balance").getAsDouble(), 1e-9);
        assertEquals(3.5, receiver.get("balance").getAsDouble(), 1e-9);
        assertEquals("7.5", activity.getSharedPreferences("UserPrefs", 0).getString("balance", ""));
    }

    private static TransferBalanceActivity open() {
        // setup() runs the full activity lifecycle, so each call starts from a fresh screen with
        // empty inputs.
        return Robolectric.buildActivity(TransferBalanceActivity.class).setup().get();
    }

    /**
     * Sets the public input fields directly, then clicks the real button, so the screen's own
     * click handler does the checking.
     */
    private static void submit(TransferBalanceActivity activity, String phone, String amount) {
        activity.friendPhoneInput.setText(phone);
        activity.amountInput.setText(amount);
        activity.findViewById(R.id.btn_submit).performClick();
    }
}
