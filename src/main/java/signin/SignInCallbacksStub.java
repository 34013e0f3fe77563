/*
 * Receiving side of the sign-in callback binder: dispatchTransaction decodes each incoming parcel
 * by transaction code. Codes 3, 4, 6, 7 and 9 are read and acknowledged without calling any
 * method. Only code 8 hands its SignInResponse to onSignInResponse.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import binder.ParcelHelper;
import binder.ServiceStub;
import common.AccountInfo;

public abstract class SignInCallbacksStub extends ServiceStub implements SignInCallbacks {
    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        // A code other than 3, 4, 6, 7, 8 or 9 returns false without writing a reply.
        if (code != 3) {
            if (code == 4) {
                ParcelHelper.readTyped(parcel, Status.CREATOR);
                ParcelHelper.finishRead(parcel);
            } else if (code == 6) {
                ParcelHelper.readTyped(parcel, Status.CREATOR);
                ParcelHelper.finishRead(parcel);
            } else if (code == 7) {
                ParcelHelper.readTyped(parcel, Status.CREATOR);
                ParcelHelper.readTyped(parcel, GoogleSignInAccount.CREATOR);
                ParcelHelper.finishRead(parcel);
            } else if (code == 8) {
                SignInResponse signInResponse = (SignInResponse) ParcelHelper.readTyped(parcel, SignInResponse.CREATOR);
                ParcelHelper.finishRead(parcel);
                // Reading is finished before the callback runs, so the callback sees a fully
                // consumed parcel.
                onSignInResponse(signInResponse);
            } else if (code != 9) {
                return false;
            } else {
                AccountsResult accountsResult = (AccountsResult) ParcelHelper.readTyped(parcel, AccountsResult.CREATOR);
                ParcelHelper.finishRead(parcel);
            }
        } else {
            AccountInfo accountInfo = (AccountInfo) ParcelHelper.readTyped(parcel, AccountInfo.CREATOR);
            SignInResult signInResult = (SignInResult) ParcelHelper.readTyped(parcel, SignInResult.CREATOR);
            ParcelHelper.finishRead(parcel);
        }
        // Each handled code ends with a no-exception header in the reply.
        reply.writeNoException();
        return true;
    }

    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }
}
