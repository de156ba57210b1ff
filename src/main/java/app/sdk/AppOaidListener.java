/*
 * Receives the result of the OAID lookup for the application. It stores the value through
 * MyApplication, using an empty string on failure. If a callback is registered, it forwards the
 * value by casting that callback to ForwardingListener, so a registered callback hears back on
 * both success and failure.
 */
package app.sdk;

import app.core.ForwardingListener;

import android.util.Log;

import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.utils.OAIDManager;

public final class AppOaidListener implements OAIDManager.OnOAIDListener {

    public final MyApplication application;

    public AppOaidListener(MyApplication app) {

        this.application = app;
    }

    @Override
    public final void onFailed(String error) { MyApplication.updateOaid(application, "");
        Log.e("MyApplication", "OAID 获取失败: " + error);

        if (MyApplication.getOaidCallback(application) != null) {
            ((ForwardingListener) MyApplication.getOaidCallback(application)).onOaidObtained("");
        }
    }

    @Override
    public final void onSuccess(String oaid) { MyApplication.updateOaid(application, oaid);
        Log.d("MyApplication", "OAID 获取成功：" + MyApplication.getOaid(application));

        // The value forwarded is read back from the application after storing, not taken from the
        // raw argument.
        if (MyApplication.getOaidCallback(application) != null) {
            ((ForwardingListener) MyApplication.getOaidCallback(application)).onOaidObtained(MyApplication.getOaid(application));
        }
    }
}
