package ui;

import ad.report.UserInfoCallback;
import ad.report.SimpleCallback;
import ad.report.UserDatabase;

/** Withdraw-result holder: saves the refreshed balance, then reports the server's withdraw message. */
public final class WithdrawResultHolder implements UserInfoCallback {
    public final UserDatabase user;
    public final SimpleCallback callback;
    public final String message;

    public WithdrawResultHolder(UserDatabase user, SimpleCallback callback, String message) {
        this.user = user;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onSuccess(String username, double balance, double todayForecast, String promotionId) {
        user.prefs.edit()
                .putString("balance", String.valueOf(balance))
                .putString("today_forecast", String.valueOf(todayForecast))
                .putString("promotion_id", promotionId)
                .apply();
        callback.onSuccess(message);
    }

    // The withdraw itself went through; only the refresh failed.
    @Override
    public void onError(String error) {
        callback.onSuccess(message);
    }
}
