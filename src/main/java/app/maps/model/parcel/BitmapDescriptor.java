/*
 * Holds the non-null ObjectWrapper handle that the factory delegate returns, so Marker.setIcon can
 * pass it back to the delegate unchanged.
 */
package app.maps.model.parcel;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class BitmapDescriptor {
    public final ObjectWrapper remote;

    public BitmapDescriptor(ObjectWrapper remote) {
        Preconditions.checkNotNull(remote);
        this.remote = remote;
    }

    public final ObjectWrapper getRemote() {
        return this.remote;
    }
}
