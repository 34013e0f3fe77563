/*
 * Parcelable result carrying a list and an account name, written as fields 1 and 2 and rebuilt by
 * AccountsResultCreator.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import api.StatusResult;
import safeparcel.ParcelWriter;
import safeparcel.SafeParcelBase;

import java.util.List;

public final class AccountsResult extends SafeParcelBase implements StatusResult {
    public static final Parcelable.Creator<AccountsResult> CREATOR = new AccountsResultCreator();
    private final List accounts;
    private final String accountName;

    public AccountsResult(List list, String str) {
        this.accounts = list;
        this.accountName = str;
    }

    /**
     * The status depends only on the name: non-null gives Status.f and null gives Status.F; the
     * list is not checked.
     */
    public final Status getStatus() {
        if (this.accountName != null) {
            return Status.f;
        }
        return Status.F;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        List list = this.accounts;
        // Field ids 1 and 2 here must match the ids AccountsResultCreator reads.
        int header = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeList(parcel, 1, list, false);
        ParcelWriter.writeString(parcel, 2, this.accountName, false);
        ParcelWriter.endObject(parcel, header);
    }
}
