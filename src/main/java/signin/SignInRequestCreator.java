/*
 * Rebuilds a SignInRequest from a parcel by reading fields by id until the object's end position.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import internal.RequestPayload;
import safeparcel.ParcelReader;

public final class SignInRequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        RequestPayload payload = null;
        // Defaults hold when a field is absent: versionCode 0 and a null payload.
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = ParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                payload = (RequestPayload) ParcelReader.readParcelable(parcel, header, RequestPayload.CREATOR);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new SignInRequest(versionCode, payload);
    }

    public final Object[] newArray(int i) {
        return new SignInRequest[i];
    }
}
