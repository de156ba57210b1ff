/*
 * Obtains the device OAID through the DeviceID library, turns it into a 16-character MD5 hex
 * string, caches that under the oaid key of the user_info preferences and hands it to an
 * OnOAIDListener. init registers DeviceIdentifier with the Application and swallows any failure.
 * getOAID asks the library afresh on each call rather than reading the cache. Separately, static
 * helpers read a Widevine device ID from MediaDrm as hex, and read a stored one from the same
 * preferences file.
 */
package com.elnezo.shoujisg.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.text.TextUtils;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * OAID 管理类
 * 统一处理 OAID 的获取、MD5 计算和本地缓存
 */
public class OAIDManager {

    private static final String TAG = "OAIDManager";
    private static final String SP_NAME = "user_info";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_WIDEVINE_ID = "widevine_id";

    // 单例
    private static OAIDManager instance;

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance is set, and the
     * test inside the lock stops two racing first callers from each building one.
     */
    public static OAIDManager getInstance() {
        if (instance == null) {
            synchronized (OAIDManager.class) {
                if (instance == null) {
                    instance = new OAIDManager();
                }
            }
        }
        return instance;
    }

    /**
     * OAID 获取回调接口
     */
    public interface OnOAIDListener {
        /**
         * Receives the 16-character hex digest, or an empty string if MD5 hashing was unavailable.
         */
        void onSuccess(String oaidMD5);
        /**
         * On error paths the text comes from an exception's getMessage, so it can be null.
         */
        void onFailed(String error);
    }

    /**
     * 初始化
     * 
     * @param context Context
     */
    public void init(Context context) {
        Log.d(TAG, "========== OAIDManager.init() 开始 ==========");
        // Throwable is caught, errors included, so a missing class or native library during
        // registration is only logged and init returns normally.
        try {
            // 荣耀手机等非华为设备上 HMS Core 可能导致内部组件初始化异常，
            // 使用 try-catch 防止初始化崩溃传播到应用级别
            boolean hmsAvailable = isHmsAvailable(context);
            // The HMS check only picks the log message; registration is attempted whatever it
            // returns.
            if (hmsAvailable) {
                Log.d(TAG, "HMS Core 可用，正常注册 DeviceIdentifier");
            } else {
                Log.w(TAG, "HMS Core 不可用（荣耀手机等），DeviceIdentifier 注册可能降级");
            }
            // A failing cast of the application context to Application also lands in the Throwable
            // handler.
            DeviceIdentifier.register((Application) context.getApplicationContext());
            Log.d(TAG, "DeviceIdentifier.register() 调用成功");
        } catch (NoClassDefFoundError e) {
            Log.e(TAG, "HMS 相关类未找到（荣耀手机缺少 HMS Core）: " + e.getMessage());
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "HMS native 库加载失败: " + e.getMessage());
        } catch (Throwable t) {
            Log.e(TAG, "DeviceIdentifier.register() 异常: " + t.getClass().getName() + " - " + t.getMessage(), t);
        }
        Log.d(TAG, "================================");
    }

    /**
     * 检查 HMS Core 是否可用
     * 
     * @param context Context
     * @return true 如果 HMS Core 已安装
     */
    private boolean isHmsAvailable(Context context) {
        try {
            // Any exception from the lookup, such as the package not being installed, makes this
            // return false.
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取 OAID MD5（异步）
     *
     * @param context  Context 对象
     * @param listener 回调
     */
    public void getOAID(Context context, OnOAIDListener listener) {
        Log.d(TAG, "========== OAIDManager.getOAID() 开始 ==========");

        // Both the preferences and the library calls use the application context, never the
        // caller's own.
        Context appContext = context.getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        // 每次都重新获取 OAID
        Log.d(TAG, "开始获取 OAID...");
        fetchOAID(appContext, sp, listener);
    }

    /**
     * 从系统获取 OAID
     *
     * @param context  Context
     * @param sp       SharedPreferences
     * @param listener 回调
     */
    private void fetchOAID(Context context, SharedPreferences sp, OnOAIDListener listener) {
        Log.d(TAG, "========== 开始获取 OAID ==========");

        // A one-element array lets the anonymous callback store the digest, since a captured local
        // must be effectively final.
        final String[] oaidMD5 = {null};

        try {
            DeviceID.getOAID(context, new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    Log.d(TAG, "OAID 回调触发");

                    // A null or empty OAID is reported through onFailed, and nothing is cached.
                    if (!TextUtils.isEmpty(oaid)) {
                        // 计算 OAID 的 MD5
                        oaidMD5[0] = strToMd5By16(oaid);

                        // 缓存到本地
                        sp.edit().putString(KEY_OAID, oaidMD5[0]).apply();

                        Log.i(TAG, "✅ OAID 获取成功: " + oaidMD5[0]);

                        if (listener != null) {
                            listener.onSuccess(oaidMD5[0]);
                        }
                    } else {
                        Log.e(TAG, "❌ OAID 为空");

                        if (listener != null) {
                            listener.onFailed("OAID 为空");
                        }
                    }

                    Log.d(TAG, "================================");
                }

                @Override
                public void onOAIDGetError(Exception e) {
                    Log.e(TAG, "OAID 获取失败: " + e.getMessage());

                    if (listener != null) {
                        listener.onFailed(e.getMessage());
                    }

                    Log.d(TAG, "================================");
                }
            });
        } catch (Throwable t) {
            Log.e(TAG, "DeviceID.getOAID() 调用崩溃: " + t.getClass().getName() + " - " + t.getMessage());
            if (listener != null) {
                listener.onFailed(t.getMessage());
            }
            Log.d(TAG, "================================");
        }
    }

    /**
     * 将字符串转换为 32 位 MD5
     */
    private String strToMd5By32(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking gives the unsigned value, so byte -1 becomes 255 and prints as ff, not
                // as a sign-extended int.
                int i = b & 0xFF;
                String s = Integer.toHexString(i);
                // toHexString drops the leading zero, so byte 10 gives a and is padded to 0a,
                // keeping two chars per byte and 32 in all.
                if (s.length() == 1) {
                    sb.append('0');
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "MD5算法不存在", e);
            return "";
        }
    }

    /**
     * 将字符串转换为 16 位 MD5（取 32 位 MD5 的中间 16 位）
     */
    private String strToMd5By16(String str) {
        String md5By32 = strToMd5By32(str);
        // An empty result from a missing MD5 algorithm is returned unchanged rather than cut.
        if (md5By32 == null || md5By32.length() < 32) {
            return md5By32;
        }
        // Keeps characters 8 through 23 of the 32-char hex string, which are digest bytes 4 to 11,
        // giving 16 chars.
        return md5By32.substring(8, 24);
    }

    /**
     * Widevine Key System UUID
     */
    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL,
            0xA3C827DCD51D21EDL);

    /**
     * 获取 Widevine Device ID（静态方法，不需要 Context）
     *
     * @return Widevine Device ID（16进制字符串），失败返回 null
     */
    public static String getWidevineDeviceIdStatic() {
        try {
            Log.d(TAG, "尝试获取 Widevine Device ID...");

            // Throws UnsupportedSchemeException when the device has no Widevine support, handled
            // below by returning null.
            MediaDrm mediaDrm = new MediaDrm(WIDEVINE_UUID);
            byte[] deviceId;
            try {
                deviceId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            } finally {
                mediaDrm.release();
            }

            if (deviceId != null && deviceId.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : deviceId) {
                    // For a Byte, %02x prints the unsigned two-digit form, so -1 gives ff and 5
                    // gives 05; the string is twice the byte count long.
                    sb.append(String.format("%02x", b));
                }
                String widevineId = sb.toString();
                Log.d(TAG, "Widevine 原始ID: " + widevineId);
                Log.d(TAG, "Widevine ID 长度: " + widevineId.length());
                return widevineId;
            } else {
                Log.w(TAG, "Widevine Device ID 为空");
                return null;
            }
        } catch (UnsupportedSchemeException e) {
            Log.e(TAG, "Widevine DRM 不支持", e);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "Widevine Device ID 获取异常: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 获取已缓存的 Widevine Device ID
     *
     * @param context Context 对象
     * @return Widevine ID，如果未存储则返回 null
     */
    public static String getCachedWidevineId(Context context) {
        // Reads only the widevine_id key, and returns null when it has never been stored.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(KEY_WIDEVINE_ID, null);
    }
}
