/*
 * Runs one of several jobs chosen by an integer mode, using four untyped Object slots whose
 * meaning depends on that mode. Mode 0 posts a phone-and-password login with device and IP
 * details, stores the returned account data and reports through a LoginCallback. Mode 1 binds an
 * Alipay account and reports through UiResultTask, and mode 3 shows a download-failure dialog.
 * Other modes forward the slots to static SDK methods. Each constructor fixes the mode and slot
 * layout that run() later casts back, so a slot of the wrong type fails with ClassCastException;
 * network results are posted to the main looper.
 */
package ad.report;

import com.elnezo.shoujisg.utils.AdConfig;
import app.callback.ActivityCallback;
import app.core.DispatchRunnable;
import app.core.ExitDialogClickListener;
import app.core.TaskRunnable;
import update.UpdateDialogHolder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.elnezo.shoujisg.activities.SplashActivity;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class NetworkTask implements Runnable {
    /**
     * Selects the branch in run(). The dedicated constructors set 1, 3 or 6, while modes 0, 2, 4
     * and 5 can only come from the generic constructor.
     */
    public final int mode;
    /**
     * Per mode this holds the UserDatabase for login, the Alipay name for binding, the dialog
     * holder for mode 3, or the first argument for SDK forwarding.
     */
    public final Object primary;
    /**
     * Usually the receiver of the result: a LoginCallback in mode 0, an ActivityCallback in mode
     * 1, or the SplashActivity in mode 3.
     */
    public final Object target;
    /**
     * Holds the phone number in mode 0, the username in mode 1, and the error detail appended to
     * the dialog message in mode 3.
     */
    public final Object text;
    /**
     * Holds the password in mode 0, the Alipay account in mode 1, and the string handed to the
     * retry click handler in mode 3.
     */
    public final Object payload;

    /**
     * Mode 3: run() dismisses the holder's progress dialog and shows a retry/exit dialog on the
     * given activity, so this task must run on the main thread.
     */
    public NetworkTask(UpdateDialogHolder primary, SplashActivity target, String text, String payload) {
        mode = 3;
        this.primary = primary;
        this.target = target;
        this.text = text;
        this.payload = payload;
    }

    /**
     * Mode 1 body. It POSTs the username, Alipay account and name as UTF-8 JSON, then posts a
     * UiResultTask of kind 1 with the reply's success flag and message. Any exception, including a
     * reply that is not JSON, is posted instead as a TaskRunnable with code 7.
     */
    private final void bindAlipay() {
        HttpURLConnection connection = null;
        String username = (String) text;
        String alipayAccount = (String) payload;
        // The name is read from primary, not payload, to match the slot layout of the
        // four-argument String constructor.
        String alipayName = (String) primary;
        ActivityCallback callback = (ActivityCallback) target;
        try {
            String urlString = AdConfig.apiUrl("bindAlipay");
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // Connect and read each time out after 10000 ms, which is 10 seconds; a timeout throws
            // and is reported through the catch block.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            // 构建请求参数
            JSONObject requestBody = new JSONObject();
            requestBody.put("username", username);
            requestBody.put("alipay_account", alipayAccount);
            requestBody.put("alipay_name", alipayName);
            // The phone field is always sent as an empty string in this request.
            requestBody.put("phone", "");

            Log.d("UserDatabase", "=== 绑定支付宝 ===");
            Log.d("UserDatabase", "用户名: ".concat(username));

            // The body must be written before getResponseCode, because that call sends the
            // request.
            OutputStream os = connection.getOutputStream();
            os.write(requestBody.toString().getBytes(StandardCharsets.UTF_8));
            os.flush();
            os.close();

            int responseCode = connection.getResponseCode();

            java.io.InputStream inputStream;
            // Only 2xx codes read the normal stream; other codes read the error body, so the
            // server's message can still be parsed. If getErrorStream returns null, the reader
            // constructor throws NullPointerException, which the catch block handles.
            if (responseCode >= 200 && responseCode < 300) {
                inputStream = connection.getInputStream();
            } else {
                inputStream = connection.getErrorStream();
            }

            java.io.InputStreamReader inputStreamReader = new java.io.InputStreamReader(inputStream, StandardCharsets.UTF_8);
            java.io.BufferedReader bufferedReader = new java.io.BufferedReader(inputStreamReader);
            StringBuilder response = new StringBuilder();
            String line;

            // readLine drops line terminators, so a multi-line reply is joined with no separators
            // before it is parsed.
            while ((line = bufferedReader.readLine()) != null) {
                response.append(line);
            }
            bufferedReader.close();

            // 截取响应中的 JSON 部分
            String responseStr = response.toString().trim();
            int jsonStart = responseStr.indexOf("{");
            int jsonEnd = responseStr.lastIndexOf("}");
            String jsonStr = responseStr;
            // Keeps only the span from the first '{' to the last '}'. For ok{"success":true}x the
            // indices are 2 and 17, which yields just the object. With no such pair the whole
            // string is parsed, and JSONObject throws on text that is not JSON.
            if ((jsonStart >= 0) && (jsonEnd > jsonStart)) {
                jsonStr = responseStr.substring(jsonStart, jsonEnd + 1);
            }

            JSONObject jsonResponse = new JSONObject(jsonStr);
            // A missing success value counts as false, and a missing message becomes an empty
            // string.
            boolean success = jsonResponse.optBoolean("success", false);
            String message = jsonResponse.optString("message", "");

            // Kind 1 sends UiResultTask to its ActivityCallback branch.
            new Handler(Looper.getMainLooper()).post(
                    new UiResultTask(callback, message, 1, success)
            );
        } catch (Exception e) {
            Log.e("UserDatabase", "绑定支付宝异常", e);
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(7, callback, e));
        } finally {
            // The finally block runs after both success and failure, so the connection is released
            // whichever result was posted.
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    public final void run() {
        // Cases match by value, so a default placed before case 0 still handles only modes outside
        // 0 to 5.
        switch (mode) {
            case 5:
                // Modes 5 and 4 cast the slots and pass them unchanged to static SDK methods,
                // whose signatures fix the types each slot must hold.
                com.sigmob.sdk.base.network.e.e(
                        (com.sigmob.sdk.base.network.e) this.primary,
                        (String) this.text,
                        (String) this.payload,
                        (com.sigmob.sdk.base.network.e.b) this.target
                );
                return;
            case 4:
                com.sigmob.sdk.base.network.e.h(
                        (com.sigmob.sdk.base.network.e) this.primary,
                        (String) this.text,
                        (String) this.payload,
                        (com.sigmob.sdk.base.network.e.a) this.target
                );
                return;
            case 3:
                UpdateDialogHolder holder = (UpdateDialogHolder) this.primary;
                ProgressDialog progressDialog = holder.progressDialog;
                // The holder's dialog may be null or already closed, so it is dismissed only while
                // it is showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SplashActivity activity = (SplashActivity) this.target;
                // The message is a fixed download-failure line followed by the error detail from
                // text.
                StringBuilder sb = new StringBuilder("更新包下载失败，请检查网络后重试\n");
                sb.append((String) this.text);
                com.elnezo.shoujisg.utils.DialogClickHandler clickHandler = new com.elnezo.shoujisg.utils.DialogClickHandler(1, holder, (String) this.payload);
                ExitDialogClickListener exitListener = new ExitDialogClickListener(activity, 1);
                // The dialog cannot be cancelled, so the user must choose retry, which passes the
                // holder and payload to the click handler, or exit.
                new android.app.AlertDialog.Builder(activity)
                        .setTitle("下载失败")
                        .setMessage(sb.toString())
                        .setCancelable(false)
                        .setPositiveButton("重试", clickHandler)
                        .setNegativeButton("退出", exitListener)
                        .show();
                return;
            case 2:
                // Mode 2 forwards the slots to a static ExoPlayer event-dispatcher method; text
                // must hold the listener and target must hold the load data.
                MediaSourceEventListener.EventDispatcher.d(
                        (MediaSourceEventListener.EventDispatcher) this.primary,
                        (MediaSourceEventListener) this.text,
                        (MediaSource.MediaPeriodId) this.payload,
                        (MediaLoadData) this.target
                );
                return;
            case 1:
                bindAlipay();
                return;
            default:
                // Reached by mode 6 from its own constructor and by any unlisted mode from the
                // generic constructor; the slots are cast to the reward video types.
                WindRewardVideoAd.j(
                        (com.sigmob.sdk.videoAd.l) this.target,
                        (WindRewardInfo) this.payload,
                        (WindRewardVideoAd) this.primary,
                        (String) this.text
                );
                return;
            case 0:
                // Mode 0: password login. Only the generic constructor sets it, with primary a
                // UserDatabase, text the phone, payload the password and target a LoginCallback.
                HttpURLConnection connection = null;
                String phone = (String) this.text;
                String password = (String) this.payload;
                LoginCallback callback = (LoginCallback) this.target;
                UserDatabase db = (UserDatabase) this.primary;
                Context context = db.context;
                try {
                    // The IP lookup must return at least three entries (IP, city, carrier). A
                    // shorter array throws and is reported by the outer catch as TaskRunnable code
                    // 11.
                    String[] ipInfo = db.fetchIpInfo();
                    String userIp = ipInfo[0];
                    String cityName = ipInfo[1];
                    String carrierName = ipInfo[2];

                    Log.d("UserDatabase", "获取 IP 信息完成 - IP: " + userIp + ", 城市: " + cityName + ", 运营商: " + carrierName);

                    String urlString = AdConfig.apiUrl("loginByPassword");
                    Log.d("UserDatabase", "请求URL: " + urlString);

                    URL url = new URL(urlString);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

                    // 构建请求参数
                    JSONObject requestBody = new JSONObject();
                    requestBody.put("phone", phone);
                    requestBody.put("password", password);
                    // 添加设备信息
                    requestBody.put("oaid", com.elnezo.shoujisg.MyApplication.getInstance().getCachedOAID());
                    requestBody.put("widevine_id", com.elnezo.shoujisg.utils.OAIDManager.getCachedWidevineId(context));
                    requestBody.put("android_id", android.provider.Settings.Secure.getString(
                            context.getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID
                    ));
                    requestBody.put("device_model", android.os.Build.MODEL);
                    requestBody.put("brand", android.os.Build.BRAND);
                    // A null IP is sent as an empty string.
                    requestBody.put("ip", userIp != null ? userIp : "");
                    requestBody.put("city", cityName);
                    requestBody.put("operator", carrierName);

                    String requestStr = requestBody.toString();
                    // 日志中隐藏密码
                    JSONObject logBody = new JSONObject(requestStr);
                    logBody.put("password", "***");
                    Log.d("UserDatabase", "请求参数: " + logBody);

                    OutputStream os = connection.getOutputStream();
                    os.write(requestStr.getBytes(StandardCharsets.UTF_8));
                    os.flush();
                    os.close();

                    int responseCode = connection.getResponseCode();

                    java.io.InputStream inputStream;
                    // Status handling matches bindAlipay: a 2xx code reads the body, and any other
                    // code reads the error stream.
                    if (responseCode >= 200 && responseCode < 300) {
                        inputStream = connection.getInputStream();
                    } else {
                        inputStream = connection.getErrorStream();
                    }

                    java.io.InputStreamReader inputStreamReader = new java.io.InputStreamReader(inputStream, StandardCharsets.UTF_8);
                    java.io.BufferedReader bufferedReader = new java.io.BufferedReader(inputStreamReader);
                    StringBuilder response = new StringBuilder();
                    String line;

                    while ((line = bufferedReader.readLine()) != null) {
                        response.append(line);
                    }
                    bufferedReader.close();

                    // 截取响应中的 JSON 部分
                    String responseStr = response.toString();
                    String cleaned = responseStr.trim();
                    int jsonStart = cleaned.indexOf("{");
                    int jsonEnd = cleaned.lastIndexOf("}");

                    // Unlike bindAlipay, a reply with no '{' or no '}' is not parsed and is
                    // reported as ErrorNotifier kind 0. If the last '}' comes before the first
                    // '{', the substring may throw, and the outer catch reports that as code 11.
                    if (jsonStart != -1 && jsonEnd != -1) {
                        String jsonStr = cleaned.substring(jsonStart, jsonEnd + 1);
                        try {
                            // Any exception in this block is caught below and reported as
                            // ErrorNotifier kind 1. That includes errors from parsing and from
                            // storing the account data.
                            JSONObject jsonResponse = new JSONObject(jsonStr);
                            boolean success = jsonResponse.optBoolean("success", false);
                            String message = jsonResponse.optString("message", "");

                            if (success) {
                                // Without a data object, every field falls back to an empty string
                                // or 0.
                                JSONObject data = jsonResponse.optJSONObject("data");
                                String username = data != null ? data.optString("username", "") : "";
                                String promotionId = data != null ? data.optString("promotion_id", "") : "";
                                double withdrawable = data != null ? data.optDouble("withdrawable", 0) : 0;
                                double todayIncome = data != null ? data.optDouble("today_income", 0) : 0;
                                String alipayAccount = data != null ? data.optString("alipay_account", "") : "";
                                String alipayName = data != null ? data.optString("alipay_name", "") : "";
                                Log.d("UserDatabase", "登录成功 - username: " + username + ", promotionId: " + promotionId
                                        + ", withdrawable: " + withdrawable + ", today_income: " + todayIncome+",alipayName："+alipayName+",alipayAccount："+alipayAccount);

                                SharedPreferences.Editor editor = db.prefs.edit();
                                editor.putString("username", username);
                                // The password goes to SecurePrefs instead of the plain
                                // preferences editor used for the other fields.
                                com.elnezo.shoujisg.utils.SecurePrefs.savePassword(context, password);
                                editor.putString("promotion_id", promotionId);
                                // Amounts are stored as strings through String.valueOf, so 12.5
                                // becomes "12.5" and the default 0 becomes "0.0".
                                editor.putString("balance", String.valueOf(withdrawable));
                                editor.putString("today_forecast", String.valueOf(todayIncome));
                                editor.putString("alipay_account", alipayAccount);
                                editor.putString("alipay_name", alipayName);
                                // apply() writes to disk asynchronously, so the success callback
                                // posted below may run before the values reach storage.
                                editor.apply();

                                final String finalUsername = username;
                                final String finalPromotionId = promotionId;

                                // The static current username is set before that user's revenue
                                // ratio is loaded, and both happen before the success callback is
                                // posted.
                                com.elnezo.shoujisg.utils.AdConfig.currentUsername = username;
                                com.elnezo.shoujisg.utils.AdConfig.loadUserRevenueRatio(username);

                                // DispatchRunnable with code 2 passes the username, promotion ID
                                // and server message to the callback on the main thread.
                                new Handler(Looper.getMainLooper()).post(
                                        new DispatchRunnable(callback, finalUsername, finalPromotionId, message, 2)
                                );
                            } else {
                                Log.e("UserDatabase", "登录失败: " + message);
                                // A false or missing success flag is sent to TaskRunnable code 10
                                // together with the server message.
                                new Handler(Looper.getMainLooper()).post(new TaskRunnable(10, callback, message));
                            }
                            return;
                        } catch (Exception e) {
                            Log.e("UserDatabase", "JSON 解析失败: " + e.getMessage());
                            Log.e("UserDatabase", "待解析的内容: " + jsonStr);
                            new Handler(Looper.getMainLooper()).post(new ErrorNotifier(callback, 1));
                        }
                    } else {
                        Log.e("UserDatabase", "服务器未返回 JSON，响应内容: " + responseStr);
                        new Handler(Looper.getMainLooper()).post(new ErrorNotifier(callback, 0));
                    }
                } catch (Exception e) {
                    Log.e("UserDatabase", "密码登录异常: " + e.getMessage(), e);
                    // Network, I/O and other errors outside the JSON block become TaskRunnable
                    // code 11, carrying the exception.
                    new Handler(Looper.getMainLooper()).post(new TaskRunnable(11, callback, e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
        }
    }

    /**
     * Mode 6 has no case of its own and is handled by the default branch.
     */
    public NetworkTask(com.sigmob.sdk.videoAd.l target, WindRewardInfo payload, WindRewardVideoAd primary, String text) {
        mode = 6;
        this.primary = primary;
        this.payload = payload;
        this.target = target;
        this.text = text;
    }

    /**
     * Generic constructor for any mode. The parameter order is primary, text, payload, target,
     * which differs from the field order, and it is the only way to create modes 0, 2, 4 and 5.
     */
    public NetworkTask(Object primary, Object text, Object payload, Object target, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.text = text;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Mode 1: the Alipay name is stored in primary, where bindAlipay reads it back.
     */
    public NetworkTask(String username, String alipayAccount, String alipayName, ActivityCallback callback) {
        mode = 1;
        this.text = username;
        this.payload = alipayAccount;
        this.primary = alipayName;
        this.target = callback;
    }
}
