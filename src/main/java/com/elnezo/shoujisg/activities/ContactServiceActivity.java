/*
 * Shows a customer-service QR code screen whose back and save buttons both go to
 * ContactQrSaveListener. Each listener gets this activity and an index: 0 for back and 1 for save.
 * qrCodeImage is a public field, so a listener holding the activity can read it.
 */
package com.elnezo.shoujisg.activities;

import app.core.ContactQrSaveListener;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.elnezo.shoujisg.R;

public class ContactServiceActivity extends AppCompatActivity {
    public ImageView btnBack;
    public ImageView qrCodeImage;
    public Button saveImageButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_service);

        btnBack = findViewById(R.id.btn_back);
        qrCodeImage = findViewById(R.id.iv_qr_code);
        saveImageButton = findViewById(R.id.btn_save_image);

        // 返回按钮点击事件
        btnBack.setOnClickListener(new ContactQrSaveListener(this, 0));

        // 保存图片按钮点击事件
        saveImageButton.setOnClickListener(new ContactQrSaveListener(this, 1));

    }
}
