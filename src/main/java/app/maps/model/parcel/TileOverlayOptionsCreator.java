/*
 * Decodes a TileOverlayOptions from a SafeParcel Parcel: a tile provider binder at id 2, visible
 * at 3, zIndex at 4, fadeIn at 5 and transparency at 6. Any other id is skipped. The loop runs
 * until the object's end position, ensureAtEnd verifies that reading landed on it, and the five
 * values go to the constructor.
 */
package app.maps.model.parcel;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readFloat;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readIBinder;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.TileOverlayOptions;

public final class TileOverlayOptionsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = validateObjectHeader(parcel);
        IBinder tileProviderBinder = null;
        boolean visible = false;
        float zIndex = 0.0f;
        float transparency = 0.0f;
        // fadeIn is the only default that is not zero or false: a parcel without id 5 yields
        // fadeIn true, while a missing id 3 leaves visible false.
        boolean fadeIn = true;
        while (parcel.dataPosition() < end) {
            int header = readHeader(parcel);
            int fieldId = getFieldId(header);
            if (fieldId == 2) {
                // Kept as a raw IBinder and passed to the constructor as is.
                tileProviderBinder = readIBinder(parcel, header);
            } else if (fieldId == 3) {
                visible = readBoolean(parcel, header);
            } else if (fieldId == 4) {
                zIndex = readFloat(parcel, header);
            } else if (fieldId == 5) {
                fadeIn = readBoolean(parcel, header);
            } else if (fieldId != 6) {
                skipUnknownField(parcel, header);
            } else {
                transparency = readFloat(parcel, header);
            }
        }
        ensureAtEnd(parcel, end);
        // Constructor order follows the field ids: binder, visible, zIndex, fadeIn, then
        // transparency.
        return new TileOverlayOptions(tileProviderBinder, visible, zIndex, fadeIn, transparency);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TileOverlayOptions[i];
    }

}
