/*
 * Checks that the proxy turns registerCallback and unregisterCallback into binder transactions on
 * its remote. A service whose onTransact records each transaction code and the binder read from
 * the parcel stands in for the remote, and the test asserts that both calls arrive in order with
 * the callback they were given.
 */
package oaid.aidl;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OAIDServiceProxyTest {

    @Test
    public void deliversRegisterAndUnregisterWithTheCallback() throws Exception {
        List<Object> calls = new ArrayList<>();
        OAIDCallbackStub callback = new OAIDCallbackStub() {
            @Override
            public void onValuesReceived(int code, long timestamp, boolean flag, float ratio, double value, String text) {
            }

            @Override
            public void onBundleReceived(int code, Bundle data) {
            }
        };
        OAIDServiceStub service = new OAIDServiceStub() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Reads and checks the interface token the proxy writes first; without this, the
                // next read would start at the token instead of the callback's binder.
                data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                calls.add(code);
                calls.add(data.readStrongBinder());
                reply.writeNoException();
                return true;
            }

            @Override
            public void registerCallback(IOAIDCallback cb) {
            }

            @Override
            public void unregisterCallback(IOAIDCallback cb) {
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        OAIDServiceProxy proxy = new OAIDServiceProxy();
        proxy.remote = service;
        proxy.registerCallback(callback);
        proxy.unregisterCallback(callback);
        // Expects register as transaction code 3 and unregister as code 2, in that order, each
        // carrying the callback object itself as the binder read back.
        assertEquals(Arrays.asList(3, callback, 2, callback), calls);
    }
}
