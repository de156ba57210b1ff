/*
 * Runs a set of independent device and environment checks, each a static method returning a
 * boolean; every boolean check except checkTimeRange returns true when the check fails, while
 * checkTimeRange returns true when the current time is allowed. Most checks read only local state
 * (Settings values, PackageManager, system services, file paths, network interfaces, Build
 * fields), and most catch exceptions and let the device pass. Three checks call a backend:
 * checkFactoryReset posts the username to fetch the last login record, checkForbiddenPackages
 * fetches a package list, and checkIPLimit first asks a lookup service for the public IP and then
 * posts its first three parts for a device count. Those network helpers relax StrictMode on the
 * calling thread and block it for up to their HTTP timeouts, so the caller chooses which thread
 * runs them. The class keeps no fields beyond its log tag; its other inputs are AdConfig's URLs
 * and username, SharedPreferences and the OAID cached by MyApplication.
 */
package com.elnezo.shoujisg.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.elnezo.shoujisg.MyApplication;

import files.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 设备检测工具类
 * OTG/USB、VPN、模拟器、Root、Magisk、无障碍、分身、开发者模式、SIM卡、蓝牙、USB调试、BL解锁、Xposed、
 * 禁止包名、IP 设备数、时间范围、恢复出厂
 *
 * 恢复出厂检测逻辑：
 *   - 获取不到 android_id、未登录、服务器无记录、记录不是今天、记录的 android_id 为空、异常：放行
 *   - 今天的记录且 android_id 不一致：拦截
 */
public class DeviceChecker {
    /**
     * One log tag for every check, so a single logcat filter shows all their start banners, step
     * traces and verdicts.
     */
    private static final String TAG = "DeviceChecker";

    private DeviceChecker() {} // 工具类禁止实例化

    /**
     * 检测设备是否被恢复出厂拦截
     * 检测流程：
     * 1. 获取当前 android_id
     * 2. 查询最后一次登录记录
     * 3. 放行，只有「今天，不同的android_id」才拦截
     * @param context 上下文
     * @return true-检测不通过（拦截），false-检测通过（放行）
     */
    public static boolean checkFactoryReset(Context context) {
        // Returns true only when the server's last login for this user is from today and carries a
        // non-empty Android ID that differs from this device's. Every other outcome returns false
        // so the user passes: a missing local ID, no login, no record, an empty or unparsable
        // time, an empty stored ID, or any exception.
        Log.d(TAG, "========== 开始恢复出厂检测 ==========");

        try {
            // 步骤1：获取当前 android_id
            String currentAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Without a local Android ID there is nothing to compare, so the check passes instead
            // of blocking.
            if (currentAndroidId == null || currentAndroidId.isEmpty()) {
                Log.w(TAG, "⚠️ Android ID 为空，跳过检测");
                Log.d(TAG, "================================");
                return false;
            }
            Log.d(TAG, "步骤1 - 获取当前设备标识");
            Log.d(TAG, "  - 当前 Android ID: " + currentAndroidId);

            // 步骤2：获取当前用户名
            String username = getUsername(context);
            // getUsername returns the in-memory AdConfig name or the stored one, and an empty
            // string when neither exists, so a logged-out user passes here without any network
            // call.
            if (username == null || username.isEmpty()) {
                Log.w(TAG, "⚠️ 用户名为空（未登录状态），跳过检测");
                Log.d(TAG, "================================");
                return false;
            }

            // 步骤3：查询服务器最后一次登录记录
            Log.d(TAG, "步骤2 - 查询服务器最后一次登录记录");
            Log.d(TAG, "  - 用户名: " + username);
            // Blocking network call. Null covers an HTTP error, a false success flag, no data
            // object, a record with both fields empty, or an exception, and each of these is
            // treated as a first use.
            JSONObject lastLoginInfo = getLastLoginInfo(username);

            // 步骤4：判断是否有登录记录
            if (lastLoginInfo == null) {
                Log.d(TAG, "步骤3 - 服务器无历史记录，首次使用");
                Log.d(TAG, "✅ 首次使用，检测通过");
                Log.d(TAG, "================================");
                return false;
            }

            // optString with an empty default lets a record that lacks either field fall through
            // to the empty-string checks below instead of throwing.
            String lastAndroidId = lastLoginInfo.optString("android_id", "");
            String lastLoginTime = lastLoginInfo.optString("create_time", "");

            Log.d(TAG, "步骤3 - 分析最后一次登录记录");
            Log.d(TAG, "  - 服务器记录的 Android ID: " + lastAndroidId);
            Log.d(TAG, "  - 最后登录时间: " + lastLoginTime);

            // 步骤5：判断是否今天有登录记录
            if (lastLoginTime.isEmpty()) {
                Log.w(TAG, "⚠️ 登录时间为空，放行");
                Log.d(TAG, "================================");
                return false;
            }

            // isSameDay compares calendar days in the device's time zone. A record stamped 23:50
            // on the previous day is not today even ten minutes later, and a time it cannot parse
            // also counts as not today.
            boolean isToday = isSameDay(lastLoginTime);
            Log.d(TAG, "步骤4 - 判断是否同一天");
            Log.d(TAG, "  - 是否今天: " + isToday);

            // Switching devices across a day boundary is allowed, so the ID comparison runs only
            // for same-day records.
            if (!isToday) {
                // 不是今天的记录，放行
                Log.d(TAG, "✅ 最后一次登录是昨天或更早，允许跨天换设备，检测通过");
                Log.d(TAG, "================================");
                return false;
            }

            // 步骤5：是今天的记录，对比 Android ID
            Log.d(TAG, "步骤5 - 今天的记录，对比 Android ID");

            // 如果服务器记录的 Android ID 为空，放行
            if (lastAndroidId.isEmpty()) {
                Log.w(TAG, "⚠️ 服务器记录的 Android ID 为空，放行");
                Log.d(TAG, "================================");
                return false;
            }

            // 核心判断：对比 Android ID
            boolean isSame = lastAndroidId.equals(currentAndroidId);

            Log.d(TAG, "  - 原 Android ID: " + lastAndroidId);
            Log.d(TAG, "  - 新 Android ID: " + currentAndroidId);
            Log.d(TAG, "  - Android ID 是否变化: " + (!isSame));

            // Example: a record from today with stored ID 'a1' and current ID 'b2' gives isSame
            // false and a block. Matching IDs, or a record from an earlier day, pass.
            if (!isSame) {
                // Android ID 不一致 → 拦截
                Log.e(TAG, "❌ 检测到今天内 Android ID 发生变化，疑似恢复出厂设置！");
                Log.d(TAG, "================================");
                return true;
            }

            // Android ID 一致，放行
            Log.d(TAG, "✅ Android ID 正常，检测通过");
            Log.d(TAG, "================================");
            return false;

        } catch (Exception e) {
            // Any unexpected failure here ends in a pass rather than a block, so errors never lock
            // a user out through this check.
            Log.e(TAG, "❌ 恢复出厂检测异常: " + e.getMessage());
            Log.e(TAG, "异常类型: " + e.getClass().getName());
            Log.d(TAG, "================================");
            // 异常时放行
            return false;
        }
    }

    /**
     * 查询服务器最后一次登录记录
     * @param username 用户名
     * @return 登录记录 JSON，无记录返回 null
     */
    private static JSONObject getLastLoginInfo(String username) {
        // Posts {"username": ...} as UTF-8 JSON to the getLastLoginInfo endpoint and returns the
        // response's data object, or null on any failure. The connection is opened here and
        // released in the finally block on every path.
        HttpURLConnection connection = null;

        try {
            // Permitting everything in the current thread's StrictMode policy stops a
            // network-on-main-thread violation from being raised. The relaxed policy stays in
            // force for all later code on the same thread, and the request still blocks that
            // thread for up to the timeouts below.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // AdConfig.apiUrl builds the endpoint address from the name passed; the other two
            // backend requests use the same builder.
            String urlString = AdConfig.apiUrl("getLastLoginInfo");
            Log.d(TAG, "请求 URL: " + urlString);

            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // Connect and read timeouts are 5000 ms each; a timeout surfaces as an exception and
            // therefore as null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            // 构建请求体
            JSONObject requestBody = new JSONObject();
            requestBody.put("username", username);

            String jsonBody = requestBody.toString();
            Log.d(TAG, "请求参数: " + jsonBody);
            // The body must be written before getResponseCode, which sends the request and reads
            // the status line.
            connection.getOutputStream().write(jsonBody.getBytes("UTF-8"));
            connection.getOutputStream().flush();
            connection.getOutputStream().close();

            int responseCode = connection.getResponseCode();
            Log.d(TAG, "服务器响应码: " + responseCode);

            // Any status other than 200, including other 2xx codes, yields null.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP 错误: " + responseCode);
                return null;
            }

            // 读取响应
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine strips line breaks, so a multi-line body is joined into one string. This
            // does no harm to JSON, where line breaks are only whitespace.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();

            String responseStr = response.toString();
            Log.d(TAG, "服务器原始响应: " + responseStr);

            // 解析 JSON（截取第一个 { 到最后一个 } 之间的内容）
            int jsonStart = responseStr.indexOf("{");
            // Trims anything outside the outermost braces; for example, a body
            // 'ok{"success":true}' becomes '{"success":true}'. With no '{', or no '}' after it,
            // the body is left as is, JSONObject throws, and the catch turns that into null.
            int jsonEnd = responseStr.lastIndexOf("}");
            if (jsonStart >= 0 && jsonEnd > jsonStart) {
                responseStr = responseStr.substring(jsonStart, jsonEnd + 1);
            }

            JSONObject responseJson = new JSONObject(responseStr);

            // A missing or false success flag counts as a failed query, so the caller passes the
            // user.
            if (!responseJson.optBoolean("success", false)) {
                Log.e(TAG, "查询失败");
                return null;
            }

            // A missing data key, or a data value that is not an object, gives null and reads as
            // 'no login record'.
            JSONObject data = responseJson.optJSONObject("data");

            // 检查是否有登录记录
            if (data == null) {
                Log.d(TAG, "服务器无历史登录记录");
                return null;
            }

            // 检查是否有有效数据
            String androidId = data.optString("android_id", "");
            String createTime = data.optString("create_time", "");

            // Only a record with both fields empty is dropped. If one field is present the object
            // is returned, and checkFactoryReset passes the user on an empty time or an empty
            // stored ID.
            if (androidId.isEmpty() && createTime.isEmpty()) {
                Log.d(TAG, "服务器记录数据为空");
                return null;
            }

            Log.d(TAG, "解析成功 - Android ID: " + androidId + ", 时间: " + createTime);
            return data;

        } catch (Exception e) {
            Log.e(TAG, "查询服务器登录记录异常: " + e.getMessage(), e);
            return null;
        } finally {
            // disconnect runs on every path, including early returns and exceptions, releasing the
            // connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 判断时间是否是今天
     * @param timeStr 时间字符串 (格式: yyyy-MM-dd HH:mm:ss)
     * @return true-是今天，false-不是今天
     */
    private static boolean isSameDay(String timeStr) {
        // Parses timeStr as 'yyyy-MM-dd HH:mm:ss' in the default time zone and compares its year
        // and day-of-year with the current time. Any parse failure returns false.
        try {
            // 解析时间字符串
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over rather than
            // fail; for example, an hour of 25 moves the date one day forward. Text in another
            // layout throws ParseException.
            java.util.Date date = sdf.parse(timeStr);

            // 获取日期（只取年月日）
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date);

            // Year plus DAY_OF_YEAR identifies one calendar day. Comparing DAY_OF_YEAR alone would
            // match the same day number in different years.
            Calendar cal2 = Calendar.getInstance();

            // 比较年月日是否相同
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);

        } catch (Exception e) {
            // A false result here makes checkFactoryReset treat the record as older than today and
            // pass.
            Log.e(TAG, "解析时间失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 获取当前用户名
     */
    private static String getUsername(Context context) {
        // 优先从 AdConfig 获取
        if (AdConfig.currentUsername != null && !AdConfig.currentUsername.isEmpty()) {
            // A non-empty AdConfig.currentUsername is preferred over the stored value, so the
            // in-memory login state wins when both exist.
            return AdConfig.currentUsername;
        }
        // 从 SharedPreferences 获取
        try {
            // Falls back to the 'username' key of the private 'UserPrefs' file. It gives an empty
            // string when the key is absent or reading fails, and the caller treats that as logged
            // out.
            SharedPreferences prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
            return prefs.getString("username", "");
        } catch (Exception e) {
            Log.e(TAG, "获取用户名失败: " + e.getMessage());
            return "";
        }
    }

    /**
     * 检测是否安装了禁止包名中的应用
     * 流程：
     * 1. 从服务器获取禁止包名列表
     * 2. 获取设备已安装应用列表
     * 3. 比较是否有禁止应用被安装
     * @param context 上下文
     * @return true-检测不通过（有禁止应用），false-检测通过
     */
    public static boolean checkForbiddenPackages(Context context) {
        // Fetches the blocked list from the server, reads the installed package names, and returns
        // true if any blocked name is installed. No list, an empty list or any exception lets the
        // device pass.
        Log.d(TAG, "========== 开始包名检测 ==========");
        try {
            // 步骤1：从服务器获取禁止包名列表
            java.util.List<String> forbiddenPackages = getForbiddenPackagesFromServer();
            // An unreachable server or an empty list disables this check rather than blocking.
            if (forbiddenPackages == null || forbiddenPackages.isEmpty()) {
                Log.d(TAG, "⚠️ 未获取到禁止包名列表，放行");
                Log.d(TAG, "================================");
                return false;
            }
            Log.d(TAG, "步骤1 - 从服务器获取禁止包名列表");
            Log.d(TAG, "  - 禁止包名数量: " + forbiddenPackages.size());

            // 步骤2：获取设备已安装应用列表
            java.util.List<String> installedPackages = getInstalledPackages(context);
            // getInstalledPackages never returns null. On failure it returns whatever names it had
            // gathered, possibly none, in which case nothing matches and the check passes.
            Log.d(TAG, "步骤2 - 获取已安装应用数量: " + installedPackages.size());

            // 步骤3：比较是否有禁止应用
            java.util.List<String> foundForbidden = new java.util.ArrayList<>();
            // List.contains is a linear scan, so the cost is blocked-count times installed-count
            // comparisons. A name repeated in the server list is added and counted once per
            // repetition.
            for (String forbidden : forbiddenPackages) {
                if (installedPackages.contains(forbidden)) {
                    foundForbidden.add(forbidden);
                    Log.w(TAG, "  ❌ 检测到禁止应用: " + forbidden);
                }
            }

            if (!foundForbidden.isEmpty()) {
                Log.e(TAG, "❌ 检测到 " + foundForbidden.size() + " 个禁止应用");
                Log.d(TAG, "================================");
                return true;
            }

            Log.d(TAG, "✅ 未检测到禁止应用，检测通过");
            Log.d(TAG, "================================");
            return false;

        } catch (Exception e) {
            Log.e(TAG, "❌ 包名检测异常: " + e.getMessage());
            Log.e(TAG, "异常类型: " + e.getClass().getName());
            Log.d(TAG, "================================");
            return false;
        }
    }

    /**
     * 从服务器获取禁止包名列表
     * @return 禁止包名列表，失败返回 null
     */
    private static java.util.List<String> getForbiddenPackagesFromServer() {
        // Uses the same request pattern as getLastLoginInfo, but as a GET with no body. Expects
        // {"success": true, "packages": [...]} and returns the non-empty strings in their order,
        // or null on any failure.
        HttpURLConnection connection = null;

        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            String urlString = AdConfig.apiUrl("getForbiddenPackages");
            Log.d(TAG, "请求 URL: " + urlString);

            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            int responseCode = connection.getResponseCode();
            Log.d(TAG, "服务器响应码: " + responseCode);

            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP 错误: " + responseCode);
                return null;
            }

            // 读取响应
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();

            String responseStr = response.toString();
            Log.d(TAG, "服务器原始响应: " + responseStr);

            // 解析 JSON（截取第一个 { 到最后一个 } 之间的内容）
            int jsonStart = responseStr.indexOf("{");
            int jsonEnd = responseStr.lastIndexOf("}");
            if (jsonStart >= 0 && jsonEnd > jsonStart) {
                responseStr = responseStr.substring(jsonStart, jsonEnd + 1);
            }

            JSONObject responseJson = new JSONObject(responseStr);

            if (!responseJson.optBoolean("success", false)) {
                Log.e(TAG, "获取失败");
                return null;
            }

            // A missing packages key, or one that is not an array, returns null and
            // checkForbiddenPackages passes. An empty array returns an empty list, which has the
            // same effect.
            org.json.JSONArray packagesArray = responseJson.optJSONArray("packages");
            if (packagesArray == null) {
                Log.e(TAG, "packages 数组为空");
                return null;
            }

            java.util.List<String> packages = new java.util.ArrayList<>();
            for (int i = 0; i < packagesArray.length(); i++) {
                // Empty entries are skipped so they can never match an installed package.
                String pkg = packagesArray.optString(i);
                if (!pkg.isEmpty()) {
                    packages.add(pkg);
                }
            }

            Log.d(TAG, "解析成功 - 禁止包名数量: " + packages.size());
            return packages;

        } catch (Exception e) {
            Log.e(TAG, "获取禁止包名列表异常: " + e.getMessage(), e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 获取设备已安装的应用包名列表
     * @param context 上下文
     * @return 已安装应用包名列表
     */
    private static java.util.List<String> getInstalledPackages(Context context) {
        // Collects the package names PackageManager reports to this app, skipping null or empty
        // names. The list is created before the try, so an exception part-way returns the names
        // gathered so far instead of null.
        java.util.List<String> packages = new java.util.ArrayList<>();
        try {
            android.content.pm.PackageManager pm = context.getPackageManager();
            java.util.List<android.content.pm.PackageInfo> installedPackages = pm.getInstalledPackages(0);
            for (android.content.pm.PackageInfo packageInfo : installedPackages) {
                String packageName = packageInfo.packageName;
                if (packageName != null && !packageName.isEmpty()) {
                    packages.add(packageInfo.packageName);
                }
            }
            Log.d(TAG, "已安装应用数量: " + packages.size());
        } catch (Exception e) {
            Log.e(TAG, "获取已安装应用列表异常: " + e.getMessage(), e);
        }
        return packages;
    }

    /**
     * 检测是否连接了指定的OTG（USB Host）设备
     * 说明：不能区分 OTG 还是 USB-C 连接
     * 方式：检测是否有 USB 设备连接，有 → 不通过, 无 → 通过
     * @param context 上下文
     * @return true-检测不通过（有USB设备连接），false-检测通过（无USB设备连接）
     */
    public static boolean isOTGUSBConnected(Context context) {
        // Any device attached in USB host mode fails the check, whatever its type. A missing
        // UsbManager or an exception passes.
        Log.d(TAG, "========== 开始 OTG/USB 连接检测 ==========");

        try {
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            if (usbManager == null) {
                Log.w(TAG, "⚠️ UsbManager 为空");
                Log.d(TAG, "================================");
                return false;
            }

            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            // getDeviceList is keyed by device name; an empty map means nothing is attached in
            // host mode.
            if (!deviceList.isEmpty()) {
                // 检测到 USB 设备连接
                for (String deviceName : deviceList.keySet()) {
                    // Every attached device is logged with its vendor and product IDs before the
                    // single true result.
                    UsbDevice device = deviceList.get(deviceName);
                    Log.e(TAG, "❌ 检测到USB设备: " + device.getDeviceName() + " (VendorId=" + device.getVendorId() + ", ProductId=" + device.getProductId() + ")");
                }
                Log.d(TAG, "================================");
                return true;
            }

            Log.d(TAG, "✅ 未检测到USB设备连接，检测通过");
            Log.d(TAG, "================================");
            return false;

        } catch (Exception e) {
            Log.e(TAG, "❌ OTG/USB检测异常: " + e.getMessage());
            Log.d(TAG, "================================");
            return false;
        }
    }

    /**
     * 检测是否为模拟器（根据机型与厂商名称）
     * @return true-检测不通过（疑似模拟器），false-检测通过
     */
    public static boolean isEmulator() {
        Log.d(TAG, "========== 开始 模拟器 检测 ==========");
        // Model and manufacturer are lower-cased so the substring tests ignore case. For example,
        // a model named 'sdk_gphone_x86' contains 'sdk' and is flagged, and so is any model
        // containing 'android'.
        String model = Build.MODEL.toLowerCase();
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        return model.contains("android") || model.contains("sdk") || (manufacturer.contains("google") && model.contains("sdk"));
    }

    /**
     * 检测是否已检测到Root权限（su路径）
     * 备注：需结合 Magisk 检测
     * @return true-检测不通过（检测到Root），false-检测通过
     */
    public static boolean isRooted() {
        // Returns true at the first listed path that FileUtils.exists reports, and false if it
        // reports none of them.
        Log.d(TAG, "========== 开始 Root 检测 ==========");
        // 检测常见 su 路径
        String[] paths = {
                "/system/app/Superuser.apk",
                "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su",
                "/system/sd/xbin/su", "/system/bin/failsafe/su",
                "/data/local/su"
        };
        for (String path : paths) {
            if (FileUtils.exists(path)) return true;
        }
        return false;
    }

    /**
     * 检测是否已安装 Magisk
     * 备注：需结合 Root 检测
     * @return true-检测不通过（检测到Magisk），false-检测通过
     */
    public static boolean isMagiskInstalled() {
        // isRooted is called first, so any root path also counts as Magisk and the Root banner is
        // logged as well. Only after that is the extra /sbin/.magisk path tested.
        Log.d(TAG, "========== 开始 Magisk 检测 ==========");
        // 检测 Magisk 核心文件
        return isRooted() || FileUtils.exists("/sbin/.magisk");
    }

    /**
     * 检测是否安装了禁止包名中的软件
     * @param context 上下文
     * @param forbiddenPackages 禁止包名列表
     * @return true-检测不通过（有分身软件），false-检测通过（无分身软件）
     */
    public static boolean hasCloneApp(Context context, List<String> forbiddenPackages) {
        // A null or empty caller list falls back to getDefaultClonePackages. The scan returns true
        // at the first installed package found in that list.
        Log.d(TAG, "========== 开始 分身 检测 ==========");
        if (forbiddenPackages == null || forbiddenPackages.isEmpty()) {
            forbiddenPackages = getDefaultClonePackages();
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo pkg : packages) {
            if (forbiddenPackages.contains(pkg.packageName)) {
                return true; // 发现分身软件
            }
        }
        return false; // 未发现分身软件
    }

    /**
     * 检测是否开启了无障碍的功能
     * @param context 上下文
     * @return true-检测不通过（无障碍开启），false-检测通过
     */
    public static boolean isAccessibilityEnabled(Context context) {
        Log.d(TAG, "========== 开始 无障碍 检测 ==========");
        try {
            // ACCESSIBILITY_ENABLED is nonzero when accessibility is on. The default 0 covers a
            // missing setting, any nonzero value fails the check, and an exception passes.
            int enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
            return enabled != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检测是否开启了开发者选项在Settings.Global.DEVELOPMENT_SETTINGS_ENABLED
     * @param context 上下文
     * @return true-检测不通过（开发者模式开启），false-检测通过
     */
    public static boolean isDeveloperModeEnabled(Context context) {
        Log.d(TAG, "========== 开始 开发者模式 检测 ==========");
        try {
            // DEVELOPMENT_SETTINGS_ENABLED reads as 0 when unset. Any nonzero value fails the
            // check, and an exception passes.
            int enabled = Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
            return enabled != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检测是否已开启了蓝牙
     * @return true-检测不通过（蓝牙开启），false-检测通过
     */
    public static boolean isBluetoothEnabled() {
        Log.d(TAG, "========== 开始 蓝牙 检测 ==========");
        try {
            // getDefaultAdapter returns null on hardware without Bluetooth, which counts as
            // disabled. Any exception also counts as disabled and passes.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检测是否已找到 BL 解锁标记
     * @return true-检测不通过（BL已解锁），false-检测通过
     */
    public static boolean isBootloaderUnlocked() {
        Log.d(TAG, "========== 开始 BL 解锁检测 ==========");
        try {
            String fingerprint = Build.FINGERPRINT.toLowerCase();
            // Build tags containing 'test-keys' or 'dev-keys' fail first. The fingerprint is then
            // tested for 'test-keys' only, and both strings are lower-cased so upper-case tags
            // also match.
            String tags = Build.TAGS.toLowerCase();
            // 检测 Build Tag
            if (tags.contains("test-keys") || tags.contains("dev-keys")) {
                Log.e(TAG, "❌ Build.TAGS 包含非官方标识: " + Build.TAGS);
                Log.d(TAG, "================================");
                return true;
            }
            // 检测指纹
            if (fingerprint.contains("test-keys")) {
                Log.e(TAG, "❌ Build.FINGERPRINT 包含 test-keys");
                Log.d(TAG, "================================");
                return true;
            }
            // 检测 BL 解锁标志文件（不同机型路径不同）
            String[] blPaths = {
                    "/dev/block/bootdevice/by-name/unlock",
                    "/proc/sys/kernel/unlocked"
            };
            // Either path existing fails the check. File.exists also returns false when a path
            // cannot be accessed, which reads as not unlocked.
            for (String path : blPaths) {
                if (new File(path).exists()) {
                    Log.e(TAG, "❌ 检测到 BL 解锁标记文件: " + path);
                    Log.d(TAG, "================================");
                    return true;
                }
            }
            Log.d(TAG, "✅ BL 状态正常，检测通过");
            Log.d(TAG, "================================");
            return false;
        } catch (Exception e) {
            Log.e(TAG, "❌ BL 解锁检测异常: " + e.getMessage());
            Log.d(TAG, "================================");
            return false; // 异常时放行
        }
    }

    /**
     * 检测是否已检测到 Xposed 框架
     * @param context 上下文
     * @return true-检测不通过（检测到Xposed），false-检测通过
     */
    public static boolean isXposedInstalled(Context context) {
        Log.d(TAG, "========== 开始 Xposed 检测 ==========");
        // Runs three tests in order and returns true at the first hit: an installed manager
        // package, a framework file on disk, then the XposedBridge class being loadable from this
        // app's class loader.
        try {
            // 检测 Xposed 管理器包名
            String[] xposedPackages = {
                    "de.robv.android.xposed.installer",
                    "com.solohsu.android.xposed.installer",
                    "org.meowcat.edxposed.manager",
                    "org.lsposed.manager", // LSPosed
                    "com.topjohnwu.magisk"  // Magisk
            };
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (PackageInfo pkg : packages) {
                // The nested loop compares every installed name with each listed name using
                // equals, so only exact matches count, not prefixes.
                for (String xposedPkg : xposedPackages) {
                    if (xposedPkg.equals(pkg.packageName)) {
                        Log.e(TAG, "❌ 检测到 Xposed 相关应用: " + pkg.packageName);
                        Log.d(TAG, "================================");
                        return true;
                    }
                }
            }
            // 检测 Xposed 框架文件
            String[] xposedPaths = {
                    "/system/framework/XposedBridge.jar",
                    "/system/framework/de.robv.android.xposed.installer",
                    "/data/misc/riru/modules/xposed",
                    "/system/lib/libxposed_art.so",
                    "/system/lib64/libxposed_art.so"
            };
            for (String path : xposedPaths) {
                if (new File(path).exists()) {
                    Log.e(TAG, "❌ 检测到 Xposed 文件: " + path);
                    Log.d(TAG, "================================");
                    return true;
                }
            }
            // 检测 Xposed 类加载
            try {
                // Class.forName resolves through this class's loader. Success means the class is
                // reachable in this process and fails the check, while ClassNotFoundException
                // falls through to a pass.
                Class.forName("de.robv.android.xposed.XposedBridge");
                Log.e(TAG, "❌ 检测到 XposedBridge 类已加载");
                Log.d(TAG, "================================");
                return true;
            } catch (ClassNotFoundException e) {
                // 类不存在，未加载 Xposed
            }
            Log.d(TAG, "✅ 未检测到 Xposed，检测通过");
            Log.d(TAG, "================================");
            return false;
        } catch (Exception e) {
            Log.e(TAG, "❌ Xposed 检测异常: " + e.getMessage());
            Log.d(TAG, "================================");
            return false; // 异常时放行
        }
    }

    /**
     * 检测是否已开启 USB 调试
     * @param context 上下文
     * @return true-检测不通过（USB调试已开启），false-检测通过
     */
    public static boolean isUSBDebuggingEnabled(Context context) {
        Log.d(TAG, "========== 开始 USB调试 检测 ==========");
        try {
            // ADB_ENABLED reads 0 when unset. Any nonzero value means USB debugging is on and
            // fails the check.
            int enabled = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
            return enabled != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
    * 检测是否插入 SIM 卡
    * @param context 上下文
    * @return true-检测不通过（无SIM卡），false-检测通过（有SIM卡）
    */
    public static boolean isSIMAbsent(Context context) {
        // True means no usable SIM. A missing TelephonyManager returns true, whereas the exception
        // path below returns false and passes.
        Log.d(TAG, "========== 开始 SIM 卡检测 ==========");
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (tm == null) {
                Log.w(TAG, "⚠️ TelephonyManager 为空");
                Log.d(TAG, "================================");
                return true; // 异常时视为无 SIM 卡
            }

            // getSimState reports the default SIM's state as one of the TelephonyManager SIM_STATE
            // constants.
            int simState = tm.getSimState();
            Log.d(TAG, "SIM 卡状态码: " + simState);

            // READY passes; ABSENT and UNKNOWN fail. Every other value, including PIN or PUK
            // required, network locked and not ready, reaches the default branch and passes.
            switch (simState) {
                case TelephonyManager.SIM_STATE_READY:
                    // SIM 卡正常
                    Log.d(TAG, "SIM 运营商: " + tm.getSimOperatorName() + ", 国家: " + tm.getSimCountryIso());
                    Log.d(TAG, "✅ SIM 卡正常，检测通过");
                    Log.d(TAG, "================================");
                    return false;

                case TelephonyManager.SIM_STATE_ABSENT:
                    // 未检测到 SIM 卡
                    Log.e(TAG, "❌ 未检测到 SIM 卡");
                    Log.d(TAG, "================================");
                    return true;

                case TelephonyManager.SIM_STATE_UNKNOWN:
                    // 状态未知
                    Log.e(TAG, "❌ SIM 卡状态未知");
                    Log.d(TAG, "================================");
                    return true;

                // 其他状态（锁定、未就绪等）视为正常，插入了SIM卡
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                default:
                    Log.d(TAG, "✅ SIM 卡状态: " + simState + "，检测通过");
                    Log.d(TAG, "================================");
                    return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "❌ SIM 卡检测异常: " + e.getMessage());
            Log.d(TAG, "================================");
            return false; // 异常时放行
        }
    }

    /**
    * 检测是否连接 VPN
    * 方式：Transport 层、NetworkInfo、网络接口名称
    * @param context 上下文
    * @return true-检测不通过（VPN已连接），false-检测通过（VPN未连接）
    */
    public static boolean isVPNConnected(Context context) {
        // Tries three independent methods in order and returns true at the first hit: the active
        // network's transport, the legacy VPN NetworkInfo, then interface names. A missing
        // ConnectivityManager or an outer exception passes.
        Log.d(TAG, "========== 开始 VPN 检测 ==========");

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                Log.d(TAG, "================================");
                return false;
            }

            // 方法1：使用 NetworkCapabilities 检测 VPN（Transport 层）
            Network activeNetwork = cm.getActiveNetwork();
            // With no active network the transport test is skipped and the check falls through to
            // the other two methods.
            if (activeNetwork != null) {
                NetworkCapabilities nc = cm.getNetworkCapabilities(activeNetwork);
                if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    Log.e(TAG, "❌ 检测到 VPN连接（Transport层）");
                    Log.d(TAG, "================================");
                    return true;
                }
            }

            // 方法2：使用 NetworkInfo 检测
            @SuppressWarnings("deprecation")
            NetworkInfo vpnInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            // getNetworkInfo(TYPE_VPN) is deprecated; a null or unconnected result just moves on
            // to the interface scan.
            if (vpnInfo != null && vpnInfo.isConnected()) {
                Log.e(TAG, "❌ 检测到VPN连接（NetworkInfo）");
                Log.d(TAG, "================================");
                return true;
            }

            // 方法3：检测网络接口名称
            try {
                // Checks the name of every interface returned, without testing whether it is up,
                // so a VPN-named interface that exists but is idle is still flagged.
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface intf = interfaces.nextElement();
                    // Names are lower-cased. 'tun0' and 'ppp0' must match exactly, while any name
                    // starting with 'vpn' matches, so 'tun1' is not flagged but 'VPN_x' is.
                    String name = intf.getName().toLowerCase();
                    // 常见 VPN 网络接口名称
                    if (name.equals("tun0") || name.equals("ppp0") || name.startsWith("vpn")) {
                        Log.e(TAG, "❌ 检测到VPN网络接口: " + name);
                        Log.d(TAG, "================================");
                        return true;
                    }
                }
            } catch (Exception e) {
                // A failure while enumerating interfaces is only logged, and the method still
                // reaches the passing result below.
                Log.w(TAG, "网络接口检测异常: " + e.getMessage());
            }

            Log.d(TAG, "✅ 未检测到VPN，检测通过");
            Log.d(TAG, "================================");
            return false;

        } catch (Exception e) {
            Log.e(TAG, "❌ VPN 检测异常: " + e.getMessage());
            Log.d(TAG, "================================");
            return false;
        }
    }

    /**
    * 检查同一 IP 下的设备数量是否超过限制
    * @param config 配置对象
    * @return true-检测不通过（IP设备数超限），false-检测通过
    */
    public static boolean checkIPLimit(JSONObject config) {
        // Blocks when the server-reported number of devices under this device's three-part IP
        // prefix exceeds ip_max_devices from config. A missing OAID, a failed query or any
        // exception passes.
        Log.d(TAG, "========== 开始 IP 设备数检测 ==========");
        try {
            // 步骤1：读取服务器配置（默认 3）
            int maxDevices = getConfigInt(config, "ip_max_devices", 3);
            Log.d(TAG, "步骤1 - 读取服务器配置");
            Log.d(TAG, "  - IP 前缀最大设备数: " + maxDevices);

            // 步骤2：获取 OAID 作为设备标识
            String oaid = MyApplication.getInstance().getCachedOAID();
            if (oaid == null || oaid.isEmpty()) {
                Log.w(TAG, "❌ OAID 为空，无法进行 IP 设备数检测，放行");
                Log.d(TAG, "================================");
                return false;
            }
            Log.d(TAG, "步骤2 - 获取设备标识");
            Log.d(TAG, "  - OAID: " + oaid);

            // 步骤3：查询服务器返回结果
            int deviceCount = queryIPDeviceCount(oaid);
            Log.d(TAG, "步骤3 - 查询服务器返回结果");
            Log.d(TAG, "  - 当前 IP 下设备数: " + deviceCount);
            Log.d(TAG, "  - 允许的最大设备数: " + maxDevices);

            // 步骤4：比较 - 当前设备数 > 最大设备数 → 拦截
            if (deviceCount < 0) {
                // 查询失败，放行
                Log.w(TAG, "⚠️ 查询失败，放行");
                Log.d(TAG, "================================");
                return false;
            }

            // The comparison is strictly greater: with the default limit 3, a count of 3 passes
            // and 4 blocks.
            if (deviceCount > maxDevices) {
                Log.e(TAG, "❌ IP 设备数超限！当前: " + deviceCount + ", 限制: " + maxDevices);
                Log.d(TAG, "================================");
                return true;
            }

            Log.d(TAG, "✅ IP 设备数正常，检测通过");
            Log.d(TAG, "================================");
            return false;

        } catch (Exception e) {
            Log.e(TAG, "❌ IP 设备数检测异常: " + e.getMessage());
            Log.e(TAG, "异常类型: " + e.getClass().getName());
            Log.d(TAG, "================================");
            return false;
        }
    }

    /**
     * 查询服务器返回同一 IP 前缀（前三段）下的设备数
     * @param oaid 设备 OAID
     * @return 设备数，查询失败返回 -1
     */
    private static int queryIPDeviceCount(String oaid) {
        // Makes two blocking requests in sequence: the public IP lookup, then a POST of the IP
        // prefix to getDeviceCountByIP. Returns device_count, or -1 on any failure.
        HttpURLConnection connection = null;

        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // 获取当前公网 IP
            String realIP = getCurrentPublicIP();
            // Without a public IP there is no prefix to query, so -1 is returned before the second
            // connection is opened.
            if (realIP == null || realIP.isEmpty()) {
                Log.e(TAG, "无法获取公网 IP");
                return -1;
            }

            // 提取 IP 前三段作为前缀
            String ipPrefix = extractIpPrefix(realIP);
            Log.d(TAG, "完整 IP: " + realIP + ", IP 前缀: " + ipPrefix);

            String urlString = AdConfig.apiUrl("getDeviceCountByIP");
            Log.d(TAG, "请求 URL: " + urlString);

            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // Timeouts here are 8000 ms, longer than the 5000 ms of the other requests. Because
            // the IP lookup runs first, the worst case blocks the caller for both requests'
            // timeouts combined.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            // 构建请求体：只发送 ip_prefix
            JSONObject requestBody = new JSONObject();
            requestBody.put("ip_prefix", ipPrefix);

            String jsonBody = requestBody.toString();
            Log.d(TAG, "请求参数: " + jsonBody);

            connection.getOutputStream().write(jsonBody.getBytes("UTF-8"));
            connection.getOutputStream().flush();
            connection.getOutputStream().close();

            int responseCode = connection.getResponseCode();
            Log.d(TAG, "服务器响应码: " + responseCode);

            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP 错误: " + responseCode);
                return -1;
            }

            // 读取响应
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();

            String responseStr = response.toString();
            Log.d(TAG, "服务器原始响应: " + responseStr);

            // 解析 JSON
            int jsonStart = responseStr.indexOf("{");
            int jsonEnd = responseStr.lastIndexOf("}");
            if (jsonStart >= 0 && jsonEnd > jsonStart) {
                responseStr = responseStr.substring(jsonStart, jsonEnd + 1);
            }

            JSONObject responseJson = new JSONObject(responseStr);
            boolean success = responseJson.optBoolean("success", false);

            if (!success) {
                Log.e(TAG, "查询失败");
                return -1;
            }

            // A missing or non-numeric device_count yields -1, which checkIPLimit reads as a
            // failed query.
            int deviceCount = responseJson.optInt("device_count", -1);
            Log.d(TAG, "解析成功 - IP 前缀: " + ipPrefix + ", 设备数: " + deviceCount);
            return deviceCount;

        } catch (Exception e) {
            Log.e(TAG, "查询 IP 设备数异常: " + e.getMessage(), e);
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 提取 IP 前三段作为前缀
     * 示例：203.0.113.5 -> 203.0.113
     */
    private static String extractIpPrefix(String ip) {
        // Null or empty input returns an empty string rather than throwing.
        if (ip == null || ip.isEmpty()) return "";
        // split takes a regex, so the dot is escaped; an unescaped '.' would split on every
        // character.
        String[] parts = ip.split("\\.");
        if (parts.length >= 3) {
            return parts[0] + "." + parts[1] + "." + parts[2];
        }
        // Input with fewer than three parts, such as an IPv6 address with no dots, is returned
        // unchanged.
        return ip;
    }

    /**
    * 从 JSONObject 中安全获取整数配置
    * @param config JSON 配置对象
    * @param key 配置键名
    * @param defaultValue 默认值
    * @return 配置值或默认值
    */
    private static int getConfigInt(JSONObject config, String key, int defaultValue) {
        // A Number value is truncated with intValue, so 3.9 gives 3. A String is parsed as a
        // decimal int, and ' 5' with a space fails. Any other type, a missing key or a parse
        // failure returns defaultValue.
        if (config.has(key)) {
            Object value = config.opt(key);
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            if (value instanceof String) {
                try {
                    return Integer.parseInt((String) value);
                } catch (NumberFormatException e) {
                    Log.w(TAG, "解析整数配置失败: " + key + "=" + value);
                }
            }
        }
        return defaultValue;
    }

    /**
    * 检查当前时间是否在允许的时间段内
    * @param config 配置对象
    * @return true-检测通过，false-检测不通过
    */
    public static boolean checkTimeRange(JSONObject config) {
        // Unlike the other checks, true here means allowed. Bounds come from start_time and
        // end_time as 'HH:mm', defaulting to 00:00 and 23:59, which together allow every minute of
        // the day.
        try {
            Log.d(TAG, "========== 开始时间范围检测 ==========");
            String startTime = config.optString("start_time", "00:00");
            String endTime = config.optString("end_time", "23:59");

            Log.d(TAG, "允许的时间段: " + startTime + " - " + endTime);

            // 获取当前时间
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            int currentHour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(java.util.Calendar.MINUTE);
            // Times are compared as minutes since midnight; for example, 13:05 becomes 13 × 60 + 5
            // = 785.
            int currentTime = currentHour * 60 + currentMinute;

            Log.d(TAG, "当前时间: " + String.format("%02d:%02d", currentHour, currentMinute));

            // 解析允许的时间段
            String[] startParts = startTime.split(":");
            // Each side of the colon must parse as an integer, so '8:00' works. A value without a
            // colon, or with non-digits, throws, and the catch below then allows access.
            int startTotal = Integer.parseInt(startParts[0]) * 60 + Integer.parseInt(startParts[1]);

            String[] endParts = endTime.split(":");
            int endTotal = Integer.parseInt(endParts[0]) * 60 + Integer.parseInt(endParts[1]);

            Log.d(TAG, "时间段（分钟）: " + startTotal + " - " + endTotal + ", 当前: " + currentTime);

            boolean allowed = false;
            // Both bounds are inclusive. When start is after end the window wraps past midnight:
            // 22:00 to 08:00 gives 1320 and 480, so 23:30 (1410) and 07:00 (420) are allowed but
            // 12:00 (720) is not. Equal bounds allow only that one minute.
            if (startTotal <= endTotal) {
                allowed = (currentTime >= startTotal && currentTime <= endTotal);
            } else {
                // 跨天（如 22:00 - 08:00）
                allowed = (currentTime >= startTotal || currentTime <= endTotal);
            }

            if (allowed) {
                Log.d(TAG, "✅ 当前时间在允许范围内，检测通过");
            } else {
                Log.e(TAG, "❌ 当前时间不在允许范围内，检测不通过");
            }
            Log.d(TAG, "================================");

            return allowed;
        } catch (Exception e) {
            Log.e(TAG, "❌ 时间范围检测异常: " + e.getMessage());
            Log.d(TAG, "================================");
            return true; // 异常时放行
        }
    }

    /**
     * 获取当前公网 IP
     * @return 公网 IP 地址，如 "203.0.113.5"，失败返回 null
     */
    private static String getCurrentPublicIP() {
        // GETs AdConfig.ipLookupUrl and expects a JSON body with ret 200 and a data.ip field.
        // Returns that ip, possibly empty, or null on a non-200 status, another ret value, a
        // missing data object or any exception.
        HttpURLConnection connection = null;
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // 使用 ip9.com.cn（返回 JSON）
            String urlString = AdConfig.ipLookupUrl();
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();

                String responseStr = response.toString();
                // Unlike the backend responses, this body is parsed as it arrives, without
                // trimming to the outer braces, so any leading text makes JSONObject throw and the
                // method return null.
                JSONObject json = new JSONObject(responseStr);
                int ret = json.optInt("ret", -1);
                // ret is read as an integer; a missing ret defaults to -1 and fails this test.
                if (ret == 200) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String ip = data.optString("ip", "");
                        return ip;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "获取公网 IP 失败: " + e.getMessage());
        } finally {
            if (connection != null) connection.disconnect();
        }
        return null;
    }

    // ==================== 工具方法 ====================

    public static List<String> getDefaultClonePackages() {
        // 默认的分身/虚拟机类应用包名列表
        return Arrays.asList(
                "com.lbe.parallel",
                "com.excelliance.dualaid",
                "com.lody.virtual",
                "com.qihoo.magic",
                "com.dual.dualgenius",
                "com.parallel.space",
                "com.parallel.space.lite",
                "com.miui.parallelspace",
                "com.vivo.parallelspace",
                "com.oppo.parallelspace",
                "com.huawei.systemmanager.space",
                "com.zui.parallelspace",
                "com.meizu.parallelspace",
                "com.duo.app",
                "com.cloneapp",
                "com.app.clone.dual",
                "com.cloneapps",
                "com.dualspace",
                "com.dualspace.pro",
                "com.d2studio.cloner",
                "com.apps.parallel.space.dual",
                "com.duplicate.app",
                "com.multi.app",
                "com.vphone",
                "com.f1vm.vphonega",
                "com.vmos.pro",
                "com.vmos",
                "com.haoge.vphone",
                "com.volume.across",
                "com.volume.across.pro",
                "com.dual.app",
                "com.app.duplicate",
                "com.clone.duplicate.app",
                "com.app.multi.accounts",
                "com.multi.accounts",
                "com.app.dual.accounts",
                "com.app.parallel.space",
                "com.app2clone",
                "com.appcloner",
                "com.app.cloner.duplicate",
                "com.app.multi.dual",
                "com.app.multi.clone",
                "com.wszx.multi"
        );
    }
}
