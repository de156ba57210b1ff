/*
 * Loads the user's income records from the ad API and reports success or failure back to the UI
 * thread. One Runnable class plays three roles, chosen by mode. Mode 1 posts a JSON request,
 * parses the records into IncomeRecord objects and posts the list through a main-looper Handler.
 * Mode 0 shows the failure toast with the text. Any other mode reposts itself as mode 0 via
 * runOnUiThread.
 */
package app.core;

import com.elnezo.shoujisg.utils.AdConfig;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.report.DispatchTask;
import app.callback.ActivityCallback;
import app.model.IncomeRecord;

public final class IncomeFetchTask implements Runnable {
    public final int mode;
    public final ActivityCallback callback;
    /**
     * Holds the username for mode 1 and the failure message for the toast modes.
     */
    public final String text;

    public IncomeFetchTask(ActivityCallback callback, String text, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.text = text;
    }

    // 0: show the error toast, 1: fetch the income records, other: show the error toast on the UI thread
    @Override // java.lang.Runnable
    public final void run() {
        ActivityCallback activityCallback = this.callback;
        switch (this.mode) {
            case 0:
                Toast.makeText(activityCallback.activity, "加载个人收益失败: " + this.text, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                // Mode 1 does blocking network I/O, which Android refuses on the main thread, so a
                // task built with mode 1 must run on a worker thread.
                String username = this.text;
                HttpURLConnection httpURLConnection = null;
                try {
                    Log.d("UserDatabase", "=== 开始获取个人收益记录 ===");
                    Log.d("UserDatabase", "用户名: ".concat(username));
                    URL url = new URL(AdConfig.apiUrl("getMyAdRecords"));
                    Log.d("UserDatabase", "请求URL: " + url);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    // Connect and read each wait at most 10 seconds; a timeout throws and ends in
                    // the catch block below.
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setReadTimeout(10000);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("username", username);
                    // Only the first page of up to 100 records is requested; this code never
                    // fetches later pages.
                    jSONObject.put("page", 1);
                    jSONObject.put("page_size", 100);
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    outputStream.write(jSONObject.toString().getBytes(StandardCharsets.UTF_8));
                    outputStream.flush();
                    outputStream.close();
                    int responseCode = httpURLConnection.getResponseCode();
                    Log.d("UserDatabase", "响应码: " + responseCode);
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), StandardCharsets.UTF_8));
                        StringBuilder sb = new StringBuilder();
                        // readLine drops line breaks, so the lines are joined without separators,
                        // which JSON parsing tolerates.
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine != null) {
                                sb.append(readLine);
                            } else {
                                break;
                            }
                        }
                        bufferedReader.close();
                        String responseStr = sb.toString();
                        Log.d("UserDatabase", "服务器响应: " + responseStr);
                        JSONObject response = new JSONObject(responseStr);
                        if (response.optBoolean("success")) {
                            // When data is absent, optJSONObject returns null and the chained call
                            // throws, which is caught below; a missing records array just yields
                            // an empty list.
                            JSONArray optJSONArray = response.optJSONObject("data").optJSONArray("records");
                            ArrayList arrayList = new ArrayList();
                            if (optJSONArray != null) {
                                for (int index = 0; index < optJSONArray.length(); index++) {
                                    JSONObject item = optJSONArray.getJSONObject(index);
                                    Log.d("UserDatabase", "📋 记录[" + index + "] 服务器原始数据: " + item.toString());
                                    // getInt throws if id is missing or not numeric, and the catch
                                    // block then abandons the whole list. The id and ad_type are
                                    // only logged, while platform, coins and time default to empty
                                    // or 0.0.
                                    int id = item.getInt("id");
                                    String platform = item.optString("platform", "");
                                    double coins = item.optDouble("coins", 0.0d);
                                    String time = item.optString("time", "");
                                    IncomeRecord record = new IncomeRecord();
                                    record.platform = platform;
                                    record.coins = coins;
                                    record.time = time;
                                    arrayList.add(record);
                                    Log.d("UserDatabase", "✅ 添加记录: id=" + id + ", coins=" + coins + ", platform=" + platform + ", adType=" + item.optString("ad_type", ""));
                                }
                            }
                            Log.d("UserDatabase", "✅ 获取到 " + arrayList.size() + " 条个人收益记录");
                            // The parsed list, possibly empty, goes back to the main thread
                            // through a main-looper Handler.
                            new Handler(Looper.getMainLooper()).post(new TaskRunnable(13, activityCallback, arrayList));
                        } else {
                            String message = response.optString("message", "获取失败");
                            Log.e("UserDatabase", "❌ 获取个人收益记录失败: " + message);
                            // Mode 2 runs on the main looper and passes through runOnUiThread,
                            // which runs at once there, to a mode 0 toast with the server message
                            // or its default.
                            new Handler(Looper.getMainLooper()).post(new IncomeFetchTask(activityCallback, message, 2));
                        }
                    } else {
                        Log.e("UserDatabase", "❌ 服务器响应异常: " + responseCode);
                        // Non-200 status codes are handed to DispatchTask with the code, and the
                        // body is not read.
                        new Handler(Looper.getMainLooper()).post(new DispatchTask(responseCode, 0, activityCallback));
                    }
                } catch (Exception e) {
                    Log.e("UserDatabase", " 获取个人收益记录异常", e);
                    // Any exception, whether from I/O, a timeout or JSON parsing, is passed on to
                    // the main thread.
                    new Handler(Looper.getMainLooper()).post(new TaskRunnable(3, activityCallback, e));
                } finally {
                    // The connection stays null if building the URL fails, hence the check;
                    // otherwise it is released on every path.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                return;
            default:
                activityCallback.activity.runOnUiThread(new IncomeFetchTask(activityCallback, this.text, 0));
                return;
        }
    }

    /**
     * Shortcut for mode 1, taking the username as the request text.
     */
    public IncomeFetchTask(String username, ActivityCallback callback) {
        this.mode = 1;
        this.text = username;
        this.callback = callback;
    }
}
