/*
 * Fetches a user's name, balance, today's forecast and promotion id from the getUserInfo endpoint
 * and hands them to a UserInfoCallback. run makes the request on the thread that calls it, but
 * each outcome is posted through a Handler on the main looper, so the callback is reached on the
 * main thread. WithdrawTask calls run directly.
 */
package ad.report;

import app.core.TaskRunnable;
import app.dispatch.TaskRunner;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elnezo.shoujisg.utils.AdConfig;

import org.json.JSONObject;

public final class BalanceQueryTask implements Runnable {
    public final String username;
    public final UserInfoCallback callback;

    public BalanceQueryTask(String username, UserInfoCallback callback) {
        this.username = username;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // A null or empty username skips the request; a TaskRunner with mode 6 is posted for the
        // callback instead.
        if (username == null || username.isEmpty()) {
            mainHandler.post(new TaskRunner(callback, 6));
            return;
        }
        try {
            Log.d("UserDatabase", "=== 获取用户信息 === " + username);
            JSONObject json = new JSONObject();
            json.put("username", username);
            String responseStr = AdConfig.post(AdConfig.apiUrl("getUserInfo"), json);
            Log.d("UserDatabase", "用户信息响应: " + responseStr);
            JSONObject responseJson = new JSONObject(responseStr);
            JSONObject data = responseJson.optJSONObject("data");
            // A false or missing success flag and a missing data object are both errors; onError
            // gets the server's message or the default text.
            if (!responseJson.optBoolean("success", false) || data == null) {
                String message = responseJson.optString("message", "获取用户信息失败");
                mainHandler.post(() -> callback.onError(message));
                return;
            }
            // Missing fields fall back to the requested username, 0.0 for both amounts and an
            // empty promotion id.
            String name = data.optString("username", username);
            double balance = data.optDouble("balance", 0.0);
            double todayForecast = data.optDouble("today_forecast", 0.0);
            String promotionId = data.optString("promotion_id", "");
            mainHandler.post(() -> callback.onSuccess(name, balance, todayForecast, promotionId));
        } catch (Exception e) {
            Log.e("UserDatabase", "获取用户信息异常", e);
            // Exceptions, such as one from a non-JSON response, are posted as a TaskRunnable with
            // mode 5 that carries the exception.
            mainHandler.post(new TaskRunnable(5, callback, e));
        }
    }
}
