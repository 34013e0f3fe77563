/*
 * Rebuilds an AccountsResult from a parcel by reading fields by id until the object's end
 * position.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

import java.util.ArrayList;

public final class AccountsResultCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        ArrayList arrayList = null;
        String str = null;
        // Fields may come in any order. Unknown ids are skipped, so a parcel with extra fields
        // still parses, and fields that never appear stay null.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                arrayList = ParcelReader.readList(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                str = ParcelReader.readString(parcel, header);
            }
        }
        // Called once the loop has consumed everything up to end.
        ParcelReader.checkEnd(parcel, end);
        return new AccountsResult(arrayList, str);
    }

    public final Object[] newArray(int i) {
        return new AccountsResult[i];
    }
}
