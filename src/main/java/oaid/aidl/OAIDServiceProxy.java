/*
 * Client-side Binder proxy for a remote OAID service. Each call writes the interface token and the
 * callback's binder into a Parcel, sends the transaction, and rethrows any exception the remote
 * side wrote into the reply.
 */
package oaid.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class OAIDServiceProxy implements IOAIDService {
    /**
     * Must be set to the service's binder before any call, because both transactions dereference
     * it.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final void registerCallback(IOAIDCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The remote side checks this token against its descriptor before handling the call.
            data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
            // The cast means only OAIDCallbackStub instances can be passed; any other
            // IOAIDCallback implementation throws ClassCastException.
            data.writeStrongBinder(callback != null ? (OAIDCallbackStub) callback : null);
            // Code 3 registers and code 2 unregisters; these numbers must match the remote
            // service's method numbering.
            remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            // Parcels are recycled in finally so they return to the pool even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    public final void unregisterCallback(IOAIDCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
            data.writeStrongBinder(callback != null ? (OAIDCallbackStub) callback : null);
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
