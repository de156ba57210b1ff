/*
 * Shows a toast with the given message on the Alipay binding screen held by an ActivityCallback.
 * Mode 0 also switches the screen to its bound state; any other mode only shows the toast.
 */
package app.core;

import android.widget.Toast;

import com.elnezo.shoujisg.activities.BindAlipayActivity;

import app.callback.ActivityCallback;

public final class BindAlipayToastTask implements Runnable {
    public final String message;

    public final ActivityCallback holder;

    public final int mode;

    public BindAlipayToastTask(ActivityCallback holder, String message, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // The cast assumes the callback holds a BindAlipayActivity; any other activity
                // type throws ClassCastException here.
                BindAlipayActivity activity = (BindAlipayActivity)holder.activity;
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                activity.showBoundState();
                break;
            default:
                Toast.makeText((BindAlipayActivity)holder.activity, message, Toast.LENGTH_SHORT).show();
        }

    }
}
