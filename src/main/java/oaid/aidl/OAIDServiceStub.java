/*
 * Abstract service-side base that combines Binder with IOAIDService, for implementations that
 * receive the calls the proxy sends.
 */
package oaid.aidl;

import android.os.Binder;

public abstract class OAIDServiceStub extends Binder implements IOAIDService {
}
