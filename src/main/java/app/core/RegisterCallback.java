package app.core;

import com.elnezo.shoujisg.activities.RegisterActivity;

/** The register screen, handed to the SMS and register requests. */
public final class RegisterCallback {
    public final RegisterActivity activity;

    public RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    public final void onError(String message) {
        activity.runOnUiThread(new RequestRunnable(this, message, 0));
    }
}
