/*
 * Decodes a StreetViewPanoramaLocation from a SafeParcel Parcel by combining three reads: an array
 * of links, a LatLng position and a String panoId. The loop dispatches on each header's field id
 * until the object's end position and skips unknown ids. It finishes with ensureAtEnd before
 * constructing the result.
 */
package app.maps.model.parcel;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedArray;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public final class StreetViewPanoramaLocationCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = validateObjectHeader(parcel);
        // All three start null, so a parcel with no fields yields a location built from three
        // nulls.
        StreetViewPanoramaLink[] links = null;
        LatLng position = null;
        String panoId = null;
        while (parcel.dataPosition() < end) {
            int header = readHeader(parcel);
            int fieldId = getFieldId(header);
            if (fieldId == 2) {
                // Each array element is decoded by StreetViewPanoramaLink.CREATOR, so this one
                // field holds a nested object per link inside this object's span.
                links = createTypedArray(parcel, header, StreetViewPanoramaLink.CREATOR);
            } else if (fieldId == 3) {
                position = createParcelable(parcel, header, LatLng.CREATOR);
            } else if (fieldId != 4) {
                skipUnknownField(parcel, header);
            } else {
                panoId = createString(parcel, header);
            }
        }
        ensureAtEnd(parcel, end);
        return new StreetViewPanoramaLocation(links, position, panoId);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StreetViewPanoramaLocation[i];
    }
}
