package app.maps.model.parcel;

import app.platform.services.core.common.internal.Preconditions;
import app.platform.services.core.wrapper.ObjectWrapper;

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
