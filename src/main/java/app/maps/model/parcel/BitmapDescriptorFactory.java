/*
 * Turns a resource id or a Bitmap into a BitmapDescriptor by calling one shared static delegate.
 * initialize must run before fromResource or fromBitmap, because getFactory fails while no
 * delegate is stored. A RemoteException from the delegate is rethrown unchecked as
 * RuntimeRemoteException.
 */
package app.maps.model.parcel;

import android.graphics.Bitmap;
import android.os.RemoteException;

import app.platform.services.core.common.internal.Preconditions;
import app.platform.services.core.delegate.binder.BitmapDescriptorFactoryDelegate;

public final class BitmapDescriptorFactory {
    /**
     * Shared by every caller in the process, and written only by initialize.
     */
    public static BitmapDescriptorFactoryDelegate factory;

    public static BitmapDescriptorFactoryDelegate getFactory() {
        Preconditions.checkNotNullWithMessage(factory, "IBitmapDescriptorFactory is not initialized");
        return factory;
    }

    // Only the first delegate passed in is kept.
    public static void initialize(BitmapDescriptorFactoryDelegate delegate) {
        // Once a delegate is stored, later calls return without looking at their argument, so a
        // null passed then is ignored rather than rejected.
        if (factory == null) {
            Preconditions.checkNotNull(delegate);
            factory = delegate;
        }
    }

    public static BitmapDescriptor  fromResource(int resourceId) {
        try {
            return new BitmapDescriptor(getFactory().fromResource(resourceId));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public static BitmapDescriptor  fromBitmap(Bitmap image) {
        try {
            return new BitmapDescriptor(getFactory().fromBitmap(image));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
