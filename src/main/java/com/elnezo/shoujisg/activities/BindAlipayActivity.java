/*
 * Lets the user enter a name and a payout account, and shows them locked when SharedPreferences
 * "UserPrefs" already holds a non-empty "alipay_account". onCreate finds the views, hands the back
 * and submit buttons to BindAlipayClickListener, with index 0 for back and 1 for submit, and reads
 * the stored values. showBoundState then disables the inputs, greys their text and relabels the
 * submit button.
 */
package com.elnezo.shoujisg.activities;

import app.core.BindAlipayClickListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.elnezo.shoujisg.R;

public class BindAlipayActivity extends AppCompatActivity {
    public ImageView btnBack;
    public EditText nameInput;
    public EditText alipayInput;
    public Button submitButton;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);

        btnBack = findViewById(R.id.btn_back);
        nameInput = findViewById(R.id.et_name);
        alipayInput = findViewById(R.id.et_alipay);
        submitButton = findViewById(R.id.btn_submit);

        // 返回按钮点击事件
        btnBack.setOnClickListener(new BindAlipayClickListener(this, 0));

        // 获取SharedPreferences
        SharedPreferences prefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
        String username = prefs.getString("username", "");
        String boundAlipay = prefs.getString("alipay_account", "");
        String boundName = prefs.getString("alipay_name", "");

        Log.d("BindAlipay", "加载绑定信息 - account: " + boundAlipay + ", name: " + boundName);

        // 如果已绑定支付宝账号，显示为只读状态
        if (!boundAlipay.isEmpty()) {
            alipayInput.setText(boundAlipay);
            nameInput.setText(boundName);
            showBoundState();
        }
        // 提交按钮点击事件
        submitButton.setOnClickListener(new BindAlipayClickListener(this, 1));

    }
    /**
     * Runs after the fields are filled, so the grey text shows the bound values. It does not
     * remove the submit listener, so clicks still reach BindAlipayClickListener with index 1.
     */
    public final void showBoundState() {
        // 将输入框设为只读
        nameInput.setEnabled(false);
        alipayInput.setEnabled(false);

        // 灰色样式
        nameInput.setTextColor(getResources().getColor(android.R.color.darker_gray));
        alipayInput.setTextColor(getResources().getColor(android.R.color.darker_gray));

        // 更改按钮文本
        submitButton.setText("已绑定");
    }
}
