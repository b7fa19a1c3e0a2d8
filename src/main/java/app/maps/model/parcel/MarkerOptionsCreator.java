/*
 * Rebuilds MarkerOptions from a parcel, reading field ids 2 to 15 until the object's end offset
 * and skipping any other id. The values go to the constructor in id order, so the LatLng from
 * field 2 is first and the float from field 15 is last. Absent objects stay null and absent
 * booleans stay false. Absent floats are 0, except fields 12 and 14, which start at 0.5 and 1.0.
 */
package app.maps.model.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.platform.services.core.common.internal.parcel.ParcelReader;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class MarkerOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        LatLng latLng = null;
        String str = null;
        String str2 = null;
        IBinder iBinder = null;
        float f = 0.0f;
        float f2 = 0.0f;
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        float f3 = 0.0f;
        // Default for field 12 when it is absent, so a parcel without it yields 0.5 rather than 0.
        float f4 = 0.5f;
        float f5 = 0.0f;
        // Default for field 14 when it is absent, so a parcel without it yields 1.0.
        float f6 = 1.0f;
        float f7 = 0.0f;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    latLng = ParcelReader.readParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    str = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    str2 = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    // The raw binder is passed to MarkerOptions, which wraps it as it sees fit.
                    iBinder = ParcelReader.readBinder(parcel, header);
                    break;
                case 6:
                    f = ParcelReader.readFloat(parcel, header);
                    break;
                case 7:
                    f2 = ParcelReader.readFloat(parcel, header);
                    break;
                case 8:
                    z = ParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    z2 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    z3 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    f3 = ParcelReader.readFloat(parcel, header);
                    break;
                case 12:
                    f4 = ParcelReader.readFloat(parcel, header);
                    break;
                case 13:
                    f5 = ParcelReader.readFloat(parcel, header);
                    break;
                case 14:
                    f6 = ParcelReader.readFloat(parcel, header);
                    break;
                case 15:
                    f7 = ParcelReader.readFloat(parcel, header);
                    break;
                default:
                    // Skipping keeps the reader aligned past unknown ids.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Fails if the last field overran or fell short of end.
        ParcelReader.checkAtEnd(parcel, end);
        // The 14 arguments follow field ids 2 through 15, so renumbering a field means moving its
        // argument too.
        return new MarkerOptions(latLng, str, str2, iBinder, f, f2, z, z2, z3, f3, f4, f5, f6, f7);
    }

    @Override
    public final Object[] newArray(int i) {
        return new MarkerOptions[i];
    }
}
