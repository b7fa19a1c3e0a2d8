/*
 * Decodes a StreetViewSource from a SafeParcel Parcel holding one int field, id 2, read into type.
 * Every other id is skipped by its encoded size. type stays 0 if id 2 never appears, and the last
 * occurrence wins if it repeats.
 */
package app.maps.model.parcel;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.StreetViewSource;

public final class StreetViewSourceCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = validateObjectHeader(parcel);
        int type = 0;
        while (parcel.dataPosition() < end) {
            int header = readHeader(parcel);
            // With a single known id, one inequality test routes everything else to the skip.
            if (getFieldId(header) != 2) {
                skipUnknownField(parcel, header);
            } else {
                type = readInt(parcel, header);
            }
        }
        // Throws if the last field read or skipped left the position anywhere other than end.
        ensureAtEnd(parcel, end);
        return new StreetViewSource(type);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StreetViewSource[i];
    }

}
