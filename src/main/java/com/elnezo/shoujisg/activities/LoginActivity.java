/*
 * Login screen that shows the device OAID cached in MyApplication and sends both actions to
 * LoginClickListener. Index 0 is the password-login button and 1 is the register link. Fields are
 * public, so the listener can read phoneInput and passwordInput through the activity. A
 * UserDatabase bound to this activity is created before any click can happen.
 */
package com.elnezo.shoujisg.activities;

import app.core.LoginClickListener;

import ad.report.UserDatabase;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.R;

public class LoginActivity extends AppCompatActivity {
    public UserDatabase authHelper;
    public EditText phoneInput;
    public EditText passwordInput;
    public Button passwordLoginButton;
    public TextView oaidText;
    public TextView registerLink;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        authHelper = new UserDatabase(this);
        phoneInput = findViewById(R.id.et_phone_password);
        passwordInput = findViewById(R.id.et_password);
        passwordLoginButton = findViewById(R.id.btn_password_login);
        registerLink = findViewById(R.id.tv_register);
        oaidText = findViewById(R.id.tv_oaid);
        // 从缓存中获取 OAID
        MyApplication app = MyApplication.getInstance();
        String cachedOAID = app.getCachedOAID();
        // The OAID is read once, at creation. A null or empty cache shows a placeholder, and
        // nothing in this class updates the text afterwards.
        if(cachedOAID == null || cachedOAID.isEmpty()) {
            oaidText.setText("OAID: 获取中...");
            Log.d("LoginActivity", "OAID 还未获取，显示获取中");
        } else {
            oaidText.setText("OAID: " + cachedOAID);
            Log.d("LoginActivity", "立即显示已缓存的 OAID: " + cachedOAID);
        }
        // 密码登录按钮点击事件
        passwordLoginButton.setOnClickListener(new LoginClickListener(this, 0));
        // 注册链接点击事件
        registerLink.setOnClickListener(new LoginClickListener(this, 1));
    }
}
