/*
 * Forwards each marker operation to a non-null MarkerDelegate and rethrows any RemoteException
 * unchecked as RuntimeRemoteException. equals and hashCode are also answered remotely, so two
 * Marker objects compare equal when their delegates say so. Only setPosition validates its
 * argument locally before the remote call.
 */
package app.maps.model.parcel;

import android.os.RemoteException;

import app.platform.services.core.common.internal.Preconditions;
import app.platform.services.core.delegate.binder.MarkerDelegate;

import com.google.android.gms.maps.model.LatLng;

public final class Marker {
    /**
     * Set once in the constructor, and every method uses it for its remote call.
     */
    public final MarkerDelegate delegate;

    public Marker(MarkerDelegate delegate) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

    public final void setPosition(LatLng latLng) {
        // A null position is rejected here, so no remote call is made for it.
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        try {
            this.delegate.setPosition(latLng);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final boolean isVisible() {
        try {
            return this.delegate.isVisible();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void remove() {
        try {
            this.delegate.remove();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void hideInfoWindow() {
        try {
            this.delegate.hideInfoWindow();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final boolean equals(Object o) {
        // Non-Marker arguments, including null, return false without a remote call.
        if (!(o instanceof Marker)) {
            return false;
        }
        try {
            // Equality is decided by the delegate, so two distinct Marker objects can be equal.
            return this.delegate.equalsRemote(((Marker) o).delegate);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final int hashCode() {
        try {
            // Computed remotely so that it agrees with the remote equals.
            return this.delegate.hashCodeRemote();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final LatLng getPosition() {
        try {
            return this.delegate.getPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setIcon(BitmapDescriptor bitmapDescriptor) {
        try {
            // Null is forwarded as is, and a descriptor is unwrapped to the handle the factory
            // produced.
            if (bitmapDescriptor == null) {
                this.delegate.setIcon(null);
            } else {
                this.delegate.setIcon(bitmapDescriptor.getRemote());
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setVisible(boolean visible) {
        try {
            this.delegate.setVisible(visible);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
