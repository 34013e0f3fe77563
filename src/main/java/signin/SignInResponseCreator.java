/*
 * Rebuilds a SignInResponse from a parcel by reading fields by id until the object's end position,
 * using the nested creators for account info and result.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import common.AccountInfo;
import internal.ResponseResult;
import safeparcel.ParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        AccountInfo accountInfo = null;
        // Missing fields stay at their defaults: versionCode 0 and null account info or result.
        int versionCode = 0;
        ResponseResult result = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = ParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                accountInfo = (AccountInfo) ParcelReader.readParcelable(parcel, header, AccountInfo.CREATOR);
            } else if (fieldId != 3) {
                ParcelReader.skipField(parcel, header);
            } else {
                result = (ResponseResult) ParcelReader.readParcelable(parcel, header, ResponseResult.CREATOR);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new SignInResponse(versionCode, accountInfo, result);
    }

    public final Object[] newArray(int i) {
        return new SignInResponse[i];
    }
}
