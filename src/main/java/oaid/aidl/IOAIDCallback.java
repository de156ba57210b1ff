/*
 * Binder interface for receiving results from a remote OAID service, either as separate typed
 * values or as a code with a Bundle.
 */
package oaid.aidl;

import android.os.Bundle;
import android.os.IInterface;

public interface IOAIDCallback extends IInterface {
    void onValuesReceived(int code, long timestamp, boolean flag, float ratio, double value, String text);
    void onBundleReceived(int code, Bundle data);
}
