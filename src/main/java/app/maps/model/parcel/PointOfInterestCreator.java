package app.maps.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.platform.services.core.common.internal.parcel.ParcelReader;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PointOfInterest;

public final class PointOfInterestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        LatLng latLng = null;
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 2) {
                latLng = ParcelReader.readParcelable(parcel, header, LatLng.CREATOR);
            } else if (fieldId == 3) {
                str = ParcelReader.readString(parcel, header);
            } else if (fieldId != 4) {
                ParcelReader.skipField(parcel, header);
            } else {
                str2 = ParcelReader.readString(parcel, header);
            }
        }
        ParcelReader.checkAtEnd(parcel, end);
        return new PointOfInterest(latLng, str, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PointOfInterest[i];
    }
}
