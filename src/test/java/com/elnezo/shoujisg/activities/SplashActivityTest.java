/*
 * Robolectric tests that launch SplashActivity against the TestEnv server, and pick which branch
 * the launch takes by editing that server's JSON data first. The data edited covers update info,
 * risk config and login devices. start() builds the activity and polls until it either starts
 * another screen or shows a dialog. nextScreen() and dialogMessage() then report which of the two
 * happened. Each test asserts one outcome: landing on login or main, an update or risk-failure
 * dialog, or the activity finishing.
 */
package com.elnezo.shoujisg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.utils.SecurePrefs;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.TestEnv;

/** App start: update check, OAID, risk check, auto-login. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Replaced on every start(), so the helpers always read the latest launch; tests that call
     * start() twice check the second run.
     */
    private SplashActivity splash;

    @BeforeClass
    public static void startServer() {
        TestEnv.start();
    }

    @Before
    public void reset() {
        // Repeated before each test because the tests edit the server's data objects in place and
        // expect defaults for everything they do not touch.
        TestEnv.start();
    }

    /**
     * Returns the live JsonObject held in the server data, so addProperty on it changes what the
     * server answers to the next request; Gson gives null when the key is absent.
     */
    private JsonObject data(String key) {
        return TestEnv.server().data.getAsJsonObject(key);
    }

    /** Starts the app at its launcher screen and waits until it opens another screen or shows a dialog. */
    private void start() {
        // Clears dialogs from an earlier launch so dialogMessage() cannot report a stale one.
        ShadowAlertDialog.reset();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity does not consume the intent, so nextScreen() can still take it
        // after the wait.
        TestEnv.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null || dialogMessage() != null);
    }

    private String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog that is still showing counts; a dismissed one yields null, which keeps
        // start() waiting.
        return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
    }

    private String nextScreen() {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The short class name is relative to the package, e.g. ".activities.LoginActivity".
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void freshInstallGetsTheOaidPassesTheRiskCheckAndLandsOnLogin() {
        start();
        assertFalse(MyApplication.getInstance().getCachedOAID().isEmpty());
        assertEquals(".activities.LoginActivity", nextScreen());
    }

    @Test
    public void offeredUpdateDownloadsWithProgressAndOpensTheInstaller() {
        // A latest_version of "1.1" is expected to make the server offer an update, which the
        // splash screen shows as a dialog.
        data("update").addProperty("latest_version", "1.1");
        start();
        assertEquals("发现新版本，请更新后使用", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the download; the next started activity is the package
        // installer, opened once the file is complete.
        TestEnv.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void tooShortDownloadIsRefusedWithRetryAndExit() {
        data("update").addProperty("latest_version", "1.1");
        // With this apk_size the downloaded file is expected to be rejected as too short,
        // producing an error dialog with retry and exit.
        data("update").addProperty("apk_size", 50000);
        start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.waitFor(() -> String.valueOf(dialogMessage()).contains("APK文件异常"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The exit path finishes through the main looper, so it is idled before isFinishing() is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void riskFlagDecidesWhetherDeveloperModeBlocks() {
        // Developer settings are switched on in the Robolectric settings provider, so only the
        // server flag decides whether the check blocks.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        data("risk_config").addProperty("check_developer", true);
        start();
        assertEquals("风控检测失败：\n开发者模式已开启", dialogMessage());
        // The string "0" is expected to count as off, so the same device setting now passes and
        // the app reaches login.
        data("risk_config").addProperty("check_developer", "0");
        start();
        assertEquals(".activities.LoginActivity", nextScreen());
    }

    @Test
    public void outsideTheAllowedHoursIsBlocked() {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight, e.g. 14:30 gives 870.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // The window opens two hours from now and closes three hours from now, so the current time
        // is outside it; e.g. 870 gives "16:30" to "17:30".
        data("risk_config").addProperty("start_time", hhmm(minutes + 120));
        data("risk_config").addProperty("end_time", hhmm(minutes + 180));
        start();
        assertEquals("风控检测失败：\n不在允许的时间段内", dialogMessage());
    }

    private static String hhmm(int minutes) {
        // Wraps past midnight: at 23:30, 1410 + 120 = 1530 becomes 90, i.e. "01:30", so the window
        // still lies ahead.
        minutes %= 1440;
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    @Test
    public void tooManyDevicesBehindOneIpAreBlocked() {
        // With a limit of one device, the two extra entries in login_devices are expected to push
        // the count over the limit.
        data("risk_config").addProperty("ip_max_devices", 1);
        data("login_devices").addProperty("other-device-1", "127.0.0.7");
        data("login_devices").addProperty("other-device-2", "127.0.0.9");
        start();
        assertEquals("风控检测失败：\nIP设备数超限", dialogMessage());
    }

    @Test
    public void savedAccountLogsInBySelfAndAWrongOneGoesBackToLogin() {
        // A stored username plus a password saved through SecurePrefs is what makes the splash
        // screen try an automatic login.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefs", 0).edit().putString("username", "13800000000").commit();
        SecurePrefs.savePassword(RuntimeEnvironment.getApplication(), "123456");
        start();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(".activities.MainActivity", main.getComponent().getShortClassName());
        assertEquals("13800000000", main.getStringExtra("username"));

        // Only the password changes; the stored username stays, so the second launch again
        // attempts automatic login.
        SecurePrefs.savePassword(RuntimeEnvironment.getApplication(), "wrong-password");
        start();
        assertEquals(".activities.LoginActivity", nextScreen());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A failed automatic login is expected to clear the stored username, read through the same
        // prefs the activity's requestHelper uses.
        assertEquals("", splash.requestHelper.prefs.getString("username", ""));
    }
}
