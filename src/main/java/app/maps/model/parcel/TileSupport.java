package app.maps.model.parcel;

import com.google.android.gms.maps.model.Tile;

public interface TileSupport {
    boolean tileSupported = initializeTile();

    // Builds a placeholder tile once when the interface is initialized.
    static boolean initializeTile() {
        new Tile(-1, -1, null);
        return true;
    }
}
