/*
 * Takes whether a device is limited and how many of its newest records in a row fell below the
 * threshold.
 */
package ad.report;

/** 低收益检测结果（在后台线程回调）。 */
public interface ResultCallback {
    void onResult(boolean isLowIncome, int consecutiveCount);
}
