/*
 * Parcelable sign-in reply holding a version code, account info and a result. It arrives through
 * SignInCallbacksStub as transaction 8 and reaches onSignInResponse.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import common.AccountInfo;
import internal.ResponseResult;
import safeparcel.ParcelWriter;
import safeparcel.SafeParcelBase;

public final class SignInResponse extends SafeParcelBase {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    private final AccountInfo accountInfo;
    private final ResponseResult result;
    final int versionCode;

    SignInResponse(int versionCode, AccountInfo accountInfo, ResponseResult result) {
        this.versionCode = versionCode;
        this.accountInfo = accountInfo;
        this.result = result;
    }

    public final AccountInfo getAccountInfo() {
        return this.accountInfo;
    }

    public final ResponseResult getResult() {
        return this.result;
    }

    /**
     * Field ids 1 to 3 match the ids SignInResponseCreator reads; the flags i go to both nested
     * parcelables.
     */
    public final void writeToParcel(Parcel parcel, int i) {
        int header = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, this.versionCode);
        ParcelWriter.writeParcelable(parcel, 2, this.accountInfo, i, false);
        ParcelWriter.writeParcelable(parcel, 3, this.result, i, false);
        ParcelWriter.endObject(parcel, header);
    }
}
