/*
 * Rebuilds a PolylineOptions from a SafeParcel-encoded Parcel. createFromParcel reads the object
 * header to learn where the object ends. It then loops over tagged fields in any order, storing
 * each known field id in a local and skipping unknown ones. It checks that it stopped exactly at
 * the end before calling the eleven-argument constructor. newArray supplies typed arrays for
 * Parcelable.Creator, and fields absent from the parcel keep the defaults set before the loop.
 */
package app.maps.model.parcel;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedList;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readFloat;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public final class PolylineOptionsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the absolute parcel position just past this object; both the loop condition and
        // ensureAtEnd measure against it.
        int end = validateObjectHeader(parcel);
        // Defaults used when a field id never appears: null for the lists and caps, zero for the
        // numbers, false for the three flags.
        ArrayList points = null;
        Cap startCap = null;
        Cap endCap = null;
        ArrayList pattern = null;
        int jointType = 0;
        float zIndex = 0.0f;
        int color = 0;
        float width = 0.0f;
        boolean visible = false;
        boolean geodesic = false;
        boolean clickable = false;
        // Each pass consumes exactly one field, so the position advances until it reaches end; if
        // an id repeats, the later value replaces the earlier one.
        while (parcel.dataPosition() < end) {
            int header = readHeader(parcel);
            // The header carries the field size as well as the id; the read helpers and
            // skipUnknownField use that size to stay aligned on the next header.
            switch (getFieldId(header)) {
                case 2:
                    // Points, and pattern at id 12, are read as typed lists, so each element is
                    // decoded by its own type's CREATOR.
                    points = createTypedList(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    width = readFloat(parcel, header);
                    break;
                case 4:
                    color = readInt(parcel, header);
                    break;
                case 5:
                    zIndex = readFloat(parcel, header);
                    break;
                case 6:
                    visible = readBoolean(parcel, header);
                    break;
                case 7:
                    geodesic = readBoolean(parcel, header);
                    break;
                case 8:
                    clickable = readBoolean(parcel, header);
                    break;
                case 9:
                    startCap = createParcelable(parcel, header, Cap.CREATOR);
                    break;
                case 10:
                    endCap = createParcelable(parcel, header, Cap.CREATOR);
                    break;
                case 11:
                    jointType = readInt(parcel, header);
                    break;
                case 12:
                    pattern = createTypedList(parcel, header, PatternItem.CREATOR);
                    break;
                default:
                    // Skipping instead of failing lets a parcel that carries extra field ids still
                    // decode.
                    skipUnknownField(parcel, header);
                    break;
            }

        }
        // Throws if reading did not stop exactly at end, so a bad size in a header shows up here
        // instead of shifting later reads.
        ensureAtEnd(parcel, end);
        // Argument order is not field-id order: startCap and endCap (ids 9 and 10) follow
        // clickable, then jointType and pattern; keep this list matched to the constructor when
        // editing.
        return new PolylineOptions(points, width, color, zIndex, visible, geodesic, clickable, startCap, endCap, jointType, pattern);
    }

    @Override
    public final Object[] newArray(int i) {
        // Parcel calls this when reading arrays of this type; i passes straight through, so zero
        // gives an empty array.
        return new PolylineOptions[i];
    }
}
