/*
 * Carries a task id plus up to three object slots and, when run, switches on the id to perform one
 * bound action. The actions are: finishing a login, moving from the splash screen to the main
 * screen, forwarding to login or media callbacks, loading config, checking for an app update,
 * downloading the update file, or forwarding to static helpers. Each constructor fixes what the
 * slots hold, and run casts them back to the types its case expects. The update check and the
 * download use blocking network I/O, so they must run off the main thread, and they post their
 * results back to the UI thread.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.czhj.sdk.common.Database.SQLiteBuider;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.elnezo.shoujisg.activities.LoginActivity;
import com.elnezo.shoujisg.activities.MainActivity;
import com.elnezo.shoujisg.activities.SplashActivity;
import com.elnezo.shoujisg.utils.AdConfig;
import com.elnezo.shoujisg.utils.ConfigMarker;
import com.elnezo.shoujisg.utils.SecurePrefs;
import com.sigmob.sdk.base.models.rtb.BidResponse;
import app.callback.ActivityCallback;
import update.UpdateDialogHolder;
import ad.report.DispatchTask;
import ad.report.NetworkTask;
import ad.report.LoginCallback;
import playback.Dispatcher;
import playback.HandlerToken;
import playback.Payload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/** Runs one of several bound actions, selected by {@code taskId}. */
public final class DispatchRunnable implements Runnable {

    /**
     * What this slot holds depends on taskId. Each case in run casts it to one type, so a value
     * that does not match the id fails with ClassCastException when run is called.
     */
    public final int taskId;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * General constructor that stores the slots as given. The caller must pick values whose types
     * match the case that taskId selects.
     */
    public DispatchRunnable(int taskId, Object target, Object firstArg, Object secondArg) {
        this.taskId = taskId;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        // Any id outside 0 to 18, including a negative id, reaches the default branch rather than
        // failing.
        switch (this.taskId) {
            case 0: {
                // Finishes a password login. target wraps the LoginActivity, firstArg is the
                // message to toast, and secondArg is the username to remember.
                ActivityCallback callback = (ActivityCallback) this.target;
                LoginActivity activity = (LoginActivity) callback.activity;
                activity.passwordLoginButton.setEnabled(true);
                activity.passwordLoginButton.setText("登录");
                Toast.makeText(activity, (String) this.firstArg, Toast.LENGTH_SHORT).show();
                Log.d("LoginActivity", "=== startGame 被调用 ===");
                String username = (String) this.secondArg;
                Log.d("LoginActivity", "传入的用户名：".concat(username == null ? "null" : username));
                // The username goes into this editor, but the password is saved separately through
                // SecurePrefs, so only the username is committed by the apply call below.
                SharedPreferences.Editor editor = activity.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit();
                editor.putString("username", username);
                String password = activity.passwordInput.getText().toString().trim();
                // An empty or whitespace-only password field leaves any stored password unchanged.
                if (!password.isEmpty()) {
                    SecurePrefs.savePassword(activity, password);
                    Log.d("LoginActivity", "保存密码登录凭据（加密存储）");
                }
                editor.apply();
                // Other code reads the active user from this static field, so it is set before
                // MainActivity starts.
                AdConfig.currentUsername = username;
                Log.d("LoginActivity", "设置全局用户名：" + AdConfig.currentUsername);
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("username", username);
                activity.startActivity(intent);
                // Finishing the login screen removes it from the back stack, so Back from the main
                // screen does not return to it.
                activity.finish();
                return;
            }
            case 1: {
                // Completes auto-login from the splash screen. firstArg is only logged, and
                // secondArg is the username passed on.
                SplashHolder callback = (SplashHolder) this.target;
                Log.d("SplashActivity", "自动登录验证通过：" + this.firstArg);
                SplashActivity activity = callback.activity;
                Log.d("SplashActivity", "自动登录成功，跳转到主页面");
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("username", (String) this.secondArg);
                // NEW_TASK together with CLEAR_TASK clears the existing task, so MainActivity
                // becomes the only activity and the splash screen cannot be returned to.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            // Cases 2 and 3 behave the same. Both pass firstArg and secondArg to onSuccess in that
            // order.
            case 2:
                ((LoginCallback) this.target).onSuccess((String) this.firstArg, (String) this.secondArg);
                return;
            case 3:
                ((LoginCallback) this.target).onSuccess((String) this.firstArg, (String) this.secondArg);
                return;
            case 4:
                // Forwards the three slots, cast to the shown types, to a static helper.
                com.sigmob.sdk.base.db.a.c((SQLiteDatabase) this.target, (SQLiteBuider.Insert) this.firstArg,
                        (com.sigmob.sdk.base.db.a.a_2) this.secondArg);
                return;
            case 5:
                // Cases 5 through 10 each pass the three slots to a static method of the named
                // dispatcher or utility class in slot order.
                AudioRendererEventListener.EventDispatcher.d((AudioRendererEventListener.EventDispatcher) this.target,
                        (Format) this.firstArg, (DecoderReuseEvaluation) this.secondArg);
                return;
            case 6:
                DrmSessionEventListener.EventDispatcher.e((DrmSessionEventListener.EventDispatcher) this.target,
                        (DrmSessionEventListener) this.firstArg, (Exception) this.secondArg);
                return;
            case 7:
                MediaSourceEventListener.EventDispatcher.e((MediaSourceEventListener.EventDispatcher) this.target,
                        (MediaSourceEventListener) this.firstArg, (MediaLoadData) this.secondArg);
                return;
            case 8:
                Util.e((Dispatcher) this.target, (HandlerToken) this.firstArg, (Payload) this.secondArg);
                return;
            case 9:
                Util.c((HandlerToken) this.target, (Runnable) this.firstArg, this.secondArg);
                return;
            case 10:
                VideoRendererEventListener.EventDispatcher.i((VideoRendererEventListener.EventDispatcher) this.target,
                        (Format) this.firstArg, (DecoderReuseEvaluation) this.secondArg);
                return;
            case 11:
                // The argument order here differs from the slot order: firstArg is passed first,
                // then target as the Context, then secondArg. The constructor at the end builds
                // this case to match.
                AdConfig.loadConfig((String) this.firstArg, (Context) this.target, (ConfigMarker) this.secondArg);
                return;
            case 12: {
                // Checks the server for an app update
                String checkUrl = (String) this.firstArg;
                // Runnable posted whenever no update will be offered, including on errors, so the
                // caller always gets some continuation.
                SplashTask onNoUpdate = (SplashTask) this.secondArg;
                UpdateDialogHolder updater = (UpdateDialogHolder) this.target;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) (new URL(checkUrl)).openConnection();
                    // Ten-second connect and read limits keep a stalled server from blocking this
                    // worker indefinitely.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);

                    int responseCode = conn.getResponseCode();
                    Log.d("UpdateManager", "服务器响应码: " + responseCode);

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        // The body is collected as raw bytes and decoded once at the end. Decoding
                        // each 1024-byte chunk separately could split a multi-byte UTF-8 character
                        // across two reads.
                        ByteArrayOutputStream sb = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            sb.write(buffer, 0, len);
                        }
                        is.close();

                        String result = sb.toString("UTF-8");
                        Log.d("UpdateManager", "服务器返回: " + result);

                        JSONObject json = new JSONObject(result);
                        // optBoolean yields false when the key is missing or not a boolean, so a
                        // reply without has_update is treated as up to date.
                        boolean hasUpdate = json.optBoolean("has_update");
                        Log.d("UpdateManager", "has_update: " + hasUpdate);

                        // When an update exists, the download URL is handed to the UI thread as
                        // task 26 on the updater. Only the branch where has_update is false posts
                        // onNoUpdate.
                        if (hasUpdate) {
                            String downloadUrl = json.optString("download_url");
                            Log.d("UpdateManager", "download_url: " + downloadUrl);
                            (new Handler(Looper.getMainLooper())).post(new TaskRunnable(26, updater, downloadUrl));
                        } else {
                            Log.d("UpdateManager", "已是最新版本");
                            (new Handler(Looper.getMainLooper())).post(onNoUpdate);
                        }
                    } else {
                        Log.e("UpdateManager", "服务器返回非200: " + responseCode);
                        (new Handler(Looper.getMainLooper())).post(onNoUpdate);
                    }
                } catch (Exception e) {
                    // Malformed JSON, I/O failures and a bad URL all end here and continue the
                    // same way as the up-to-date path.
                    Log.e("UpdateManager", "检查更新失败: " + e.getMessage(), e);
                    (new Handler(Looper.getMainLooper())).post(onNoUpdate);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return;
            }
            case 13: {
                // Downloads the update APK, reporting progress to the activity
                String originalUrl = (String) this.firstArg;
                // Downloads the update file. firstArg is the URL from the update check, and
                // secondArg is the activity whose UI thread receives progress, success and
                // failure.
                SplashActivity activity = (SplashActivity) this.secondArg;
                UpdateDialogHolder updater = (UpdateDialogHolder) this.target;
                Context context = updater.context;

                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                File updateFile = null;

                try {
                    // The URL is resolved first. The unresolved original is the one passed to the
                    // failure handler below.
                    String downloadUrl = UpdateDialogHolder.resolveDownloadUrl(originalUrl);
                    URL url = new URL(downloadUrl);
                    Log.d("UpdateManager", "开始下载: " + downloadUrl);

                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    // Follows redirects, which HttpURLConnection allows only within the same
                    // protocol.
                    conn.setInstanceFollowRedirects(true);

                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 14; zh-CN) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
                    conn.setRequestProperty("Accept", "*/*");
                    // Asking for an uncompressed body keeps the byte count read in line with
                    // Content-Length, which the size check below relies on.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.setRequestProperty("Connection", "keep-alive");

                    conn.connect();

                    int responseCode = conn.getResponseCode();
                    Log.d("UpdateManager", "下载响应码: " + responseCode);

                    // On a non-200 reply, any error body is logged and then an exception routes
                    // control to the shared failure handling in the catch block.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        Log.e("UpdateManager", "下载失败，响应码: " + responseCode);

                        InputStream errorStream = conn.getErrorStream();
                        if (errorStream != null) {
                            StringBuilder errorSb = new StringBuilder();
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = errorStream.read(buffer)) != -1) {
                                errorSb.append(new String(buffer, 0, len));
                            }
                            errorStream.close();
                            Log.e("UpdateManager", "错误内容: " + errorSb.toString());
                        }

                        throw new Exception("服务器返回 " + responseCode);
                    }

                    int fileSize = conn.getContentLength();
                    Log.d("UpdateManager", "文件大小: " + fileSize);

                    // A missing or zero Content-Length becomes -1, meaning unknown. With an
                    // unknown size, progress reporting and the exact-size check are both skipped.
                    if (fileSize <= 0) {
                        fileSize = -1;
                    }

                    is = conn.getInputStream();

                    // App-specific external storage is used when available, with internal cache as
                    // the fallback. Either way, each download replaces the single file update.apk.
                    File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    if (downloadDir == null) {
                        downloadDir = context.getCacheDir();
                    }

                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }

                    updateFile = new File(downloadDir, "update.apk");
                    if (updateFile.exists()) {
                        updateFile.delete();
                    }

                    fos = new FileOutputStream(updateFile);

                    byte[] buffer = new byte[65536];
                    long totalRead = 0L;
                    int lastProgress = 0;
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        totalRead += len;

                        if (fileSize > 0) {
                            // The multiplication uses long values so that files over about 21 MB
                            // do not overflow an int. For example, 1,048,576 bytes of a
                            // 20,000,000-byte file gives 104,857,600 / 20,000,000, which is 5.
                            int progress = (int) (totalRead * 100L / fileSize);
                            // A progress value is posted only when it changes, which limits UI
                            // posts to about one per percent. Because lastProgress starts at 0, a
                            // value of 0 is never posted.
                            if (progress != lastProgress) {
                                activity.runOnUiThread(new DispatchTask(progress, 3, updater));
                                lastProgress = progress;
                            }
                        }
                    }

                    fos.flush();
                    fos.close();
                    // Setting fos to null stops the finally block from closing the stream a second
                    // time. The file length is read only after closing, so it includes all flushed
                    // data.
                    fos = null;

                    long downloadedSize = updateFile.length();
                    Log.d("UpdateManager", "下载完成，文件大小: " + downloadedSize + " bytes, 预期: " + fileSize);

                    // A known size must match exactly. For example, 19,500,000 bytes written
                    // against an expected 20,000,000 counts as a failure.
                    if (fileSize > 0 && downloadedSize != fileSize) {
                        Log.e("UpdateManager", "文件大小不匹配！下载" + downloadedSize + "，预期" + fileSize);
                        throw new Exception("文件不完整");
                    }

                    // Even when the size matches or is unknown, a file under 100,000 bytes is
                    // rejected.
                    if (downloadedSize < 100000L) {
                        Log.e("UpdateManager", "文件过小，可能不是有效的APK");
                        throw new Exception("APK文件异常");
                    }

                    // On success, the saved file is handed to the updater as task 27 on the UI
                    // thread.
                    activity.runOnUiThread(new TaskRunnable(27, updater, updateFile));
                } catch (Exception e) {
                    Log.e("UpdateManager", "下载失败: " + e.getMessage(), e);

                    // Some exceptions have no message, so the class name is used instead to give
                    // the failure handler non-null text.
                    String errorMsg = (e.getMessage() != null) ? e.getMessage() : e.getClass().getSimpleName();
                    // The failure task receives the original URL rather than the resolved one.
                    activity.runOnUiThread(new NetworkTask(updater, activity, errorMsg, originalUrl));
                } finally {
                    // Close failures are ignored here, so they cannot replace the outcome that has
                    // already been posted.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                        }
                    }

                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                        }
                    }

                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return;
            }
            case 14:
                // Cases 14 through 18 and the default case each forward the slots, cast as shown,
                // to a static helper.
                com.sigmob.sdk.base.network.e.i((com.sigmob.sdk.base.network.e.a) this.target,
                        (Exception) this.firstArg, (File) this.secondArg);
                return;
            case 15:
                com.sigmob.sdk.base.network.e.f((com.sigmob.sdk.base.network.e) this.target,
                        (String) this.firstArg, (com.sigmob.sdk.base.network.e.b) this.secondArg);
                return;
            case 16:
                // Here the argument order is target, secondArg as the Bitmap, then firstArg as the
                // String. The matching constructor below fills the slots in that order.
                com.sigmob.sdk.base.views.b.c((com.sigmob.sdk.base.views.b) this.target,
                        (Bitmap) this.secondArg, (String) this.firstArg);
                return;
            case 17:
                com.sigmob.sdk.mraid.a.c((com.sigmob.sdk.mraid.a) this.target, (String) this.firstArg,
                        (com.sigmob.sdk.mraid.c) this.secondArg);
                return;
            case 18:
                com.sigmob.sdk.nativead.b.b((com.sigmob.sdk.nativead.b) this.target,
                        (BidResponse) this.firstArg, (Context) this.secondArg);
                return;
            default:
                // The default case handles every id not listed above, so an unexpected id still
                // casts firstArg to String and secondArg to the shown type.
                com.windmill.sdk.utils.h.b(this.target, (String) this.firstArg,
                        (com.windmill.sdk.strategy.a) this.secondArg);
                return;
        }
    }

    // The third string is accepted but not stored.
    public DispatchRunnable(LoginCallback callback, String first, String unused, String second, int taskId) {
        // The caller chooses the id, and the onSuccess path is reached only with id 2 or 3. The
        // first and last strings become the two onSuccess arguments in that order.
        this.taskId = taskId;
        this.target = callback;
        this.firstArg = first;
        this.secondArg = second;
    }

    public DispatchRunnable(com.sigmob.sdk.base.views.b view, Bitmap bitmap, String text) {
        // Fixes id 16 and stores the bitmap in secondArg and the text in firstArg, matching the
        // argument order of case 16.
        this.taskId = 16;
        this.target = view;
        this.secondArg = bitmap;
        this.firstArg = text;
    }

    public DispatchRunnable(String value, Context context, ConfigMarker marker) {
        // Fixes id 11 and stores the context in target, so that case 11 can pass it as the second
        // argument of loadConfig.
        this.taskId = 11;
        this.firstArg = value;
        this.target = context;
        this.secondArg = marker;
    }
}
