/*
 * Shows the user agreement layout. Its back button uses FinishOnClickListener with index 3.
 */
package com.elnezo.shoujisg.activities;

import app.core.FinishOnClickListener;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.elnezo.shoujisg.R;

public class UserAgreementActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);

        ImageView btnBack = findViewById(R.id.btn_back);
        // 返回按钮点击事件
        btnBack.setOnClickListener(new FinishOnClickListener(this, 3));
    }
}
