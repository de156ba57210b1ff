package ad.report;

/** The login result. */
public interface ReportCallback {
    void onSuccess(String username, String message);

    void onError(String message);
}
