/*
 * Wraps the app's "UserPrefs" preferences and holds device-side network steps. The low-income
 * check makes two requests in order: the risk configuration first, then the device's ad records,
 * which are filtered to today with the time helpers and sorted newest first by AdRecordComparator.
 * checkLowIncomeRisk is static and blocking, so checkLowIncomeInBackground runs it in an
 * AdResultTask on a new thread, and its callback then runs on that thread. Login is handed to a
 * NetworkTask on a new thread, and the IP lookup caches a found IP and location in the
 * preferences.
 */
package ad.report;

import com.elnezo.shoujisg.utils.AdConfig;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserDatabase {
    public final Context context;
    /**
     * Private-mode preferences file "UserPrefs"; fetchIpInfo writes cached_ip and cached_location
     * into it.
     */
    public final SharedPreferences prefs;

    public UserDatabase(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Local midnight of the current day in epoch seconds, using the default time zone of
     * Calendar.getInstance; for example, at 15:30 it returns the seconds of 00:00:00.000 the same
     * day.
     */
    public static long todayStartEpochSeconds() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
        cal.set(java.util.Calendar.MINUTE, 0);
        cal.set(java.util.Calendar.SECOND, 0);
        cal.set(java.util.Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() / 1000;
    }

    /**
     * Returns true when timestr, read as epoch seconds or as "yyyy-MM-dd HH:mm:ss" in local time,
     * is at or after minTs. Null, empty or unparseable text gives false. For example, with minTs
     * at today's midnight, "2" gives false and today's "08:00:00" text gives true.
     */
    public static boolean isTimeAtOrAfter(long minTs, String timestr) {
        if (timestr == null || timestr.isEmpty()) return false;
        try {
            long ts = Long.parseLong(timestr);
            return ts >= minTs;
        } catch (NumberFormatException e) {
            // Text that is not plain digits falls back to the date pattern; a new SimpleDateFormat
            // per call means no formatter state is shared between threads.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                java.util.Date d = sdf.parse(timestr);
                if (d == null) return false;
                return (d.getTime() / 1000L) >= minTs;
            } catch (Exception ex) {
                Log.e("UserDatabase", "时间格式解析失败: " + timestr);
                return false;
            }
        }
    }

    /**
     * Decides on the calling thread whether a device is limited for one ad type, and answers
     * through callback. The answer is true with the count only when the lowIncomeCount newest of
     * today's records of that type all fall below the threshold. Otherwise it is false with the
     * shorter run. A failed request, a disabled switch, missing data or too few records give
     * (false, 0).
     */
    public static void checkLowIncomeRisk(String storedOaid, String adType, String storedName, final ResultCallback callback) {
        HttpURLConnection configConn = null;
        HttpURLConnection connection = null;
        try {
            Log.d("UserDatabase", "=== 开始检查低收益设备 ===");
            Log.d("UserDatabase", "OAID: " + storedOaid);
            Log.d("UserDatabase", "广告类型: " + adType);

            // 第一步：获取配置信息
            URL configUrl = new URL(AdConfig.apiUrl("getRiskConfig"));
            // The config request posts only the username as UTF-8 JSON, with 10-second connect and
            // read timeouts.
            configConn = (HttpURLConnection) configUrl.openConnection();
            configConn.setRequestMethod("POST");
            configConn.setConnectTimeout(10000);
            configConn.setReadTimeout(10000);
            configConn.setDoOutput(true);
            configConn.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            JSONObject configRequestJson = new JSONObject();
            configRequestJson.put("username", storedName);
            OutputStream configOs = configConn.getOutputStream();
            configOs.write(configRequestJson.toString().getBytes(StandardCharsets.UTF_8));
            configOs.flush();
            configOs.close();

            int configResponseCode = configConn.getResponseCode();
            Log.d("UserDatabase", "配置接口响应码: " + configResponseCode);

            // Non-2xx bodies are read from the error stream so the server's JSON can still be
            // parsed; a null error stream makes the reader constructor throw, and the catch
            // answers (false, 0).
            InputStream configInputStream = configResponseCode >= 200 && configResponseCode < 300 ?
                    configConn.getInputStream() : configConn.getErrorStream();

            InputStreamReader configReader = new InputStreamReader(configInputStream, StandardCharsets.UTF_8);
            BufferedReader configBufferedReader = new BufferedReader(configReader);
            StringBuilder configResponse = new StringBuilder();
            String configLine;
            // readLine drops line breaks, so a multi-line body is joined into one line before
            // parsing.
            while ((configLine = configBufferedReader.readLine()) != null) {
                configResponse.append(configLine);
            }
            configBufferedReader.close();

            String configResponseStr = configResponse.toString();
            Log.d("UserDatabase", "配置接口响应: " + configResponseStr);

            // 清理配置响应（移除非JSON前缀）
            configResponseStr = configResponseStr.trim();
            // Keeps the text from the first '{' to the last '}', so text around the JSON object is
            // dropped; for example, "OK{"success":true}" becomes "{"success":true}". Without a
            // pair of braces the string is kept as it is, and the JSONObject constructor throws.
            int configStart = configResponseStr.indexOf("{");
            int configEnd = configResponseStr.lastIndexOf("}");
            if (configStart >= 0 && configEnd > configStart) {
                configResponseStr = configResponseStr.substring(configStart, configEnd + 1);
            }

            JSONObject configJson = new JSONObject(configResponseStr);

            // A missing success field counts as false and ends the check with (false, 0).
            boolean configSuccess = configJson.optBoolean("success", false);
            if (!configSuccess) {
                Log.w("UserDatabase", "获取配置失败,跳过检测");
                callback.onResult(false, 0);
                return;
            }

            JSONObject configData = configJson.optJSONObject("data");
            if (configData == null) {
                Log.w("UserDatabase", "配置数据为空,跳过检测");
                callback.onResult(false, 0);
                return;
            }

            // optBoolean takes a JSON boolean or the strings "true" and "false" in any case. Any
            // other value, such as 1, reads as false, which is why the raw value is logged next.
            boolean enableLowIncome = configData.optBoolean("enable_low_income", false);

            Log.d("UserDatabase", "========== 低收益检测配置 ==========");
            Log.d("UserDatabase", "检测开关: " + (enableLowIncome ? "开启" : "关闭"));
            Log.d("UserDatabase", "服务器原始值: '" +
                    configData.optString("enable_low_income", "[字段不存在]") + "'");

            if (!enableLowIncome) {
                Log.d("UserDatabase", "低收益检测已关闭,跳过检测");
                Log.d("UserDatabase", "================================");
                callback.onResult(false, 0);
                return;
            }

            // Missing fields default to 5 records in a row and a threshold of 1000 coins. A count
            // of 0 or less passes the size check and skips both loops, so the result is true with
            // 0.
            int lowIncomeCount = configData.optInt("low_income_count", 5);
            double lowIncomeThreshold = configData.optDouble("low_income_threshold", 1000.0);
            Log.d("UserDatabase", "检测配置 - 连续次数: " + lowIncomeCount +
                    ", 阈值: " + lowIncomeThreshold + "金币");
            Log.d("UserDatabase", "================================");

            // 第二步：获取广告记录
            URL url = new URL(AdConfig.apiUrl("getDeviceAdRecords"));
            // The records request sends the OAID and ad type with the same method, headers and
            // timeouts as the config request.
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            JSONObject requestJson = new JSONObject();
            requestJson.put("oaid", storedOaid);
            requestJson.put("ad_type", adType);

            String requestBody = requestJson.toString();
            Log.d("UserDatabase", "广告记录请求参数: " + requestBody);

            OutputStream os = connection.getOutputStream();
            os.write(requestBody.getBytes(StandardCharsets.UTF_8));
            os.flush();
            os.close();

            int responseCode = connection.getResponseCode();
            Log.d("UserDatabase", "广告记录接口响应码: " + responseCode);

            InputStream inputStream = responseCode >= 200 && responseCode < 300 ?
                    connection.getInputStream() : connection.getErrorStream();

            InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder response = new StringBuilder();

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                response.append(line);
            }
            bufferedReader.close();

            String responseStr = response.toString();
            Log.d("UserDatabase", "广告记录接口响应: " + responseStr);

            // 清理响应（移除非JSON前缀）
            responseStr = responseStr.trim();
            int start = responseStr.indexOf("{");
            int end = responseStr.lastIndexOf("}");
            if (start >= 0 && end > start) {
                responseStr = responseStr.substring(start, end + 1);
            }

            // The records response gets the same brace trimming and the same success and data
            // checks as the config response.
            JSONObject resultJson = new JSONObject(responseStr);

            boolean success = resultJson.optBoolean("success", false);
            if (!success) {
                Log.w("UserDatabase", "获取广告记录失败: " + resultJson.optString("message", ""));
                callback.onResult(false, 0);
                return;
            }

            JSONObject data = resultJson.optJSONObject("data");
            if (data == null) {
                Log.e("UserDatabase", "响应数据为空");
                callback.onResult(false, 0);
                return;
            }

            // A missing records array leaves the list empty and totalRecords at 0, so the size
            // check below returns (false, 0) for any positive count.
            JSONArray records = data.optJSONArray("records");

            // 只过滤今天和当前广告类型的记录
            ArrayList<JSONObject> todayAdRecords = new ArrayList<>();

            // Computed once, so every record is compared against the same midnight.
            long todayStartSec = todayStartEpochSeconds();

            int totalRecords = 0;
            java.util.Set<String> allAdTypes = new java.util.HashSet<>();

            if (records != null) {
                totalRecords = records.length();
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    String recordAdType = record.optString("ad_type", "");
                    String recordTimeStr = record.optString("time", "");

                    // 收集所有出现的 ad_type
                    allAdTypes.add(recordAdType);

                    // A record counts only if its ad_type equals the requested type exactly, case
                    // included, and its time is at or after local midnight; records with future
                    // times also pass.
                    if (adType.equals(recordAdType) && isTimeAtOrAfter(todayStartSec, recordTimeStr)) {
                        todayAdRecords.add(record);
                    }
                }

                // 打印所有出现的 ad_type
                Log.d("UserDatabase", "========== 广告类型统计 ==========");
                Log.d("UserDatabase", "出现过的广告类型: " + allAdTypes.toString());
                Log.d("UserDatabase", "================================");
            }

            // Newest first, so index 0 is the latest record and the loops below judge the most
            // recent lowIncomeCount entries.
            todayAdRecords.sort(new AdRecordComparator(0));

            Log.d("UserDatabase", "总广告记录数: " + totalRecords);
            Log.d("UserDatabase", "今天[" + adType + "]记录数: " + todayAdRecords.size());

            // 判断该广告类型今天的记录数是否大于等于检测次数
            if (todayAdRecords.size() < lowIncomeCount) {
                Log.d("UserDatabase", "今天" + adType + "记录不足" + lowIncomeCount + "次,不限制");
                callback.onResult(false, 0);
                return;
            }

            // This is reached only with at least lowIncomeCount records, so get(idx) stays in
            // range here and in the next loop; this loop only logs the records being judged.
            for (int idx = 0; idx < lowIncomeCount; idx++) {
                JSONObject record = todayAdRecords.get(idx);
                double coins = record.optDouble("coins", 0);
                String platform = record.optString("platform", "");
                String recordAdType = record.optString("ad_type", "");
                String time = record.optString("time", "");

                Log.d("UserDatabase", "今天" + adType + "[" + idx + "] - 平台: " + platform +
                        ", 类型: " + recordAdType + ", 金币: " + coins + ", 时间: " + time);
            }

            int consecutiveLowIncomeCount = 0;

            // Counts how many of the newest records in a row are below the threshold and stops at
            // the first at or above it. For example, with count 5 and threshold 1000, coins 200,
            // 300, 1500 stop at index 2 with a run of 2, giving false with 2; five values under
            // 1000 give true with 5.
            for (int idx = 0; idx < lowIncomeCount; idx++) {
                // A missing coins value reads as 0, which is below any positive threshold.
                double coins = todayAdRecords.get(idx).optDouble("coins", 0);

                if (coins < lowIncomeThreshold) {
                    consecutiveLowIncomeCount++;
                    Log.d("UserDatabase", "连续低收益记录[" + idx + "]: " + coins + " < " + lowIncomeThreshold);
                } else {
                    Log.d("UserDatabase", "记录[" + idx + "] 高于阈值: " + coins + " >= " + lowIncomeThreshold + ", 连续低收益中断");
                    break;
                }
            }

            // The run reaches lowIncomeCount only if no record broke it, so this is true exactly
            // when every judged record was low.
            boolean isRiskLimited = consecutiveLowIncomeCount >= lowIncomeCount;

            Log.d("UserDatabase", "========== " + adType + " 检测结果 ==========");
            Log.d("UserDatabase", "连续低收益次数: " + consecutiveLowIncomeCount + "/" + lowIncomeCount);
            Log.d("UserDatabase", "是否受限: " + isRiskLimited);
            Log.d("UserDatabase", "================================");

            // The callback runs on this thread, which is the worker thread when started through
            // checkLowIncomeInBackground.
            callback.onResult(isRiskLimited, consecutiveLowIncomeCount);

        } catch (Exception e) {
            Log.e("UserDatabase", "=== 低收益检查异常 ===", e);
            Log.e("UserDatabase", "异常信息: " + e.getMessage());
            // Network, stream and JSON errors all end as not limited.
            callback.onResult(false, 0);
        } finally {
            // finally runs on every return path, so both connections are released after early
            // returns as well.
            if (configConn != null) configConn.disconnect();
            if (connection != null) connection.disconnect();
        }
    }

    public final void checkLowIncomeInBackground(String storedName, String storedOaid, String adType,
                                                 final ResultCallback callback) {
        // Starts a new unpooled thread for each call. The callback runs on that thread, so a
        // caller that updates views has to post back to the main thread.
        new Thread(new AdResultTask(this, adType, storedName, storedOaid, callback)).start();
    }

    public final void login(String phone, String password, final LoginCallback callback) {
        Log.d("UserDatabase", "=== 密码登录 ===");
        Log.d("UserDatabase", "手机号: " + phone);
        Log.d("UserDatabase", "密码: ******");
        // Only a masked placeholder is logged for the password; the phone, password and callback
        // are handed to NetworkTask mode 0 on a new thread.
        new Thread(new NetworkTask(this, phone, password, callback, 0)).start();
    }

    /**
     * Looks up the public IP, location and ISP with a blocking GET and returns {ip, location,
     * isp}. On Android this cannot run on the main thread, where network calls throw
     * NetworkOnMainThreadException. On failure it returns "unknown", "未知", "未知", unless some
     * fields were already read.
     */
    public final String[] fetchIpInfo() {
        String ip = "unknown";
        String location = "未知";
        String isp = "未知";
        HttpURLConnection connection = null;

        try {
            String urlString = AdConfig.ipLookupUrl();

            Log.d("UserDatabase", "开始请求 IP 信息: " + urlString);
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            connection.setRequestProperty("Accept", "application/json");

            int responseCode = connection.getResponseCode();
            // Any status other than 200, even another 2xx, counts as failure, and only the error
            // body is logged.
            if (responseCode != 200) {
                Log.e("UserDatabase", "IP 接口响应异常，响应码: " + responseCode);
                try {
                    // The error body is decoded with the platform default charset. A null error
                    // stream throws inside this try, so the method still returns the defaults.
                    BufferedReader errorReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    StringBuilder errorResponse = new StringBuilder();
                    String errorLine;
                    while ((errorLine = errorReader.readLine()) != null) {
                        errorResponse.append(errorLine);
                    }
                    errorReader.close();
                    Log.e("UserDatabase", "错误响应: " + errorResponse.toString());
                } catch (Exception e) {
                    Log.e("UserDatabase", "读取错误流失败: " + e.getMessage());
                }
            } else {
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream(), "UTF-8")
                );
                StringBuilder response = new StringBuilder();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                bufferedReader.close();

                String responseStr = response.toString();
                // An empty body keeps the default values; a non-JSON body throws and reaches the
                // outer catch.
                if (responseStr.isEmpty()) {
                    Log.e("UserDatabase", "IP 接口返回空字符串");
                } else {
                    JSONObject json = new JSONObject(responseStr);

                    int ret = json.optInt("ret", -1);
                    // The lookup service reports success with ret 200 inside the body, apart from
                    // the HTTP status; any other value, or -1 when ret is missing, keeps the
                    // defaults.
                    if (ret == 200) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            ip = data.optString("ip", "unknown");
                            String country = data.optString("country", "");
                            String prov = data.optString("prov", "");
                            String city = data.optString("city", "");
                            String area = data.optString("area", "");
                            isp = data.optString("isp", "未知");
                            String bigArea = data.optString("big_area", "");

                            // Empty parts leave runs of spaces, which trim and the " +" collapse
                            // remove; for example, country "A", an empty province and city "B"
                            // give "A B".
                            location = country + " " + prov + " " + city + " " + area + " " + bigArea;
                            location = location.trim().replaceAll(" +", " ");
                        } else {
                            Log.e("UserDatabase", "[IP查询] data 对象为空");
                        }
                    } else {
                        Log.e("UserDatabase", "[IP查询] ret 不是 200: " + ret);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UserDatabase", "获取IP信息失败", e);
            Log.e("UserDatabase", "异常类型: " + e.getClass().getName());
            Log.e("UserDatabase", "异常信息: " + e.getMessage());
            Log.e("UserDatabase", "异常堆栈: " + android.util.Log.getStackTraceString(e));
        } finally {
            if (connection != null) connection.disconnect();
        }

        // A failed lookup keeps the last cached IP and location
        if (!"unknown".equals(ip)) {
            // The IP and location are written together through apply, which saves asynchronously;
            // the ISP is not cached.
            prefs.edit().putString("cached_ip", ip).putString("cached_location", location).apply();
        }
        // Always three elements, in the order ip, location, isp.
        return new String[]{ip, location, isp};
    }

}
