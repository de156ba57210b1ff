package ad.report;

import app.core.TaskRunnable;
import app.dispatch.TaskRunner;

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

public final class BalanceQueryTask implements Runnable {
    public final String username;
    public final GeoCallback callback;

    public BalanceQueryTask(String username, GeoCallback callback) {
        this.username = username;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (username == null || username.isEmpty()) {
            mainHandler.post(new TaskRunner(callback, 6));
            return;
        }
        HttpURLConnection conn = null;
        try {
            Log.d("UserDatabase", "=== 获取用户信息 === " + username);
            conn = (HttpURLConnection) new URL(AdConfig.apiUrl("getUserInfo")).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            JSONObject json = new JSONObject();
            json.put("username", username);
            OutputStream os = conn.getOutputStream();
            os.write(json.toString().getBytes(StandardCharsets.UTF_8));
            os.close();
            int responseCode = conn.getResponseCode();
            InputStream in = responseCode >= 200 && responseCode < 300 ? conn.getInputStream() : conn.getErrorStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                response.append(line);
            }
            br.close();
            String responseStr = response.toString().trim();
            Log.d("UserDatabase", "用户信息响应: " + responseStr);
            int start = responseStr.indexOf("{");
            int end = responseStr.lastIndexOf("}");
            if (start >= 0 && end > start) {
                responseStr = responseStr.substring(start, end + 1);
            }
            JSONObject responseJson = new JSONObject(responseStr);
            JSONObject data = responseJson.optJSONObject("data");
            if (!responseJson.optBoolean("success", false) || data == null) {
                String message = responseJson.optString("message", "获取用户信息失败");
                mainHandler.post(() -> callback.onError(message));
                return;
            }
            String name = data.optString("username", username);
            double balance = data.optDouble("balance", 0.0);
            double todayForecast = data.optDouble("today_forecast", 0.0);
            String promotionId = data.optString("promotion_id", "");
            mainHandler.post(() -> callback.onSuccess(name, balance, todayForecast, promotionId));
        } catch (Exception e) {
            Log.e("UserDatabase", "获取用户信息异常", e);
            mainHandler.post(new TaskRunnable(5, callback, e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
