/*
 * Client side of the sign-in service binder, tagged with its interface descriptor.
 */
package signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import binder.ParcelHelper;
import binder.ServiceProxy;

public final class SignInServiceProxy extends ServiceProxy implements IInterface {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Writes the request first and then the callback interface into a parcel, and sends it as
     * transaction 12.
     */
    public final void signIn(SignInRequest signInRequest, SignInCallbacks signInCallbacks) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTyped(data, signInRequest);
        ParcelHelper.writeInterface(data, signInCallbacks);
        sendRequest(12, data);
    }
}
