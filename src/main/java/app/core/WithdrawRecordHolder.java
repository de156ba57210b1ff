/*
 * Wraps the withdrawal-record activity so background tasks can reach its views and post work to
 * its UI thread.
 */
package app.core;

import com.elnezo.shoujisg.activities.WithdrawRecordActivity;

public final class WithdrawRecordHolder {
    public final WithdrawRecordActivity activity;


    public WithdrawRecordHolder(WithdrawRecordActivity activity) {
        this.activity = activity;
    }
}
