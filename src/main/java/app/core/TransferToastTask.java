/*
 * Runs on the UI thread after a transfer reply and toasts the message. For a successful transfer
 * it then starts a balance query on a new thread, whose result comes back through the same
 * TransferCallback and updates the screen.
 */
package app.core;

import ad.report.BalanceQueryTask;

import android.widget.Toast;

public final class TransferToastTask implements Runnable {
    public final TransferCallback callback;
    public final String message;
    public final int mode;

    public TransferToastTask(TransferCallback callback, String message, int mode) {
        this.callback = callback;
        this.message = message;
        this.mode = mode;
    }

    // 1: transfer done, refresh the balance; 0: transfer failed
    @Override
    public void run() {
        Toast.makeText(callback.activity, message, Toast.LENGTH_SHORT).show();
        if (mode == 1) {
            new Thread(new BalanceQueryTask(callback.activity.username, callback)).start();
        }
    }
}
