/*
 * Runs the login, register and logout screens against the server that TestEnv restarts before each
 * test. Helpers type into EditText views by id and click the screen's button. Refusals made on the
 * device are read from the latest toast straight away. Server answers are awaited with
 * TestEnv.waitFor until the button is enabled again or the activity finishes. nextScreen gives the
 * short class name of the next started activity, or null when none was started.
 */
package com.elnezo.shoujisg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.R;
import com.elnezo.shoujisg.utils.AdConfig;
import com.elnezo.shoujisg.utils.SecurePrefs;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TestEnv;

/** Login, register and logout against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private static final String NEW_PHONE = "13912345678";

    @BeforeClass
    public static void startServer() {
        TestEnv.start();
    }

    @Before
    public void reset() {
        TestEnv.start();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /**
     * Builds a fresh LoginActivity and clicks password login without waiting, leaving callers to
     * wait for the outcome they expect.
     */
    private static LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_phone_password, phone);
        type(activity, R.id.et_password, password);
        activity.passwordLoginButton.performClick();
        return activity;
    }

    @Test
    public void loginIsRefusedOnTheDeviceAndByTheServer() {
        login("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login("13800000000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        String oaid = MyApplication.getInstance().getCachedOAID();
        // The cached device id is cleared to trigger the device-info refusal, then restored so the
        // wrong-password login below reaches the server.
        MyApplication.updateOaid(MyApplication.getInstance(), "");
        login("13800000000", "123456");
        assertEquals("设备信息获取失败，请重启应用后重试", ShadowToast.getTextOfLatestToast());
        MyApplication.updateOaid(MyApplication.getInstance(), oaid);

        LoginActivity activity = login("13800000000", "654321");
        // The button stays disabled while the request is in flight. Its re-enabling marks the
        // server's wrong-password answer, and no next screen is started.
        assertFalse(activity.passwordLoginButton.isEnabled());
        TestEnv.waitFor(() -> activity.passwordLoginButton.isEnabled());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(activity));
    }

    @Test
    public void loginSavesTheAccountAndOpensTheMainScreen() throws Exception {
        LoginActivity activity = login("13800000000", "123456");
        TestEnv.waitFor(activity::isFinishing);
        // A successful login opens MainActivity, sets the static username, stores promotion id
        // "888888" and keeps a password that reads back as "123456" through SecurePrefs.
        assertEquals(".activities.MainActivity", nextScreen(activity));
        assertEquals("13800000000", AdConfig.currentUsername);
        assertEquals("888888", activity.authHelper.prefs.getString("promotion_id", ""));
        assertEquals("123456", SecurePrefs.getSecurePrefs(activity).getString("encrypted_password", ""));
    }

    private static RegisterActivity register(String phone, String code, String password, String confirm, String invite) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.et_phone, phone);
        type(activity, R.id.et_sms_code, code);
        type(activity, R.id.et_password, password);
        type(activity, R.id.et_confirm_password, confirm);
        type(activity, R.id.et_invite_code, invite);
        return activity;
    }

    /**
     * Clicks get-code, waits for the sent toast, then reads from "sms_codes" the code the server
     * stored for the typed phone, so the test submits the real code.
     */
    private static String smsCode(RegisterActivity activity) {
        activity.getCodeButton.performClick();
        TestEnv.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return TestEnv.server().data.getAsJsonObject("sms_codes").get(activity.phoneInput.getText().toString()).getAsString();
    }

    @Test
    public void registerRefusesEachBadInputOnTheDevice() {
        // A ten-digit phone sets an error on the phone field and leaves the code button enabled,
        // so no code request starts.
        RegisterActivity activity = register("1391234567", "", "", "", "");
        activity.getCodeButton.performClick();
        assertEquals("手机号格式不正确", String.valueOf(activity.phoneInput.getError()));
        assertTrue(activity.getCodeButton.isEnabled());
        // Each row is phone, code, password, confirmation, invite code and expected toast. Each
        // row has one bad field: an empty phone, an empty code, a five-character password, a
        // mismatched confirmation or an empty invite code.
        String[][] cases = {
                {"", "111111", "123456", "123456", "888888", "请输入手机号"},
                {NEW_PHONE, "", "123456", "123456", "888888", "请输入验证码"},
                {NEW_PHONE, "111111", "12345", "12345", "888888", "密码至少6位"},
                {NEW_PHONE, "111111", "123456", "1234567", "888888", "两次输入的密码不一致"},
                {NEW_PHONE, "111111", "123456", "123456", "", "请输入邀请码"},
        };
        for (String[] c : cases) {
            register(c[0], c[1], c[2], c[3], c[4]).registerButton.performClick();
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void wrongSmsCodeIsRefusedByTheServer() {
        RegisterActivity activity = register(NEW_PHONE, "", "123456", "123456", "888888");
        String code = smsCode(activity);
        assertFalse(activity.getCodeButton.isEnabled());
        // Chooses "000000", or "000001" when the real code is "000000", so the typed code always
        // differs. The server must then refuse it and create no account.
        type(activity, R.id.et_sms_code, code.equals("000000") ? "000001" : "000000");
        activity.registerButton.performClick();
        TestEnv.waitFor(() -> activity.registerButton.isEnabled());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(TestEnv.server().account(NEW_PHONE));
    }

    @Test
    public void registeredAccountCanLogIn() {
        RegisterActivity activity = register(NEW_PHONE, "", "abcdef", "abcdef", "888888");
        type(activity, R.id.et_sms_code, smsCode(activity));
        activity.registerButton.performClick();
        TestEnv.waitFor(activity::isFinishing);
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        // The invite code typed at registration is saved as the new account's inviter.
        assertEquals("888888", TestEnv.server().account(NEW_PHONE).get("inviter").getAsString());

        LoginActivity login = login(NEW_PHONE, "abcdef");
        TestEnv.waitFor(login::isFinishing);
        assertEquals(".activities.MainActivity", nextScreen(login));
    }

    @Test
    public void logoutClearsTheAccountAndReturnsToLogin() throws Exception {
        LoginActivity login = login("13800000000", "123456");
        TestEnv.waitFor(login::isFinishing);
        assertEquals(".activities.MainActivity", nextScreen(login));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the mine tab and idling makes the logout button available. Confirming the dialog
        // must open login and clear the stored username, the saved password and the static
        // username.
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.btn_logout).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals(".activities.LoginActivity", nextScreen(main));
        assertEquals("", main.getSharedPreferences("UserPrefs", 0).getString("username", ""));
        assertEquals("", SecurePrefs.getSecurePrefs(RuntimeEnvironment.getApplication()).getString("encrypted_password", ""));
        assertEquals("", AdConfig.currentUsername);
    }
}
