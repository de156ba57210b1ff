package app.callback;

import android.app.Activity;

import ad.report.LoginCallback;
import app.core.DispatchRunnable;
import app.core.TaskRunnable;

/** A screen handed to a background task; mode 6 (login) also takes the login result. */
public final class ActivityCallback implements LoginCallback {
    public final Activity activity;
    public final int mode;

    public ActivityCallback(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onSuccess(String username, String message) {
        new DispatchRunnable(0, this, message, username).run();
    }

    @Override
    public final void onError(String message) {
        new TaskRunnable(0, this, message).run();
    }
}
