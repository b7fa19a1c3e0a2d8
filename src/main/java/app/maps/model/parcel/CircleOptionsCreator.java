/*
 * Rebuilds CircleOptions from a parcel through ParcelReader, reading field ids 2 to 10 in any
 * order until the object's end offset. The values go to the constructor in field-id order, from
 * the LatLng at 2 to the PatternItem list at 10. Absent fields keep their defaults: null for
 * objects, 0 for numbers, false for booleans. Unknown ids are skipped, and a repeated id keeps its
 * last value.
 */
package app.maps.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.platform.services.core.common.internal.parcel.ParcelReader;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.ArrayList;

public final class CircleOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // End offset of this object in the parcel, which bounds the field loop.
        int end = ParcelReader.readObjectEnd(parcel);
        LatLng latLng = null;
        double d = 0.0d;
        float f = 0.0f;
        int i = 0;
        int i2 = 0;
        float f2 = 0.0f;
        boolean z = false;
        boolean z2 = false;
        // Stays null when field 10 is absent, so the constructor receives null rather than an
        // empty list.
        ArrayList arrayList = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    latLng = ParcelReader.readParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    d = ParcelReader.readDouble(parcel, header);
                    break;
                case 4:
                    f = ParcelReader.readFloat(parcel, header);
                    break;
                case 5:
                    i = ParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    i2 = ParcelReader.readInt(parcel, header);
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
                    // Each element is built with PatternItem.CREATOR, which is the same kind of
                    // decoding that PatternItemCreator performs.
                    arrayList = ParcelReader.readTypedList(parcel, header, PatternItem.CREATOR);
                    break;
                default:
                    // Skipping unknown ids keeps the read position aligned with the next field
                    // header.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.checkAtEnd(parcel, end);
        // A change to a field id must also move the matching argument here, because the argument
        // order follows ids 2 through 10.
        return new CircleOptions(latLng, d, f, i, i2, f2, z, z2, arrayList);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CircleOptions[i];
    }
}
