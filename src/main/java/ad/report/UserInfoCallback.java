/*
 * Takes the user info fields on success or an error message; BalanceQueryTask calls it from the
 * main thread.
 */
package ad.report;

public interface UserInfoCallback {
    void onSuccess(String username, double balance, double todayForecast, String promotionId);

    void onError(String message);
}
