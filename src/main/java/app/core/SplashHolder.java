/*
 * Turns each splash outcome into a task built around this holder and runs it at once on the
 * calling thread, without posting it. A passed risk check runs TaskRunner mode 3, and a failure
 * runs TaskRunnable mode 1 with the list of failures. A login success runs DispatchRunnable mode
 * 1, and a login error runs TaskRunnable mode 2.
 */
package app.core;

import com.elnezo.shoujisg.activities.SplashActivity;
import com.elnezo.shoujisg.utils.ValidationCallback;

import java.util.List;

import ad.report.LoginCallback;
import app.dispatch.TaskRunner;

/** The splash screen's callback: risk check result, then the auto-login result. */
public final class SplashHolder implements ValidationCallback, LoginCallback {
    public final SplashActivity activity;

    public SplashHolder(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPass() {
        new TaskRunner(this, 3).run();
    }

    @Override
    public final void onFail(List failures) {
        new TaskRunnable(1, this, failures).run();
    }

    @Override
    public final void onSuccess(String username, String message) {
        new DispatchRunnable(1, this, message, username).run();
    }

    @Override
    public final void onError(String message) {
        new TaskRunnable(2, this, message).run();
    }
}
