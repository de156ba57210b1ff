/*
 * Balance transfer form. On creation it loads the username and the balance, stored as a string,
 * from "UserPrefs" into public fields. It sends both buttons to TransferClickListener: index 0 for
 * back and 1 for submit. The listener can then check the entered phone and amount against balance
 * through the activity.
 */
package com.elnezo.shoujisg.activities;

import app.core.TransferClickListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.elnezo.shoujisg.R;

public class TransferBalanceActivity extends AppCompatActivity {
    public ImageView btnBack;
    public EditText friendPhoneInput;
    public EditText amountInput;
    public Button submitButton;
    public String username;
    public double balance;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_balance);

        btnBack = findViewById(R.id.btn_back);
        friendPhoneInput = findViewById(R.id.et_friend_phone);
        amountInput = findViewById(R.id.et_transfer_amount);
        submitButton = findViewById(R.id.btn_submit);

        // 获取SharedPreferences
        SharedPreferences prefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
        username = prefs.getString("username", "");
        // A missing balance defaults to "0.00", which parses to 0.0. A stored value that is not
        // numeric makes parseDouble throw NumberFormatException and stops onCreate.
        String balanceStr = prefs.getString("balance", "0.00");
        balance = Double.parseDouble(balanceStr);

        // 返回按钮点击事件
        btnBack.setOnClickListener(new TransferClickListener(this, 0));

        // 提交按钮点击事件
        submitButton.setOnClickListener(new TransferClickListener(this, 1));

    }
}
