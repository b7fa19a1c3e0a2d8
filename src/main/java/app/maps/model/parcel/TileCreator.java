/*
 * Decodes a Tile from a SafeParcel Parcel: id 2 gives width, id 3 gives height and id 4 gives a
 * byte array, while other ids are skipped. The loop reads headers until the end position found by
 * validateObjectHeader, and ensureAtEnd checks the final position. Missing sizes default to 0 and
 * missing data defaults to null.
 */
package app.maps.model.parcel;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createByteArray;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.Tile;

public final class TileCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = validateObjectHeader(parcel);
        byte[] data = null;
        int height = 0;
        int width = 0;
        while (parcel.dataPosition() < end) {
            int header = readHeader(parcel);
            int fieldId = getFieldId(header);
            if (fieldId == 2) {
                // Width is id 2 and height is id 3, although the locals declare height first; the
                // constructor takes width, height, data.
                width = readInt(parcel, header);
            } else if (fieldId == 3) {
                height = readInt(parcel, header);
            } else if (fieldId != 4) {
                skipUnknownField(parcel, header);
            } else {
                // Only id 4 reaches here; the array length is whatever the parcel holds, and
                // nothing here compares it with width or height.
                data = createByteArray(parcel, header);
            }
        }
        ensureAtEnd(parcel, end);
        return new Tile(width, height, data);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Tile[i];
    }

}
