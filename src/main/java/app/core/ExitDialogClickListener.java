package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

/** "退出" on the splash screen's dialogs: 0 = init or risk check failed, 1 = update download failed. */
public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int mode;

    public ExitDialogClickListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.d("SplashActivity", "用户选择退出应用 (" + mode + ")");
        dialog.dismiss();
        activity.finishAffinity();
    }
}
