/*
 * Rebuilds PolygonOptions from a parcel, reading field ids 2 to 12 until the object's end offset
 * and skipping any other id. Field 2 is a typed list of LatLng, field 3 a generic list read into
 * an existing list, and field 12 a typed list of PatternItem. The other fields are numbers and
 * booleans. Values go to the constructor in id order. For example, the int from field 11 comes
 * just before the pattern list from field 12.
 */
package app.maps.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.platform.services.core.common.internal.parcel.ParcelReader;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

public final class PolygonOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        // Created up front because readList fills the list it is given. The constructor therefore
        // receives an empty list, not null, when field 3 is absent.
        ArrayList arrayList = new ArrayList();
        boolean z = false;
        boolean z2 = false;
        // Stays null when field 2 is absent, unlike the field-3 list.
        ArrayList arrayList2 = null;
        ArrayList arrayList3 = null;
        float f = 0.0f;
        int i = 0;
        int i2 = 0;
        float f2 = 0.0f;
        boolean z3 = false;
        int i3 = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    arrayList2 = ParcelReader.readTypedList(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    // The loader of this creator's class is used to resolve the list's element
                    // types, and the return value is not used.
                    ParcelReader.readList(parcel, header, arrayList, PolygonOptionsCreator.class.getClassLoader());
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
                    z3 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    i3 = ParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    // Stays null when field 12 is absent.
                    arrayList3 = ParcelReader.readTypedList(parcel, header, PatternItem.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Fails unless the reads stopped exactly at end.
        ParcelReader.checkAtEnd(parcel, end);
        return new PolygonOptions(arrayList2, arrayList, f, i, i2, f2, z, z2, z3, i3, arrayList3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PolygonOptions[i];
    }
}
