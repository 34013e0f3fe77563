/*
 * Parcelable request holding a version code and a RequestPayload, written as fields 1 and 2 for
 * SignInRequestCreator to read back.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import internal.RequestPayload;
import safeparcel.ParcelWriter;
import safeparcel.SafeParcelBase;

public final class SignInRequest extends SafeParcelBase {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
    final RequestPayload payload;
    final int versionCode;

    SignInRequest(int versionCode, RequestPayload payload) {
        this.versionCode = versionCode;
        this.payload = payload;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        int header = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, this.versionCode);
        // The flags argument i is passed on to the nested payload.
        ParcelWriter.writeParcelable(parcel, 2, this.payload, i, false);
        ParcelWriter.endObject(parcel, header);
    }
}
