/*
 * Callback with a message for success and one for failure; MessageResultTask calls onError.
 */
package ad.report;

public interface SimpleCallback {
    void onSuccess(String message);

    void onError(String message);
}
