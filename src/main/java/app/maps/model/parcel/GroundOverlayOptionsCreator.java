/*
 * Rebuilds GroundOverlayOptions from a parcel, reading field ids 2 to 13 until the object's end
 * offset and skipping any other id. The locals are declared in a different order from the ids, but
 * the constructor receives them in id order. For example, latLngBounds comes from field 6 and is
 * the fifth argument, after the floats from fields 4 and 5. Absent fields stay null, 0 or false.
 */
package app.maps.model.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.platform.services.core.common.internal.parcel.ParcelReader;

import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GroundOverlayOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        // Stays null if field 2 is missing, and is passed on without any check.
        IBinder iBinder = null;
        LatLng latLng = null;
        LatLngBounds latLngBounds = null;
        float f = 0.0f;
        float f2 = 0.0f;
        float f3 = 0.0f;
        float f4 = 0.0f;
        boolean z = false;
        float f5 = 0.0f;
        float f6 = 0.0f;
        float f7 = 0.0f;
        boolean z2 = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    iBinder = ParcelReader.readBinder(parcel, header);
                    break;
                case 3:
                    latLng = ParcelReader.readParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 4:
                    f = ParcelReader.readFloat(parcel, header);
                    break;
                case 5:
                    f2 = ParcelReader.readFloat(parcel, header);
                    break;
                case 6:
                    // The bounds come from field 6, and nothing here enforces any relation between
                    // them and the LatLng from field 3.
                    latLngBounds = ParcelReader.readParcelable(parcel, header, LatLngBounds.CREATOR);
                    break;
                case 7:
                    f3 = ParcelReader.readFloat(parcel, header);
                    break;
                case 8:
                    f4 = ParcelReader.readFloat(parcel, header);
                    break;
                case 9:
                    z = ParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    f5 = ParcelReader.readFloat(parcel, header);
                    break;
                case 11:
                    f6 = ParcelReader.readFloat(parcel, header);
                    break;
                case 12:
                    f7 = ParcelReader.readFloat(parcel, header);
                    break;
                case 13:
                    z2 = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Keeps the reader aligned past any id outside 2 to 13.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Fails unless the reads stopped exactly at end.
        ParcelReader.checkAtEnd(parcel, end);
        return new GroundOverlayOptions(iBinder, latLng, f, f2, latLngBounds, f3, f4, z, f5, f6, f7, z2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GroundOverlayOptions[i];
    }
}
