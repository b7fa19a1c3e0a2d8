/*
 * Rebuilds a Cap from a parcel through ParcelReader, reading field 2 as an int, field 3 as a
 * binder and field 4 as a boxed Float. Any other id is skipped.
 */
package app.maps.model.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.platform.services.core.common.internal.parcel.ParcelReader;

import com.google.android.gms.maps.model.Cap;

public final class CapCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        IBinder iBinder = null;
        int i = 0;
        // A boxed Float is used so that a missing field 4 reaches Cap as null rather than 0.
        Float f = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 2) {
                i = ParcelReader.readInt(parcel, header);
            } else if (fieldId == 3) {
                iBinder = ParcelReader.readBinder(parcel, header);
            } else if (fieldId != 4) {
                ParcelReader.skipField(parcel, header);
            } else {
                f = ParcelReader.readFloatObject(parcel, header);
            }
        }
        // Fails if the position is not exactly end after the loop.
        ParcelReader.checkAtEnd(parcel, end);
        return new Cap(i, iBinder, f);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Cap[i];
    }
}
