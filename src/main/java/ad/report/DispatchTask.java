/*
 * Runs one of two UI steps chosen by mode. Mode 0 builds an IncomeFetchTask with an error text
 * ending in value and runs it at once. Any other mode sets value as the progress of the holder's
 * dialog. target must match the mode's type, or the cast throws ClassCastException.
 */
package ad.report;

import android.app.ProgressDialog;

import app.callback.ActivityCallback;
import app.core.IncomeFetchTask;
import update.UpdateDialogHolder;

/** UI-thread step: 0 = income screen HTTP error (value = status code), 3 = update download progress (value = percent). */
public final class DispatchTask implements Runnable {
    public final int value;
    public final int mode;
    public final Object target;

    public DispatchTask(int value, int mode, Object target) {
        this.value = value;
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            new IncomeFetchTask((ActivityCallback) target, "服务器响应异常: " + value, 0).run();
            return;
        }
        // A holder whose dialog is null is skipped.
        ProgressDialog dialog = ((UpdateDialogHolder) target).progressDialog;
        if (dialog != null) {
            dialog.setProgress(value);
        }
    }
}
