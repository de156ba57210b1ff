/*
 * Handles the two buttons of the login screen. Index 0 checks the trimmed phone and password and
 * requires a cached OAID, then locks the login button and starts authHelper.login with an
 * ActivityCallback of mode 6; any other index opens RegisterActivity. Each failed check shows a
 * toast and stops without touching the button.
 */
package app.core;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.activities.LoginActivity;
import com.elnezo.shoujisg.activities.RegisterActivity;

import app.callback.ActivityCallback;

public final class LoginClickListener implements View.OnClickListener {
    public final int index;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LoginActivity loginActivity = this.activity;
        switch (this.index) {
            case 0:
                // Because of trim, input made only of spaces counts as empty.
                String phone = loginActivity.phoneInput.getText().toString().trim();
                String password = loginActivity.passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(loginActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
                    break;
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(loginActivity, "请输入密码", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    String cachedOAID = MyApplication.getInstance().getCachedOAID();
                    // A missing OAID, or one whose text starts with unknown such as
                    // unknown_device, blocks login before any request is made.
                    if (TextUtils.isEmpty(cachedOAID) || cachedOAID.startsWith("unknown")) {
                        Toast.makeText(loginActivity, "设备信息获取失败，请重启应用后重试", Toast.LENGTH_LONG).show();
                        Log.e("LoginActivity", "OAID 未获取成功，禁止登录: " + cachedOAID);
                        break;
                    } else {
                        Log.d("LoginActivity", "OAID 验证通过: " + cachedOAID);
                        // The button is disabled and relabelled before the login call so repeated
                        // taps cannot start a second attempt; nothing in this listener enables it
                        // again.
                        loginActivity.passwordLoginButton.setEnabled(false);
                        loginActivity.passwordLoginButton.setText("登录中...");
                        loginActivity.authHelper.login(phone, password, new ActivityCallback(loginActivity, 6));
                        break;
                    }
                }
            default:
                loginActivity.startActivity(new Intent(loginActivity, RegisterActivity.class));
                break;
        }
    }
}
