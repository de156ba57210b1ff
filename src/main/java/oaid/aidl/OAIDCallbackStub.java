/*
 * Base for local IOAIDCallback objects, where each object serves as its own Binder.
 */
package oaid.aidl;

import android.os.Binder;
import android.os.IBinder;

public abstract class OAIDCallbackStub extends Binder implements IOAIDCallback {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
