package app.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elnezo.shoujisg.utils.AdConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Asks the server to send an SMS code (sendSmsCode). */
public final class SmsSendTask implements Runnable {
    public final String phone;
    public final RegisterCallback callback;

    public SmsSendTask(String phone, RegisterCallback callback) {
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            JSONObject body = new JSONObject();
            body.put("phone", phone);
            JSONObject json = postJson(AdConfig.apiUrl("sendSmsCode"), body);
            String message = json.optString("message", "");
            Log.d("UserDatabase", "发送验证码结果: " + json);
            if (json.optBoolean("success", false)) {
                callback.activity.runOnUiThread(new RequestRunnable(callback, message.isEmpty() ? "验证码已发送" : message, 1));
            } else {
                callback.onError(message.isEmpty() ? "验证码发送失败" : message);
            }
        } catch (Exception e) {
            Log.e("UserDatabase", "发送验证码异常", e);
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(12, callback, e));
        }
    }

    /** POSTs a JSON body and reads the JSON part of the answer, as the app's other requests do. */
    public static JSONObject postJson(String urlString, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = connection.getOutputStream();
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            os.close();
            int code = connection.getResponseCode();
            InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            String text = response.toString().trim();
            int start = text.indexOf("{");
            int end = text.lastIndexOf("}");
            return new JSONObject(start >= 0 && end > start ? text.substring(start, end + 1) : text);
        } finally {
            connection.disconnect();
        }
    }
}
