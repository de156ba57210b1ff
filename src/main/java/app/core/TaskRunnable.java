/*
 * Runs one small deferred action picked by an integer id, using the target and payload given at
 * construction, cast to the types that id expects. Ids 0 to 13 and 25 to 27 drive app screens and
 * callbacks. They restore the login button, show the risk-check failure dialog and send the user
 * to login after a failed auto-login. They also turn network exceptions into messages for
 * UI-thread runnables or callbacks, fill the income list, and show the update and install steps.
 * Id 24 runs the whole device risk check with switches fetched from the server, then posts the
 * outcome to the main thread, where a TaskRunnable with id 25 delivers failures.
 */
package app.core;

import com.elnezo.shoujisg.utils.AdConfig;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.util.ConditionVariable;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.elnezo.shoujisg.activities.IncomeRecordActivity;
import com.elnezo.shoujisg.activities.LoginActivity;
import com.elnezo.shoujisg.activities.SplashActivity;
import com.elnezo.shoujisg.utils.DialogClickHandler;
import com.elnezo.shoujisg.utils.ValidationCallback;

import app.adapter.IncomeRecordAdapter;
import app.callback.ActivityCallback;
import app.dispatch.TaskRunner;
import app.util.ErrorMessageFormatter;
import app.media.OperationSource;
import app.media.PendingOperation;
import update.UpdateDialogHolder;
import ad.report.UserInfoCallback;
import ad.report.LoginCallback;
import ad.report.SimpleCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run; any value other than 0 to 28 falls to the default branch.
     */
    public final int taskId;
    /**
     * Target and payload are untyped so one class can carry every action; each branch casts them,
     * and a mismatched type throws ClassCastException when run.
     */
    public final Object target;
    public final Object payload;

    public TaskRunnable(int taskId, Object target, Object payload) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                // Re-enables the password login button and resets its label to 登录 (log in) before
                // toasting the payload, so the user can try again.
                LoginActivity loginActivity = (LoginActivity) ((ActivityCallback) this.target).activity;
                loginActivity.passwordLoginButton.setEnabled(true);
                loginActivity.passwordLoginButton.setText("登录");
                Toast.makeText(loginActivity, (String) this.payload, Toast.LENGTH_SHORT).show();
                return;
            }
            case 1: {
                SplashHolder splashHolder = (SplashHolder) this.target;
                // Joins the failure reasons one per line under a fixed heading; e.g. two reasons
                // give three lines of message text.
                String errorText = "风控检测失败：\n" + TextUtils.join("\n", (ArrayList<String>) this.payload);
                // The dialog is not cancelable, so the exit button's listener is the only way to
                // close it.
                new AlertDialog.Builder(splashHolder.activity)
                        .setTitle("检测失败")
                        .setMessage(errorText)
                        .setPositiveButton("退出", new ExitDialogClickListener(splashHolder.activity, 0))
                        .setCancelable(false)
                        .show();
                return;
            }
            case 2: {
                SplashHolder splashHolder = (SplashHolder) this.target;
                String message = (String) this.payload;
                Log.d("SplashActivity", "自动登录验证失败：" + message);
                SplashActivity splashActivity = splashHolder.activity;
                Toast.makeText(splashActivity, message, Toast.LENGTH_SHORT).show();
                // Clears every value in the request helper's preferences before leaving, so
                // nothing saved earlier carries over into the login screen.
                splashActivity.requestHelper.prefs.edit().clear().apply();
                Log.d("SplashActivity", "跳转到登录页");
                Intent intent = new Intent(splashActivity, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK drops the existing back stack, so back from the login
                // screen does not return to the splash; finish() also ends this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                splashActivity.startActivity(intent);
                splashActivity.finish();
                return;
            }
            case 3: {
                ActivityCallback callback = (ActivityCallback) this.target;
                Exception exception = (Exception) this.payload;
                // The message is the fixed prefix plus the exception, formatted by
                // ErrorMessageFormatter, then handed to an IncomeFetchTask with mode 0;
                // runOnUiThread makes that follow-up run on the main thread whichever thread runs
                // this branch.
                StringBuilder sb = new StringBuilder();
                sb.append("网络错误: ");
                String message = ErrorMessageFormatter.appendMessage(exception, sb);
                IncomeFetchTask messageRunnable = new IncomeFetchTask(callback, message, 0);
                callback.activity.runOnUiThread(messageRunnable);
                return;
            }
            case 4: {
                SimpleCallback simpleCallback = (SimpleCallback) this.target;
                // A null callback is allowed; the error is then dropped.
                if (simpleCallback != null) {
                    // Only getMessage() is appended, so an exception without a message gives 网络错误:
                    // null.
                    simpleCallback.onError("网络错误: " + ((Exception) this.payload).getMessage());
                    return;
                }
                return;
            }
            case 5: {
                UserInfoCallback userInfoCallback = (UserInfoCallback) this.target;
                if (userInfoCallback != null) {
                    userInfoCallback.onError("网络错误: " + ((Exception) this.payload).getMessage());
                    return;
                }
                return;
            }
            case 6: {
                TransferCallback pageCallback = (TransferCallback) this.target;
                Exception exception = (Exception) this.payload;
                StringBuilder sb = new StringBuilder();
                sb.append("网络错误: ");
                String message = ErrorMessageFormatter.appendMessage(exception, sb);
                // Same pattern as id 3, with a TransferToastTask in mode 0.
                TransferToastTask pageRunnable = new TransferToastTask(pageCallback, message, 0);
                pageCallback.activity.runOnUiThread(pageRunnable);
                return;
            }
            case 7: {
                ActivityCallback callback = (ActivityCallback) this.target;
                Exception exception = (Exception) this.payload;
                StringBuilder sb = new StringBuilder();
                sb.append("网络错误: ");
                String message = ErrorMessageFormatter.appendMessage(exception, sb);
                // Unlike ids 3, 6, 8 and 9, this branch passes mode 1 to its follow-up runnable.
                BindAlipayToastTask noticeRunnable = new BindAlipayToastTask(callback, message, 1);
                callback.activity.runOnUiThread(noticeRunnable);
                return;
            }
            case 8: {
                WithdrawRecordHolder holder = (WithdrawRecordHolder) this.target;
                Exception exception = (Exception) this.payload;
                StringBuilder sb = new StringBuilder();
                sb.append("网络错误: ");
                String message = ErrorMessageFormatter.appendMessage(exception, sb);
                FetchWithdrawTask withdrawRunnable = new FetchWithdrawTask(holder, message, 0);
                holder.activity.runOnUiThread(withdrawRunnable);
                return;
            }
            case 9: {
                RegisterCallback requestCallback = (RegisterCallback) this.target;
                Exception exception = (Exception) this.payload;
                StringBuilder sb = new StringBuilder();
                sb.append("网络错误: ");
                String message = ErrorMessageFormatter.appendMessage(exception, sb);
                RequestRunnable requestRunnable = new RequestRunnable(requestCallback, message, 0);
                requestCallback.activity.runOnUiThread(requestRunnable);
                return;
            }
            case 10: {
                LoginCallback loginCallback = (LoginCallback) this.target;
                if (loginCallback != null) {
                    // Unlike id 11, the payload is already the message text and is passed on
                    // unchanged.
                    loginCallback.onError((String) this.payload);
                }
                return;
            }
            case 11: {
                LoginCallback loginCallback = (LoginCallback) this.target;
                if (loginCallback != null) {
                    loginCallback.onError("网络错误: " + ((Exception) this.payload).getMessage());
                }
                return;
            }
            case 12:
                ((RegisterCallback) this.target).onError("网络错误: " + ((Exception) this.payload).getMessage());
                return;
            case 13: {
                IncomeRecordActivity activity = (IncomeRecordActivity) ((ActivityCallback) this.target).activity;
                ArrayList records = (ArrayList) this.payload;
                // The list is stored on the activity before the empty check, so an empty result
                // still replaces any earlier records.
                activity.records = records;
                // With no records the list is hidden and the empty view shown; otherwise the
                // reverse, with the stored list bound through an adapter.
                if (records.isEmpty()) {
                    activity.recordList.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                activity.recordList.setVisibility(View.VISIBLE);
                activity.emptyView.setVisibility(View.GONE);
                // A new adapter is made on every delivery rather than updating an existing one.
                IncomeRecordAdapter adapter = new IncomeRecordAdapter();
                adapter.items = activity.records;
                activity.recordList.setAdapter(adapter);
                return;
            }
            case 14:
                // Ids 14 and 16 to 23 only unpack target and payload into the types the named
                // static helper takes and call it; no other work happens here.
                ViewTransition.a((ViewTransition) this.target, (View[]) this.payload);
                return;
            case 15:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.payload);
                return;
            case 16:
                AudioRendererEventListener.EventDispatcher.c((AudioRendererEventListener.EventDispatcher) this.target, (String) this.payload);
                return;
            case 17:
                DefaultAudioSink.a((AudioTrack) this.target, (ConditionVariable) this.payload);
                return;
            case 18:
                NetworkTypeObserver.a((NetworkTypeObserver) this.target, (NetworkTypeObserver.Listener) this.payload);
                return;
            case 19:
                Util.a((PendingOperation) this.target, (OperationSource) this.payload);
                return;
            case 20:
                VideoRendererEventListener.EventDispatcher.f((VideoRendererEventListener.EventDispatcher) this.target, (VideoSize) this.payload);
                return;
            case 21:
                VideoRendererEventListener.EventDispatcher.j((VideoRendererEventListener.EventDispatcher) this.target, (String) this.payload);
                return;
            case 22:
                VideoRendererEventListener.EventDispatcher.b((VideoRendererEventListener.EventDispatcher) this.target, (Exception) this.payload);
                return;
            case 23:
                SphericalGLSurfaceView.b((SphericalGLSurfaceView) this.target, (SurfaceTexture) this.payload);
                return;
            case 24: {
                // Each detected problem appends one reason here, and only whether this list is
                // empty decides pass or fail at the end.
                ArrayList<String> errors = new ArrayList<String>();
                Context context = (Context) this.target;
                JSONObject config = null;
                HttpURLConnection conn = null;
                try {
                    // Lets everything on the current thread through StrictMode, so the blocking
                    // HTTP request below is not flagged by it.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                    
                    String apiUrl = AdConfig.apiUrl("getRiskConfigAll");
                    URL url = new URL(apiUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Five-second limits on connecting and on reading, so a stalled server ends
                    // the fetch with an exception instead of holding up the check.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    
                    int responseCode = conn.getResponseCode();
                    // Only a 200 response is read; its lines are joined with no separator, which
                    // does not affect parsing the JSON.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        reader.close();
                        
                        JSONObject responseJson = new JSONObject(response.toString());
                        // config comes from data only when success is true; a false flag, a
                        // non-200 code or any exception leaves it null.
                        if (responseJson.optBoolean("success", false)) {
                            config = responseJson.optJSONObject("data");
                        }
                    } else {
                        Log.e("RiskControlChecker", "获取风控配置失败，响应码: " + responseCode);
                    }
                } catch (Exception e) {
                    androidx.constraintlayout.core.a.x(e, new StringBuilder("获取风控配置异常: "), "RiskControlChecker");
                } finally {
                    // The connection is closed in every outcome, including after an exception.
                    if (conn != null) conn.disconnect();
                }
                
                // 如果配置为空，使用默认值
                if (config == null) {
                    // With an empty object every isEnabled call below sees no server keys and
                    // works only with the boolean passed alongside its key.
                    config = new JSONObject();
                }

                // 检查模拟器
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "check_emulator", true)) {
                    if (com.elnezo.shoujisg.utils.DeviceChecker.isEmulator()) {
                        errors.add("检测到模拟器环境");
                    }
                }

                // 检查网络
                boolean netOk = false;
                // The network check has no config key and runs every time; a missing
                // ConnectivityManager and no active network both count as failure.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    netOk = ni != null && ni.isConnectedOrConnecting();
                    Log.d("RiskControlChecker", "网络检测: " + (netOk ? "通过" : "失败"));
                }
                if (!netOk) {
                    errors.add("网络连接异常");
                }

                // 检查 Root
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "check_root", true)) {
                    if (com.elnezo.shoujisg.utils.DeviceChecker.isRooted()) {
                        errors.add("检测到Root");
                    }
                }

                // 检查 Magisk
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "check_magisk", true)) {
                    if (com.elnezo.shoujisg.utils.DeviceChecker.isMagiskInstalled()) {
                        errors.add("检测到Magisk");
                    }
                }

                // 检查开发者模式
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "check_developer", false)) {
                    if (com.elnezo.shoujisg.utils.DeviceChecker.isDeveloperModeEnabled(context)) {
                        errors.add("开发者模式已开启");
                    }
                }

                // 检查USB调试
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "check_usb_debug", false)) {
                    if (com.elnezo.shoujisg.utils.DeviceChecker.isUSBDebuggingEnabled(context)) {
                        errors.add("USB调试已开启");
                    }
                }

                // 检查无障碍服务
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "check_accessibility", false)) {
                    if (com.elnezo.shoujisg.utils.DeviceChecker.isAccessibilityEnabled(context)) {
                        errors.add("无障碍服务已开启");
                    }
                }

                // 检查蓝牙
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "check_bluetooth", false)) {
                    if (com.elnezo.shoujisg.utils.DeviceChecker.isBluetoothEnabled()) {
                        errors.add("蓝牙已开启");
                    }
                }

                // 检查分身应用
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "check_clone_app", false)) {
                    if (com.elnezo.shoujisg.utils.DeviceChecker.hasCloneApp(context, null)) {
                        errors.add("检测到分身应用");
                    }
                }

                // 检查开机时长
                boolean bootTimeFail = false;
                // The boot-time check also has no on/off key; only its hour threshold is read from
                // the config.
                try {
                    Log.d("RiskControlChecker", "========== 开始开机时长检测 ==========");
                    int requiredHours = com.bytedance.mtesttools.api.RiskConfig.bootHours(config);
                    Log.d("RiskControlChecker", "步骤0 - 读取服务器配置");
                    Log.d("RiskControlChecker", "  - 开机时长阈值: " + requiredHours + " 小时");
                    long currentTime = System.currentTimeMillis();
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Wall-clock time minus time since boot gives the boot instant, and
                    // subtracting that from the clock again gives back about elapsedRealtime; e.g.
                    // 9,000,000 ms since boot gives 9000 s, 150 min and 2 whole hours.
                    long bootTimeStamp = currentTime - elapsedRealtime;
                    long uptimeSeconds = (System.currentTimeMillis() - bootTimeStamp) / 1000;
                    long uptimeHours = uptimeSeconds / 3600;
                    long uptimeMinutes = uptimeSeconds / 60;
                    Log.d("RiskControlChecker", "步骤1 - 计算开机时长");
                    Log.d("RiskControlChecker", "  - 开机时间点: " + bootTimeStamp);
                    Log.d("RiskControlChecker", "  - 经过毫秒数: " + (System.currentTimeMillis() - bootTimeStamp));
                    Log.d("RiskControlChecker", "  - 开机时长: " + uptimeHours + " 小时 (" + uptimeMinutes + " 分钟, " + uptimeSeconds + " 秒)");
                    
                    // Hours are truncated, so with a threshold of 3 a device up for 2 h 59 min
                    // fails, while a threshold of 0 or below never fails.
                    if (uptimeHours < requiredHours) {
                        bootTimeFail = true;
                        Log.w("RiskControlChecker", "❌ 开机时长不足" + requiredHours + "小时（当前：" + uptimeHours + "小时），检测不通过");
                        Log.d("RiskControlChecker", "================================");
                    } else {
                        Log.d("RiskControlChecker", "✅ 开机时长正常（>= " + requiredHours + "小时），检测通过");
                        Log.d("RiskControlChecker", "================================");
                    }
                } catch (Exception e) {
                    // If anything in this check throws, bootTimeFail stays false and no reason is
                    // added.
                    Log.e("RiskControlChecker", "❌ 计算开机时长失败: " + e.getMessage());
                    Log.e("RiskControlChecker", "异常类型: " + e.getClass().getName());
                    Log.d("RiskControlChecker", "================================");
                }
                if (bootTimeFail) errors.add("开机时长异常");

                // 检查禁止的应用
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "enable_package", false)) {
                    if (com.elnezo.shoujisg.utils.DeviceChecker.checkForbiddenPackages(context)) {
                        errors.add("检测到禁止的应用");
                    }
                }

                // 检查IP限制
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "enable_ip_limit", false)) {
                    // The whole config is passed in, and true here means the limit is exceeded;
                    // the time check below is the opposite and fails on false.
                    if (com.elnezo.shoujisg.utils.DeviceChecker.checkIPLimit(config)) {
                        errors.add("IP设备数超限");
                    }
                }

                // 检查时间限制
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "enable_time_limit", false)) {
                    if (!com.elnezo.shoujisg.utils.DeviceChecker.checkTimeRange(config)) {
                        errors.add("不在允许的时间段内");
                    }
                }

                // 检查出厂设置
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "enable_first_boot", true)) {
                    if (com.elnezo.shoujisg.utils.DeviceChecker.checkFactoryReset(context)) {
                        errors.add("检测到恢复出厂设置");
                    }
                }

                // 检查Xposed（如果服务器没配置，默认开启）
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "check_xposed", true)) {
                    if (com.elnezo.shoujisg.utils.DeviceChecker.isXposedInstalled(context)) {
                        errors.add("检测到Xposed框架");
                    }
                }

                // 检查Bootloader（如果服务器没配置，默认开启）
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "check_bl_unlock", true)) {
                    if (com.elnezo.shoujisg.utils.DeviceChecker.isBootloaderUnlocked()) {
                        errors.add("检测到Bootloader解锁");
                    }
                }

                // 检查VPN（如果服务器没配置，默认开启）
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "check_vpn", true)) {
                    if (com.elnezo.shoujisg.utils.DeviceChecker.isVPNConnected(context)) {
                        errors.add("检测到VPN连接");
                    }
                }

                // 检查OTG USB（如果服务器没配置，默认关闭）
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "check_screen_record", false)) {
                    if (com.elnezo.shoujisg.utils.DeviceChecker.isOTGUSBConnected(context)) {
                        errors.add("检测到USB设备连接");
                    }
                }

                // 检查SIM卡（如果服务器没配置，默认关闭）
                if (com.bytedance.mtesttools.api.RiskConfig.isEnabled(config, "check_sim", false)) {
                    if (com.elnezo.shoujisg.utils.DeviceChecker.isSIMAbsent(context)) {
                        errors.add("未检测到SIM卡");
                    }
                }

                // The payload is the ValidationCallback while the target was the Context; results
                // go through a main-looper Handler, so the callback side runs on the main thread.
                final ValidationCallback callback = (ValidationCallback) this.payload;
                if (errors.isEmpty()) {
                    Log.d("RiskControlChecker", "风控检测通过");
                    // On success a TaskRunner with code 19 carries the callback.
                    new Handler(Looper.getMainLooper()).post(new TaskRunner(callback, 19));
                } else {
                    Log.e("RiskControlChecker", "风控检测失败: " + errors);
                    // On failure this class is reused with id 25, which calls onFail with the
                    // collected list once it reaches the main thread.
                    new Handler(Looper.getMainLooper()).post(new TaskRunnable(25, callback, errors));
                }
                return;
            }
            case 25:
                ((ValidationCallback) this.target).onFail((ArrayList) this.payload);
                return;
            case 26: {
                UpdateDialogHolder updateHolder = (UpdateDialogHolder) this.target;
                AlertDialog.Builder builder = new AlertDialog.Builder(updateHolder.activity)
                        .setTitle("发现新版本")
                        .setMessage("发现新版本，请更新后使用")
                        .setCancelable(false);
                String apkUrl = (String) this.payload;
                // The dialog cannot be dismissed; its only button hands the holder and the APK URL
                // from the payload to a DialogClickHandler in mode 0.
                builder.setPositiveButton("立即更新", new DialogClickHandler(0, updateHolder, apkUrl)).show();
                return;
            }
            case 27: {
                UpdateDialogHolder apkHolder = (UpdateDialogHolder) this.target;
                Dialog progressDialog = apkHolder.progressDialog;
                // Any showing progress dialog is closed first, whether or not the file exists.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                File apkFile = (File) this.payload;
                // If the file is missing nothing more happens; otherwise an ACTION_VIEW intent
                // with the APK MIME type is sent to open it.
                if (apkFile.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Context context = apkHolder.context;
                    // The file is shared as a content URI from FileProvider under the package name
                    // plus .fileprovider, which must match the provider's declared authority; the
                    // read-permission flag lets the receiving app open it.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // A failure to start the installer is caught here and does not propagate to
                    // the caller.
                    try {
                        apkHolder.activity.startActivity(intent);
                    } catch (Exception e) {
                        androidx.constraintlayout.core.a.x(e, new StringBuilder("启动安装失败: "), "UpdateManager");
                    }
                }
                return;
            }
            case 28:
                // Id 28 and every id not listed above forward target and payload to SDK helpers;
                // an unknown id lands in the default branch and must carry that branch's types.
                com.sigmob.sdk.base.utils.x.b((ViewGroup) this.target, (View) this.payload);
                return;
            default:
                com.sigmob.sdk.base.views.b.a((com.sigmob.sdk.base.views.b) this.target, (String) this.payload);
                return;
        }
    }
}
