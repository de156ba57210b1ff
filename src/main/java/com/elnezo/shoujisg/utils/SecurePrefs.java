/*
 * Keeps one lazily built EncryptedSharedPreferences store named secure_prefs. Its master key comes
 * from MasterKeys with the AES256-GCM spec, and it encrypts keys with AES256-SIV and values with
 * AES256-GCM. savePassword writes into this store.
 */
package com.elnezo.shoujisg.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * 加密存储工具类
 */
public abstract class SecurePrefs {
    public static SharedPreferences securePrefs;

    /**
     * Synchronized so that concurrent first calls build the store once; if creation throws, the
     * field stays null and the next call tries again.
     */
    public static synchronized SharedPreferences getSecurePrefs(Context context)
            throws IOException, GeneralSecurityException {
        if (securePrefs == null) {
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

            securePrefs = EncryptedSharedPreferences.create(
                    "secure_prefs",
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        }
        return securePrefs;
    }

    /**
     * 保存密码
     */
    public static void savePassword(Context context, String password) {
        try {
            SharedPreferences prefs = getSecurePrefs(context);
            // Any failure is only logged, and savePassword returns normally either way.
            prefs.edit().putString("encrypted_password", password).apply();
        } catch (Exception e) {
            android.util.Log.e("SecurePrefs", "保存密码失败: " + e.getMessage());
        }
    }
}
