/*
 * Sends the phone number to the server and turns the reply into a message on the register screen,
 * doing the network call on whichever thread runs it. A success posts a mode-1 RequestRunnable, a
 * refusal from the server goes through RegisterCallback.onError, and an exception is handed to a
 * TaskRunnable on the main looper.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elnezo.shoujisg.utils.AdConfig;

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
            JSONObject json = new JSONObject(AdConfig.post(AdConfig.apiUrl("sendSmsCode"), body));
            // An absent message becomes "", which selects the fallback texts below.
            String message = json.optString("message", "");
            Log.d("UserDatabase", "发送验证码结果: " + json);
            // A reply without a success flag counts as a failure.
            if (json.optBoolean("success", false)) {
                callback.activity.runOnUiThread(new RequestRunnable(callback, message.isEmpty() ? "验证码已发送" : message, 1));
            } else {
                callback.onError(message.isEmpty() ? "验证码发送失败" : message);
            }
        } catch (Exception e) {
            Log.e("UserDatabase", "发送验证码异常", e);
            // Exceptions skip onError and go to TaskRunnable mode 12 on the main thread; a reply
            // that is not valid JSON ends up here too.
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(12, callback, e));
        }
    }
}
