package app.core;

import ad.report.UserInfoCallback;

import app.dispatch.TaskRunner;

import com.elnezo.shoujisg.activities.TransferBalanceActivity;

/** Holds the transfer screen for a transfer request and receives the balance refresh that follows it. */
public final class TransferCallback implements UserInfoCallback {
    public final TransferBalanceActivity activity;

    public TransferCallback(TransferBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String username, double balance, double todayForecast, String promotionId) {
        activity.runOnUiThread(new BalanceUpdateTask(this, balance, todayForecast, promotionId));
    }

    @Override
    public void onError(String message) {
        activity.runOnUiThread(new TaskRunner(this, 4));
    }
}
