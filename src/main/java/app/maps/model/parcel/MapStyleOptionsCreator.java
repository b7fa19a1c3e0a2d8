/*
 * Rebuilds MapStyleOptions from a safe-parcel, keeping only field 2 as a String and skipping every
 * other id. If field 2 is absent, the constructor receives null. If field 2 appears more than
 * once, the last string wins.
 */
package app.maps.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.maps.model.MapStyleOptions;

public final class MapStyleOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Any id other than 2 is skipped, so the else branch handles only field 2.
            if (SafeParcelReader.getFieldId(header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                str = SafeParcelReader.createString(parcel, header);
            }
        }
        // Fails unless the reads stopped exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new MapStyleOptions(str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new MapStyleOptions[i];
    }
}
