/*
 * Unchecked wrapper that keeps a RemoteException as its cause for delegate calls.
 */
package app.maps.model.parcel;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException remoteException) {
        super(remoteException);
    }
}
