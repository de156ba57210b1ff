/*
 * Carries a result message onto the register screen and must run on that screen's UI thread, where
 * RegisterCallback.onError and SmsSendTask post it. It reaches the screen through the callback's
 * activity field.
 */
package app.core;

import android.widget.Toast;

import com.elnezo.shoujisg.activities.RegisterActivity;

/** Register screen message: 0 = request failed (register button usable again), 1 = SMS code sent. */
public final class RequestRunnable implements Runnable {
    public final RegisterCallback callback;
    public final String message;
    public final int mode;

    public RequestRunnable(RegisterCallback callback, String message, int mode) {
        this.callback = callback;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public final void run() {
        RegisterActivity activity = callback.activity;
        // Mode 1 leaves the register button as it is; only a failure makes the button usable
        // again.
        if (mode == 0) {
            activity.registerButton.setEnabled(true);
            activity.registerButton.setText("注册");
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
