/*
 * Handles the three buttons of the registration screen, chosen by the `mode` given at
 * construction: 0 requests an SMS code, 1 submits the registration, and any other value closes the
 * activity. Both request paths validate the form on the calling thread, update the button state,
 * then start a background thread that reports back through a RegisterCallback bound to the same
 * activity. Input is read from the activity's public fields, so those views must exist before a
 * click arrives.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.activities.RegisterActivity;

import data.RegisterTask;
import ad.report.UserDatabase;

public final class RegisterClickListener implements View.OnClickListener {
    public final int mode;
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The mode is fixed per instance, so each button gets its own listener.
        switch (this.mode) {
            case 0: {
                RegisterActivity activity = this.activity;
                String phone = activity.phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    activity.phoneInput.setError("请输入手机号");
                    activity.phoneInput.requestFocus();
                } else if (!phone.matches("^1[3-9]\\d{9}$")) {
                    activity.phoneInput.setError("手机号格式不正确");
                    activity.phoneInput.requestFocus();
                } else {
                    // The button is disabled and the countdown started before the request is sent,
                    // so repeated taps cannot send a second code while it is in flight.
                    activity.getCodeButton.setEnabled(false);
                    activity.countDownTimer = new SmsCountdownTimer(activity);
                    activity.countDownTimer.start();
                    RegisterCallback callback = new RegisterCallback(activity);
                    Log.d("UserDatabase", "=== 发送短信验证码 ===");
                    Log.d("UserDatabase", "手机号: " + phone);

                    new Thread(new SmsSendTask(phone, callback)).start();
                }
                break;
            }
            case 1: {
                RegisterActivity activity = this.activity;
                String phone = activity.phoneInput.getText().toString().trim();
                String code = activity.smsCodeInput.getText().toString().trim();
                String password = activity.passwordInput.getText().toString().trim();
                String inviteCode = activity.inviteCodeInput.getText().toString().trim();

                // Checks run in order and stop at the first failure, showing one toast per click.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password) || password.length() < 6) {
                    Toast.makeText(activity, "密码至少6位", Toast.LENGTH_SHORT).show();
                } else if (!password.equals(activity.confirmPasswordInput.getText().toString().trim())) {
                    Toast.makeText(activity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(inviteCode)) {
                    Toast.makeText(activity, "请输入邀请码", Toast.LENGTH_SHORT).show();
                } else {
                    String oaid = MyApplication.getInstance().getCachedOAID();
                    // A missing OAID or one starting with "unknown" blocks registration before any
                    // request is made.
                    if (TextUtils.isEmpty(oaid) || oaid.startsWith("unknown")) {
                        Toast.makeText(activity, "设备信息获取失败，请重启应用后重试", Toast.LENGTH_LONG).show();
                        Log.e("RegisterActivity", "OAID 未获取成功，禁止注册: " + oaid);
                        return;
                    }
                    Log.d("RegisterActivity", "OAID 验证通过: " + oaid);
                    // The button stays disabled with the in-progress text until the callback
                    // reacts to the result.
                    activity.registerButton.setEnabled(false);
                    activity.registerButton.setText("注册中...");
                    UserDatabase requestHelper = activity.requestHelper;
                    RegisterCallback callback = new RegisterCallback(activity);

                    Log.d("UserDatabase", "=== 开始注册 ===");
                    Log.d("UserDatabase", "手机号: " + phone);
                    Log.d("UserDatabase", "邀请码: " + inviteCode);

                    // The network registration runs on its own thread; the callback receives its
                    // outcome.
                    new Thread(new RegisterTask(requestHelper, phone, code, password, inviteCode, callback)).start();
                }
                break;
            }
            default: {
                this.activity.finish();
                break;
            }
        }
    }
}
