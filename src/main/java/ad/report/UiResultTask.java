/*
 * Passes a success flag and a server message to a callback's activity as a toast task, choosing
 * the callback type by kind. Kind 0 is a transfer result, and any other value, such as the 1 used
 * by Alipay binding, is an ActivityCallback. Each branch dispatches again through runOnUiThread,
 * which runs at once when already on the UI thread.
 */
package ad.report;

import app.callback.ActivityCallback;
import app.core.BindAlipayToastTask;
import app.core.TransferCallback;
import app.core.TransferToastTask;

import android.app.Activity;

public final class UiResultTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean success;
    public final String message;

    public UiResultTask(Object target, String message, int kind, boolean success) {
        this.kind = kind;
        this.target = target;
        this.success = success;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                TransferCallback callback = (TransferCallback) target;
                Activity activity = callback.activity;
                if (success) {
                    activity.runOnUiThread(new TransferToastTask(callback, message, 1));
                } else {
                    activity.runOnUiThread(new TransferToastTask(callback, message, 0));
                }
                break;
            default:
                ActivityCallback alipayCallback = (ActivityCallback) target;
                Activity alipayActivity = alipayCallback.activity;
                // Here success maps to code 0, the reverse of the transfer branch, where success
                // maps to 1.
                if (success) {
                    alipayActivity.runOnUiThread(new BindAlipayToastTask(alipayCallback, message, 0));
                } else {
                    alipayActivity.runOnUiThread(new BindAlipayToastTask(alipayCallback, message, 1));
                }
                break;
        }
    }
}
