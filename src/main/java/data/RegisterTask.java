/*
 * Runnable that sends the registration form to the server's register action; it blocks in
 * AdConfig.post, so it must run off the main thread. The body adds the cached OAID, Android ID,
 * model and brand to the phone, code, password and invite code. On success, a TaskRunner is posted
 * to the main looper. A refused registration calls callback.onError directly on the running
 * thread. Exceptions are passed to a TaskRunnable that runs inline.
 */
package data;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.utils.AdConfig;

import org.json.JSONObject;

import ad.report.UserDatabase;
import app.core.RegisterCallback;
import app.core.TaskRunnable;
import app.dispatch.TaskRunner;

/** Registers the account with the server (register). */
public final class RegisterTask implements Runnable {
    public final UserDatabase db;
    public final String phone;
    public final String code;
    public final String password;
    public final String inviteCode;
    public final RegisterCallback callback;

    public RegisterTask(UserDatabase db, String phone, String code, String password, String inviteCode, RegisterCallback callback) {
        this.db = db;
        this.phone = phone;
        this.code = code;
        this.password = password;
        this.inviteCode = inviteCode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            JSONObject body = new JSONObject();
            body.put("phone", phone);
            body.put("code", code);
            body.put("password", password);
            body.put("invite_code", inviteCode);
            // May be null if the OAID has not arrived yet; org.json's put with a null value
            // removes the key, so the field is then left out.
            body.put("oaid", MyApplication.getInstance().getCachedOAID());
            body.put("android_id", Settings.Secure.getString(db.context.getContentResolver(), Settings.Secure.ANDROID_ID));
            body.put("device_model", Build.MODEL);
            body.put("brand", Build.BRAND);
            JSONObject json = new JSONObject(AdConfig.post(AdConfig.apiUrl("register"), body));
            Log.d("UserDatabase", "注册结果: " + json);
            if (json.optBoolean("success", false)) {
                new Handler(Looper.getMainLooper()).post(new TaskRunner(callback, 2));
            } else {
                // An absent or empty message falls back to the generic failure text.
                String message = json.optString("message", "");
                callback.onError(message.isEmpty() ? "注册失败" : message);
            }
        } catch (Exception e) {
            Log.e("UserDatabase", "注册异常", e);
            new TaskRunnable(9, callback, e).run();
        }
    }
}
