/*
 * Supplies privacy answers to the Windmill ad SDK. Every permission query returns false, and every
 * device identifier or location getter returns null, except the OAID. The OAID is whatever value
 * MyApplication holds.
 */
package app.sdk;

import android.location.Location;

import com.elnezo.shoujisg.MyApplication;
import com.windmill.sdk.WMCustomController;

public final class WindmillCustomController extends WMCustomController {

    public final MyApplication application;

    public WindmillCustomController(MyApplication app) {

        this.application = app;
    }

    @Override
    public final boolean isCanUseLocation() {
        return false;
    }

    @Override
    public final String getMacAddress() {
        return null;
    }

    @Override
    public final boolean isCanUseWriteExternal() {
        return false;
    }

    @Override
    public final boolean isCanUsePhoneState() {
        return false;
    }

    /**
     * After a failed lookup this is the empty string that AppOaidListener stored.
     */
    @Override
    public final String getDevOaid() { return MyApplication.getOaid(application); }

    @Override
    public final String getDevImei() {
        return null;
    }

    @Override
    public final String getAndroidId() {
        return null;
    }

    @Override
    public final Location getLocation() {
        return null;
    }

    @Override
    public final boolean isCanUseAndroidId() {
        return false;
    }

    @Override
    public final boolean isCanUsePermissionRecordAudio() {
        return false;
    }

    @Override
    public final boolean isCanUseWifiState() {
        return false;
    }

    @Override
    public final boolean isCanUseAppList() {
        return false;
    }
}
