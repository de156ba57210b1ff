/*
 * Sends one ad reward as a JSON POST to the reportAdRevenue endpoint and logs the outcome, running
 * the request on whatever thread calls run. There is no callback, so the caller never learns the
 * result. Any exception is caught and only logged, including one from a response that is not JSON.
 */
package ad.report;

import android.content.Context;
import android.util.Log;

import com.elnezo.shoujisg.utils.AdConfig;

import org.json.JSONObject;

/** Reports a claimed ad reward (coins) of the user and device to the server, which adds it to the balance and the records. */
public final class AdReportTask implements Runnable {
    public final UserDatabase userDatabase;
    public final String userName;
    public final Context context;
    public final String oaid;
    public final double coins;
    public final boolean isAdClicked;
    public final String platform;
    public final String adType;

    public AdReportTask(UserDatabase userDatabase, String userName, Context context, String oaid, double coins,
                        boolean isAdClicked, String platform, String adType) {
        this.userDatabase = userDatabase;
        this.userName = userName;
        this.context = context;
        this.oaid = oaid;
        this.coins = coins;
        this.isAdClicked = isAdClicked;
        this.platform = platform;
        this.adType = adType;
    }

    @Override
    public final void run() {
        try {
            JSONObject body = new JSONObject();
            body.put("username", userName);
            body.put("oaid", oaid);
            body.put("coins", coins);
            body.put("clicked", isAdClicked);
            body.put("platform", platform);
            body.put("ad_type", adType);
            // The response must be a JSON object; any other text makes the JSONObject constructor
            // throw, and the catch below logs it.
            JSONObject json = new JSONObject(AdConfig.post(AdConfig.apiUrl("reportAdRevenue"), body));
            // A missing success field counts as failure, and the server's message, if present, is
            // logged with it.
            if (json.optBoolean("success", false)) {
                Log.d("UserDatabase", "✅ 广告收益上报成功: " + coins + " 金币");
            } else {
                Log.e("UserDatabase", "广告收益上报失败: " + json.optString("message", ""));
            }
        } catch (Exception e) {
            Log.e("UserDatabase", "广告收益上报异常: " + e.getMessage());
        }
    }
}
