/*
 * Binder interface through which IOAIDCallback objects are registered with, and unregistered from,
 * the remote service.
 */
package oaid.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOAIDService extends IInterface {
    void registerCallback(IOAIDCallback callback) throws RemoteException;

    void unregisterCallback(IOAIDCallback callback) throws RemoteException;
}
