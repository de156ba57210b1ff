/*
 * Loads a user's withdrawal history from the server and hands the result to the withdrawal-record
 * screen, with one Runnable class working in three modes. Mode 1, set by the two-argument
 * constructor, does blocking network work: it POSTs the username as JSON, cuts the JSON object out
 * of the reply, builds WithdrawRecord objects and posts a WithdrawListUpdateTask to the main
 * looper. A server-side failure posts this class again in mode 2 with the message, and an
 * exception posts a TaskRunnable. Mode 2 (any value other than 0 and 1) re-dispatches itself as
 * mode 0 through runOnUiThread. Mode 0 toasts the message and shows the empty state.
 */
package app.core;

import com.elnezo.shoujisg.utils.AdConfig;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.model.WithdrawRecord;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FetchWithdrawTask implements Runnable {

    /**
     * In mode 1 this is the username sent to the server; the three-argument constructor reuses it
     * to carry the message to show in modes 0 and 2.
     */
    public final String username;

    public final WithdrawRecordHolder holder;

    public final int mode;
    /**
     * Fixes mode 1, which does blocking I/O and so must not run on the main thread.
     */
    public FetchWithdrawTask(String username, WithdrawRecordHolder holder) {
        this.mode = 1;
        this.username = username;
        this.holder = holder;
    }

    public FetchWithdrawTask(WithdrawRecordHolder owner, String message, int mode) {
        this.mode = mode;
        this.holder = owner;
        username = message;
    }

    @Override
    public void run() {
        switch(mode) {
            // Reached on the UI thread; username here holds the message text.
            case 0:
                Toast.makeText(holder.activity, username, Toast.LENGTH_SHORT).show();
                holder.activity.showEmptyState();
                break;
            case 1:
                HttpURLConnection connection = null;
                try {
                    Log.d("UserDatabase", "=== 开始获取提现记录 ===");
                    URL url = new URL(AdConfig.apiUrl("getWithdrawRecords"));
                    connection = (HttpURLConnection)url.openConnection();
                    connection.setRequestMethod("POST");
                    // Both timeouts are 10 seconds, so an unreachable or silent server ends in the
                    // catch block instead of blocking indefinitely.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    JSONObject jsonParam = new JSONObject();
                    jsonParam.put("username", this.username);
                    OutputStream os = connection.getOutputStream();
                    // The body is the single field {"username": ...} encoded as UTF-8, matching
                    // the declared charset.
                    byte[] input = jsonParam.toString().getBytes(StandardCharsets.UTF_8);
                    os.write(input);
                    os.flush();
                    os.close();
                    int responseCode = connection.getResponseCode();
                    Log.d("UserDatabase", "服务器响应码: " + responseCode);
                    InputStream errorStream;
                    // Non-2xx replies are read from the error stream so their body can still be
                    // parsed; if that stream is null the reader construction throws and the catch
                    // block handles it.
                    if (responseCode >= 200 && responseCode < 300) {
                        errorStream = connection.getInputStream();
                    } else {
                        errorStream = connection.getErrorStream();
                    }

                    BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream, StandardCharsets.UTF_8));
                    StringBuilder response = new StringBuilder();

                    String responseLine;
                    // readLine drops line breaks, so the lines are joined directly, which does not
                    // change the meaning of JSON.
                    while((responseLine = reader.readLine()) != null) {
                        response.append(responseLine);
                    }

                    reader.close();
                    String serverResponse = response.toString();
                    Log.d("UserDatabase", "服务器原始响应: " + serverResponse);
                    serverResponse = serverResponse.trim();
                    // The server may wrap the JSON in extra text; keep only the outermost object
                    int jsonStart = serverResponse.indexOf("{");
                    int jsonEnd = serverResponse.lastIndexOf("}");
                    // Example: for abc{"success":true}xyz the brace indices are 3 and 18, so
                    // substring(3, 19) keeps just the object; text with no braces is parsed as is,
                    // and JSONObject then throws into the catch.
                    if (jsonStart >= 0 && jsonEnd > jsonStart) {
                        serverResponse = serverResponse.substring(jsonStart, jsonEnd + 1);
                        Log.d("UserDatabase", "提取的JSON: " + serverResponse);
                    }

                    JSONObject jsonResponse = new JSONObject(serverResponse);
                    // A missing or non-boolean "success" counts as failure, and the message
                    // defaults to empty.
                    boolean success = jsonResponse.optBoolean("success", false);
                    String message = jsonResponse.optString("message", "");
                    if (success) {
                        JSONArray recordsArray = jsonResponse.optJSONArray("data");
                        ArrayList<WithdrawRecord> records = new ArrayList<>();
                        // A missing or non-array "data" gives an empty list, which the screen
                        // shows as the empty state.
                        if (recordsArray != null) {
                            for(int i = 0; i < recordsArray.length(); ++i) {
                                JSONObject recordObj = recordsArray.optJSONObject(i);
                                // Entries that are not objects are skipped, so the list can be
                                // shorter than the array.
                                if (recordObj != null) {
                                    Log.d("UserDatabase", "=== 原始数据 ===");
                                    Log.d("UserDatabase", "JSON: " + recordObj.toString());
                                    // Only amount, status, createTime and failReason are copied
                                    // into the record; the other fields are read just for logging,
                                    // and status defaults to the string "0".
                                    int id = recordObj.optInt("id", 0);
                                    String userNameJson = recordObj.optString("user_name", this.username);
                                    double amount = recordObj.optDouble("amount", 0.0);
                                    String status = recordObj.optString("status", "0");
                                    String alipayAccount = recordObj.optString("alipay_account", "");
                                    String alipayName = recordObj.optString("alipay_name", "");
                                    String createTime = recordObj.optString("create_time", "");
                                    String updateTime = recordObj.optString("update_time", "");
                                    String failReason = recordObj.optString("fail_reason", "");
                                    Log.d("UserDatabase", "ID: " + id);
                                    Log.d("UserDatabase", "用户名: " + userNameJson);
                                    Log.d("UserDatabase", "金额: " + amount);
                                    Log.d("UserDatabase", "状态: " + status);
                                    Log.d("UserDatabase", "支付宝账号: " + alipayAccount);
                                    Log.d("UserDatabase", "支付宝姓名: " + alipayName);
                                    Log.d("UserDatabase", "创建时间: " + createTime);
                                    Log.d("UserDatabase", "更新时间: " + updateTime);
                                    Log.d("UserDatabase", "拒绝原因: " + failReason);
                                    WithdrawRecord record = new WithdrawRecord();
                                    record.amount = amount;
                                    record.status = status;
                                    record.createTime = createTime;
                                    record.failReason = failReason;
                                    records.add(record);
                                }
                            }
                        }

                        Log.d("UserDatabase", "✅ 获取到 " + records.size() + " 条提现记录");
                        Handler handler = new Handler(Looper.getMainLooper());
                        // WithdrawListUpdateTask in mode 1 forwards itself to runOnUiThread as
                        // mode 0 before touching the views.
                        handler.post(new WithdrawListUpdateTask(this.holder, records, 1));
                    } else {
                        Log.e("UserDatabase", "获取提现记录失败: " + message);
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Mode 2 goes through the default branch below before reaching mode 0 on
                        // the UI thread.
                        handler.post(new FetchWithdrawTask(this.holder, message, 2));
                    }
                } catch (Exception e) {
                    Log.e("UserDatabase", "获取提现记录异常", e);
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Any exception, including I/O and JSON parse errors, is handed to
                    // TaskRunnable with code 8 on the main looper.
                    handler.post(new TaskRunnable(8, this.holder, e));
                } finally {
                    // The connection is released on every path, whether the call succeeds or
                    // fails.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                break;
            default:
                // Passes username, which here holds the server message, on to mode 0.
                FetchWithdrawTask runnable = new FetchWithdrawTask(this.holder, this.username, 0);
                this.holder.activity.runOnUiThread(runnable);
        }

    }
}
