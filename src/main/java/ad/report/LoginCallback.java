/*
 * Takes a login outcome: a username and message on success, or an error message.
 */
package ad.report;

/** The login result. */
public interface LoginCallback {
    void onSuccess(String username, String message);

    void onError(String message);
}
