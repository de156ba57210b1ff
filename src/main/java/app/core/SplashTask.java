package app.core;

import android.util.Log;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.activities.SplashActivity;

/** The splash screen's way on when no update is due: wait for the OAID, then the risk check. */
public final class SplashTask implements Runnable {
    public final SplashActivity activity;
    public final int mode;

    public SplashTask(SplashActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Log.d("SplashActivity", "无需更新，等待 OAID");
        MyApplication.getInstance().setOaidCallback(new ForwardingListener(activity));
    }
}
