/*
 * Decodes a StreetViewPanoramaOrientation from a SafeParcel Parcel with two float fields, tilt at
 * id 2 and bearing at id 3. It reads headers until the object's end position and skips other ids.
 * Both values default to 0.0f if absent, and ensureAtEnd enforces that reading stopped exactly at
 * the end.
 */
package app.maps.model.parcel;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readFloat;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

public final class StreetViewPanoramaOrientationCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = validateObjectHeader(parcel);
        float tilt = 0.0f;
        float bearing = 0.0f;
        while (parcel.dataPosition() < end) {
            int header = readHeader(parcel);
            int fieldId = getFieldId(header);
            if (fieldId == 2) {
                tilt = readFloat(parcel, header);
            } else if (fieldId != 3) {
                skipUnknownField(parcel, header);
            } else {
                bearing = readFloat(parcel, header);
            }
        }
        ensureAtEnd(parcel, end);
        // Arguments go tilt first, then bearing, matching field ids 2 then 3.
        return new StreetViewPanoramaOrientation(tilt, bearing);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StreetViewPanoramaOrientation[i];
    }

}
