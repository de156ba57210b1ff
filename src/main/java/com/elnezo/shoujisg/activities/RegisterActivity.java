/*
 * Registration form whose three actions go to RegisterClickListener. Index 0 requests an SMS code,
 * 1 submits and 2 returns to login. Inputs and the helper are public fields, so the listener reads
 * them through the activity. countDownTimer is assigned outside this class. onDestroy cancels it
 * and restores the code button.
 */
package com.elnezo.shoujisg.activities;

import app.core.RegisterClickListener;
import app.core.SmsCountdownTimer;

import ad.report.UserDatabase;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elnezo.shoujisg.R;

public class RegisterActivity extends AppCompatActivity {
    public UserDatabase requestHelper;

    public EditText phoneInput;
    public EditText smsCodeInput;
    public Button getCodeButton;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public EditText inviteCodeInput;
    public Button registerButton;
    public TextView backToLoginText;
    /**
     * Null until set from outside this class. onDestroy checks for null before using it.
     */
    public SmsCountdownTimer countDownTimer;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        requestHelper = new UserDatabase(this);
        phoneInput = findViewById(R.id.et_phone);
        smsCodeInput = findViewById(R.id.et_sms_code);
        getCodeButton = findViewById(R.id.btn_get_code);
        passwordInput = findViewById(R.id.et_password);
        confirmPasswordInput = findViewById(R.id.et_confirm_password);
        inviteCodeInput = findViewById(R.id.et_invite_code);
        registerButton = findViewById(R.id.btn_register);
        backToLoginText = findViewById(R.id.tv_back_to_login);
        // 获取验证码按钮点击事件
        getCodeButton.setOnClickListener(new RegisterClickListener(this, 0));

        // 注册按钮点击事件
        registerButton.setOnClickListener(new RegisterClickListener(this, 1));

        // 返回登录 点击事件
        backToLoginText.setOnClickListener(new RegisterClickListener(this, 2));
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 取消倒计时，防止内存泄漏
        if (countDownTimer != null) {
            countDownTimer.cancel();
            getCodeButton.setText("获取验证码");
            getCodeButton.setEnabled(true);
        }
    }
}
