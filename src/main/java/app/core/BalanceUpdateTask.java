/*
 * Saves the balance, today's forecast and promotion id from a finished transfer into the
 * "UserPrefs" preferences. It then shows a confirmation toast and closes the transfer screen.
 * Because it shows a toast and finishes the activity, it has to run on a thread with a Looper,
 * normally the main thread.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

import com.elnezo.shoujisg.activities.TransferBalanceActivity;

public final class BalanceUpdateTask implements Runnable {

    /**
     * Both doubles are stored as their String.valueOf text, so readers must parse strings; for
     * example, 12.5 is saved as "12.5".
     */
    public final double balance;
    public final double todayForecast;
    public final String promotionId;

    public final TransferCallback owner;

    public BalanceUpdateTask(TransferCallback owner, double balance, double forecast, String promoId) {
        this.owner = owner;
        this.balance = balance;
        this.todayForecast = forecast;
        this.promotionId = promoId;
    }

    @Override
    public final void run() { TransferBalanceActivity activity = owner.activity;
        android.content.SharedPreferences prefs = activity.getSharedPreferences("UserPrefs",
                Context.MODE_PRIVATE);
        // apply() commits to memory at once and writes to disk in the background, so the new
        // values are readable even though finish() follows immediately.
        prefs.edit()
                .putString("balance", String.valueOf(balance))
                .putString("today_forecast", String.valueOf(todayForecast))
                .putString("promotion_id", promotionId)
                .apply();

        Toast.makeText(activity, "转赠成功，余额已更新", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

}
