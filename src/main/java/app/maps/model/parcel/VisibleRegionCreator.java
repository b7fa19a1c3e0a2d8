/*
 * Decodes a VisibleRegion from a SafeParcel Parcel: four LatLng corners at ids 2 to 5 and a
 * LatLngBounds at id 6, each decoded through its type's CREATOR as a nested parcelable. Headers
 * are read until the object's end position, and unknown ids are skipped. Absent ids leave null,
 * and ensureAtEnd confirms the final position before the five values reach the constructor.
 */
package app.maps.model.parcel;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class VisibleRegionCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = validateObjectHeader(parcel);
        // Each corner and the bounds default to null, so a parcel lacking some ids yields a region
        // with those entries null.
        LatLng nearLeft = null;
        LatLng nearRight = null;
        LatLng farLeft = null;
        LatLng farRight = null;
        LatLngBounds latLngBounds = null;
        while (parcel.dataPosition() < end) {
            int header = readHeader(parcel);
            switch (getFieldId(header)) {
                case 2:
                    // createParcelable bounds the nested LatLng by the header's size, so after
                    // this call the position sits at the next header.
                    nearLeft = createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    nearRight = createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 4:
                    farLeft = createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 5:
                    farRight = createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 6:
                    latLngBounds = createParcelable(parcel, header, LatLngBounds.CREATOR);
                    break;
                default:
                    // Skipping by the header's size keeps the loop aligned when an unknown id is
                    // present.
                    skipUnknownField(parcel, header);
                    break;
            }

        }
        ensureAtEnd(parcel, end);
        // The order near-left, near-right, far-left, far-right, bounds equals field ids 2 through
        // 6.
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, latLngBounds);
    }

    @Override
    public final Object[] newArray(int i) {
        return new VisibleRegion[i];
    }

}
