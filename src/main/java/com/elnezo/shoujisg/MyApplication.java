/*
 * Application entry point that, when the process starts, begins the OAID lookup, starts the
 * WindMill ad SDK and runs a TaskRunner on a new thread. It holds the OAID for the rest of the
 * app. The value arrives through the AppOaidListener handed to OAIDManager and is written with
 * updateOaid. A screen waits for it through setOaidCallback, which calls back at once if the OAID
 * is already stored.
 */
package com.elnezo.shoujisg;

import android.app.Application;
import android.util.Log;

import com.elnezo.shoujisg.utils.OAIDManager;
import com.elnezo.shoujisg.utils.StartupTask;
import com.windmill.sdk.WindMillAd;

import app.core.OaidCallback;
import app.dispatch.TaskRunner;
import app.sdk.AppOaidListener;
import app.sdk.WindmillCustomController;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance() returns null before then.
     */
    private static MyApplication instance;
    // null until the OAID lookup has answered; "" when it failed
    private String oaid;
    private OaidCallback oaidCallback;

    public static MyApplication getInstance() {
        return instance;
    }

    public static void updateOaid(MyApplication app, String oaid) {
        app.oaid = oaid;
    }

    public static String getOaid(MyApplication app) {
        return app.oaid;
    }

    public static OaidCallback getOaidCallback(MyApplication app) {
        return app.oaidCallback;
    }

    public static void runStartupTask(MyApplication app) {
        new StartupTask(app, 0).run();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the OAID lookup and SDK start so that anything they run can reach
        // getInstance().
        instance = this;
        OAIDManager.getInstance().init(this);
        OAIDManager.getInstance().getOAID(this, new AppOaidListener(this));
        WindMillAd.sharedAds().startWithAppId(this, new WindmillCustomController(this));
        new Thread(new TaskRunner(this, 1)).start();
    }

    public String getCachedOAID() {
        return oaid;
    }

    /** The splash screen waits here for the OAID; an OAID that has already come is handed on at once. */
    public void setOaidCallback(OaidCallback callback) {
        oaidCallback = callback;
        // If the OAID has not arrived yet, the callback is only stored; whoever later stores the
        // OAID must fetch it with getOaidCallback to deliver it.
        if (oaid != null) {
            Log.d("MyApplication", "OAID 已获取，直接回调");
            callback.onOaidObtained(oaid);
        }
    }
}
