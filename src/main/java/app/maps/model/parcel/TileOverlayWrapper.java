/*
 * Holds a TileOverlayOptions in a public final field, set once at construction, in a class
 * implementing TileSupport.
 */
package app.maps.model.parcel;

import com.google.android.gms.maps.model.TileOverlayOptions;

public final class TileOverlayWrapper implements TileSupport {

    public final TileOverlayOptions options;

    public TileOverlayWrapper(TileOverlayOptions tileOverlayOptions) {
        this.options = tileOverlayOptions;
        TileOverlayOptions.a(tileOverlayOptions);
    }

}
