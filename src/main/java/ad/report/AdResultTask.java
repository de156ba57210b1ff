package ad.report;

/** Runs the low-income check of one ad type for the stored user and device off the main thread. */
public final class AdResultTask implements Runnable {
    public final UserDatabase userDatabase;
    public final String adType;
    public final String storedName;
    public final String storedOaid;
    public final ResultCallback callback;

    public AdResultTask(UserDatabase userDatabase, String adType, String storedName, String storedOaid, ResultCallback callback) {
        this.userDatabase = userDatabase;
        this.adType = adType;
        this.storedName = storedName;
        this.storedOaid = storedOaid;
        this.callback = callback;
    }

    @Override
    public final void run() {
        UserDatabase.checkLowIncomeRisk(storedOaid, adType, storedName, callback);
    }
}
