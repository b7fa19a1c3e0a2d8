/*
 * Rebuilds a PatternItem from a safe-parcel, reading field 2 as an int and field 3 as a nullable
 * Float and skipping any other id. A missing field 3 leaves the Float null, and a missing field 2
 * leaves the int 0.
 */
package app.maps.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.maps.model.PatternItem;

public final class PatternItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        // A boxed Float is used so that an absent field 3 stays null instead of becoming 0.
        Float f = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                f = SafeParcelReader.readFloatObject(parcel, header);
            }
        }
        // Throws unless the position is exactly end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PatternItem(i, f);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PatternItem[i];
    }
}
