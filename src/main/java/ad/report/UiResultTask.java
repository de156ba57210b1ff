package ad.report;

import app.callback.ActivityCallback;
import app.core.BindAlipayToastTask;
import app.core.TransferCallback;
import app.core.TransferToastTask;

import android.app.Activity;

import com.elnezo.shoujisg.activities.BindAlipayActivity;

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
        int i = kind;
        switch (i) {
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
                ActivityCallback callback2 = (ActivityCallback) target;
                BindAlipayActivity activity2 = (BindAlipayActivity) callback2.activity;
                if (success) {
                    activity2.runOnUiThread(new BindAlipayToastTask(callback2, message, 0));
                } else {
                    activity2.runOnUiThread(new BindAlipayToastTask(callback2, message, 1));
                }
                break;
        }
    }
}
