/*
 * Global, mutable ad settings plus the blocking HTTP helper the app uses for its server calls.
 * loadConfig fetches the ad config and posts the response to the main looper, and processConfig
 * writes slot IDs and cooldowns into the static fields. The per-user revenue ratio and the
 * per-device cooldowns come from separate POST calls. The cooldowns are stored in
 * SharedPreferences as end times and read back by getServerCooldownRemaining. Every network call
 * here goes through post.
 */
package com.elnezo.shoujisg.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.core.DispatchRunnable;
import app.dispatch.TaskRunner;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.function.Consumer;

import org.json.JSONObject;

public class AdConfig {
    private static final String TAG = "AdConfig";

    // 当前登录用户名（广告渠道号）
    public static String currentUsername = "";

    // 广告位 ID（由服务器广告配置填充）
    public static String SPLASH_AD_ID = "";
    public static String BANNER_AD_ID = "";
    public static String NATIVE_AD_ID = "";
    public static String INTERSTITIAL_AD_ID = "";
    public static String REWARD_VIDEO_AD_ID = "";

    // 用户分成比例（0.5 表示用户获得 50%），登录后按用户加载
    public static double REVENUE_RATIO = 0.5;
    // 低收益阈值（金币）
    public static int LOW_REVENUE_THRESHOLD = 1000;

    // 广告冷却（毫秒）：成功后 / 失败后
    public static long AD_SUCCESS_COOLDOWN = 600000L;
    /**
     * Both cooldowns are held in milliseconds, while the server config gives seconds;
     * processConfig converts between them.
     */
    public static long AD_FAILED_COOLDOWN = 300000L;

    private static final String AD_TIME_PREFS = "ServerAdTimes";

    public static String apiUrl(String action) {
        // The base can be replaced through a system property; the action is appended as is, so it
        // must already be valid in a URL.
        return System.getProperty("shoujisg.api", "https://203.0.113.10/adm/api.php?action=") + action;
    }

    public static String ipLookupUrl() {
        return System.getProperty("shoujisg.iplookup", "https://ip9.com.cn/get");
    }

    /** 启动时加载广告配置（后台线程请求，主线程应用）。 */
    public static void init(Context context) {
        // Returns at once; the request runs on a new thread.
        new Thread(new DispatchRunnable(apiUrl("getAdConfig"), context, null)).start();
    }

    public static void loadConfig(String url, Context context, ConfigMarker marker) {
        try {
            // The network call runs on the calling thread, so loadConfig must not be called on the
            // main thread; on any failure only a log line is written and nothing is posted.
            String response = post(url, new JSONObject());
            new Handler(Looper.getMainLooper()).post(new TaskRunner(response, 18));
        } catch (Exception e) {
            Log.e(TAG, "加载广告配置失败: " + e.getMessage());
        }
    }

    public static void processConfig(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            // A response without success=true or without a data object changes nothing.
            if (!json.optBoolean("success", false) || data == null) {
                Log.w(TAG, "广告配置无效: " + response);
                return;
            }
            // Each field keeps its current value when its key is absent, so a partial config only
            // updates the keys it names.
            SPLASH_AD_ID = data.optString("splash_ad_id", SPLASH_AD_ID);
            BANNER_AD_ID = data.optString("banner_ad_id", BANNER_AD_ID);
            NATIVE_AD_ID = data.optString("native_ad_id", NATIVE_AD_ID);
            INTERSTITIAL_AD_ID = data.optString("interstitial_ad_id", INTERSTITIAL_AD_ID);
            REWARD_VIDEO_AD_ID = data.optString("reward_video_ad_id", REWARD_VIDEO_AD_ID);
            // The fallback is the current value turned into seconds and then multiplied back; for
            // example, "success_cooldown": 900 gives 900000 ms, and a missing key leaves 600000
            // unchanged. Integer division rounds a fallback that is not a multiple of 1000 down.
            AD_SUCCESS_COOLDOWN = data.optLong("success_cooldown", AD_SUCCESS_COOLDOWN / 1000) * 1000;
            AD_FAILED_COOLDOWN = data.optLong("failed_cooldown", AD_FAILED_COOLDOWN / 1000) * 1000;
            Log.d(TAG, "✅ 广告配置已加载");
        } catch (Exception e) {
            Log.e(TAG, "解析广告配置失败: " + e.getMessage());
        }
    }

    /** 登录后加载该用户的分成比例（在后台线程调用）。 */
    public static void loadUserRevenueRatio(String username) {
        // Blocking network call; any failure, or an answer without success and data, leaves
        // REVENUE_RATIO at its previous value.
        try {
            JSONObject body = new JSONObject();
            body.put("username", username);
            JSONObject json = new JSONObject(post(apiUrl("getUserRevenueRatio"), body));
            JSONObject data = json.optJSONObject("data");
            if (json.optBoolean("success", false) && data != null) {
                REVENUE_RATIO = data.optDouble("revenue_ratio", REVENUE_RATIO);
                Log.d(TAG, "用户分成比例: " + REVENUE_RATIO);
            }
        } catch (Exception e) {
            Log.e(TAG, "获取分成比例失败: " + e.getMessage());
        }
    }

    /** 上传本设备某类广告的展示时间，服务器据此计算冷却（成功/失败冷却）。 */
    public static void uploadAdTimeToServer(Context context, String oaid, String adType, boolean success) {
        // Fire-and-forget: each call starts its own thread, failures are only logged and nothing
        // is reported back.
        new Thread(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("oaid", oaid);
                body.put("ad_type", adType);
                body.put("success", success);
                Log.d(TAG, "上传广告时间: " + post(apiUrl("uploadAdTime"), body));
            } catch (Exception e) {
                Log.e(TAG, "上传广告时间失败: " + e.getMessage());
            }
        }).start();
    }

    /** 拉取本设备各类广告的剩余冷却，存下后回调（在后台线程）。 */
    public static void fetchAdTimeFromServer(Context context, String oaid, Consumer<Boolean> callback) {
        // The callback runs on this background thread and receives false on any caught failure or
        // unsuccessful answer.
        new Thread(() -> {
            boolean ok = false;
            try {
                JSONObject body = new JSONObject();
                body.put("oaid", oaid);
                JSONObject json = new JSONObject(post(apiUrl("getDeviceAdTimes"), body));
                JSONObject data = json.optJSONObject("data");
                if (json.optBoolean("success", false) && data != null) {
                    // Clearing first drops ad types the server no longer lists, so their remaining
                    // time then reads as 0.
                    SharedPreferences.Editor editor = context.getSharedPreferences(AD_TIME_PREFS, Context.MODE_PRIVATE).edit().clear();
                    long now = System.currentTimeMillis();
                    for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                        String adType = it.next();
                        long remainingSeconds = data.getJSONObject(adType).optLong("remaining", 0);
                        // Remaining seconds become an absolute end time; for example, remaining
                        // 120 at now = 1000000 ms stores 1120000. If an entry is not a JSON
                        // object, getJSONObject throws, nothing is saved and the callback gets
                        // false.
                        editor.putLong("end_" + adType, now + remainingSeconds * 1000);
                    }
                    editor.apply();
                    ok = true;
                }
            } catch (Exception e) {
                Log.e(TAG, "获取广告时间失败: " + e.getMessage());
            }
            // Reached after both success and caught failures, so the caller hears back once either
            // way.
            callback.accept(ok);
        }).start();
    }

    /** 服务器记录的剩余冷却（毫秒），来自最近一次 fetchAdTimeFromServer。 */
    public static long getServerCooldownRemaining(Context context, String adType) {
        long end = context.getSharedPreferences(AD_TIME_PREFS, Context.MODE_PRIVATE).getLong("end_" + adType, 0);
        // Clamped at 0, so an expired or never-stored ad type returns 0 rather than a negative
        // value.
        return Math.max(0, end - System.currentTimeMillis());
    }

    /** POSTs a JSON body and returns the answer cut to its JSON object, as the app's other server calls do. */
    public static String post(String url, JSONObject body) throws Exception {
        // Connection and I/O failures propagate to the caller as exceptions.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            os.close();
            int code = conn.getResponseCode();
            // Non-2xx bodies are still read and returned, so callers parse the server's error body
            // instead of getting an exception for the status.
            InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line body is joined into one line.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            String text = response.toString().trim();
            int start = text.indexOf('{');
            int end = text.lastIndexOf('}');
            // Cuts off anything before the first '{' and after the last '}'; for example,
            // abc{"success":true}xyz gives {"success":true}. Text without such a pair is returned
            // trimmed but otherwise unchanged.
            return start >= 0 && end > start ? text.substring(start, end + 1) : text;
        } finally {
            conn.disconnect();
        }
    }
}
