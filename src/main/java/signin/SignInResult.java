/*
 * Parcelable result of a version code, a result code and an optional Intent, written as fields 1
 * to 3 for SignInResultCreator.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import api.StatusResult;
import safeparcel.ParcelWriter;
import safeparcel.SafeParcelBase;

public final class SignInResult extends SafeParcelBase implements StatusResult {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    private Intent data;
    private int resultCode;
    final int versionCode;

    SignInResult(int versionCode, int resultCode, Intent data) {
        this.versionCode = versionCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * Only resultCode 0 maps to Status.f; any other code, for example 1 or -1, maps to Status.F.
     */
    public final Status getStatus() {
        if (this.resultCode == 0) {
            return Status.f;
        }
        return Status.F;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        int version = this.versionCode;
        int header = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, version);
        ParcelWriter.writeInt(parcel, 2, this.resultCode);
        // The Intent is written as a nested parcelable and may be null.
        ParcelWriter.writeParcelable(parcel, 3, this.data, i, false);
        ParcelWriter.endObject(parcel, header);
    }
}
