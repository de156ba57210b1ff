/*
 * Loads the current user's team summary from the server and reports the result to a
 * MyTeamActivity. The class plays two roles, chosen by constructor argument order: mode 1 runs on
 * a worker thread, POSTs the username as JSON, and parses the reply. Mode 0 is what that worker
 * posts back with runOnUiThread to show an error toast and the empty state. A successful reply is
 * handed to TeamUpdateTask on the UI thread instead. Every outcome (HTTP error, server failure
 * flag, or exception) ends in exactly one UI-thread post.
 */
package app.core;

import com.elnezo.shoujisg.utils.AdConfig;
import android.util.Log;
import android.widget.Toast;

import app.callback.ActivityCallback;

import com.elnezo.shoujisg.activities.MyTeamActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import model.SubsidyRecord;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TeamDataTask implements Runnable {
    public final int mode;
    public final ActivityCallback owner;
    public final String username;

    /**
     * Mode 0: despite its name, `username` here carries the message text to show, and run() must
     * be called on the UI thread because it shows a Toast.
     */
    public TeamDataTask(ActivityCallback owner, String username) {
        this.mode = 0;
        this.owner = owner;
        this.username = username;
    }

    /**
     * Mode 1: performs blocking network I/O, so it must run off the main thread, where Android
     * rejects network calls.
     */
    public TeamDataTask(String username, ActivityCallback owner) {
        this.mode = 1;
        this.username = username;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Mode 0 shows a message on the UI thread; otherwise the team data is requested from the server
        switch (this.mode) {
            case 0: {
                MyTeamActivity activity = (MyTeamActivity) this.owner.activity;
                Toast.makeText(activity, this.username, Toast.LENGTH_SHORT).show();
                activity.showEmptyState();
                return;
            }
            default:
                final String requestUsername = this.username;
                final MyTeamActivity activity = (MyTeamActivity)owner.activity;
                final String API_URL = AdConfig.apiUrl("getTeamData");

                HttpURLConnection conn = null;
                try {
                    Log.d("UserDatabase", "=== 开始获取团队数据 ===");

                    URL url = new URL(API_URL);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    // Connect and read timeouts are 8 seconds each, so a stalled server ends in
                    // the exception branch after at most about 8 seconds per phase.
                    conn.setConnectTimeout(8000);
                    conn.setReadTimeout(8000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type",
                            "application/json; charset=utf-8");

                    JSONObject json = new JSONObject();
                    json.put("username", requestUsername);

                    OutputStream os = conn.getOutputStream();
                    os.write(json.toString().getBytes(StandardCharsets.UTF_8));
                    os.flush();
                    os.close();

                    int responseCode = conn.getResponseCode();
                    Log.d("UserDatabase", "响应码: " + responseCode);

                    // Any status other than 200 is reported as "网络错误: <code>" without reading the
                    // body.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        Log.e("UserDatabase", "HTTP错误: " + responseCode);
                        final String error = "网络错误: " + responseCode;
                        activity.runOnUiThread(new TeamDataTask(owner, error));
                        return;
                    }

                    InputStream is = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is, StandardCharsets.UTF_8));
                    StringBuilder response = new StringBuilder();
                    String line;

                    // Lines are joined without separators, which is harmless for JSON but loses
                    // line breaks inside the text.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();

                    String responseStr = response.toString().trim();
                    Log.d("UserDatabase", "服务器响应: " + responseStr);

                    JSONObject root = new JSONObject(responseStr);
                    // optBoolean yields false when "success" is missing or not a boolean, so such
                    // replies take the failure branch.
                    boolean success = root.optBoolean("success");

                    if (success) {
                        JSONObject data = root.optJSONObject("data");

                        // A missing "data" object gives a team count of 0, income of 0 and no
                        // records rather than an error.
                        final int teamCount = data != null ? data.optInt("team_count", 0) : 0;
                        final double totalIncome = data != null ? data.optDouble("total_income", 0) : 0;

                        final ArrayList<SubsidyRecord> subsidyRecords = new ArrayList<>();
                        JSONArray subsidyArray = data != null ? data.optJSONArray("subsidy_records") : null;

                        if (subsidyArray != null) {
                            for (int i = 0; i < subsidyArray.length(); i++) {
                                // getJSONObject throws if an element is not an object, which
                                // aborts the whole parse and ends in the exception branch.
                                JSONObject item = subsidyArray.getJSONObject(i);

                                // Missing record fields default to an empty string or 0, so a
                                // partial record is still added to the list.
                                String userName = item.optString("user_name", "");
                                String userLevel = item.optString("user_level", "");
                                double amount = item.optDouble("amount", 0);
                                String withdrawTime = item.optString("withdraw_time", "");
                                String subsidyTime = item.optString("subsidy_time", "");
                                SubsidyRecord record = new SubsidyRecord();
                                record.userName = userName;
                                record.userLevel = userLevel;
                                record.amount = amount;
                                record.withdrawTime = withdrawTime;
                                record.subsidyTime = subsidyTime;
                                subsidyRecords.add(record);
                            }
                        }

                        Log.d("UserDatabase", "团队人数: " + teamCount);
                        Log.d("UserDatabase", "总佣金: " + totalIncome);
                        Log.d("UserDatabase", "补贴记录数: " + subsidyRecords.size());

                        // Hands the parsed values to TeamUpdateTask, which applies them to the
                        // views on the UI thread.
                        activity.runOnUiThread(new TeamUpdateTask(owner, teamCount, totalIncome, subsidyRecords));

                    } else {
                        // Uses the server's message when present, otherwise the default "获取失败", as
                        // the toast text.
                        String message = root.optString("message", "获取失败");
                        Log.e("UserDatabase", "获取团队数据失败: " + message);
                        activity.runOnUiThread(new TeamDataTask(owner, message));
                    }

                } catch (Exception e) {
                    Log.e("UserDatabase", "获取团队数据异常", e);
                    // The toast shows the exception message; for exceptions without one this reads
                    // "网络异常: null".
                    final String errorMsg = "网络异常: " + e.getMessage();
                    activity.runOnUiThread(new TeamDataTask(owner, errorMsg));

                } finally {
                    // Runs on every exit path, including the early return after an HTTP error.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                break;
        }
    }
}
