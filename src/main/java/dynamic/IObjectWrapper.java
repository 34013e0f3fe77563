/*
 * Binder interface for a wrapped object; its Stub turns an IBinder into an IObjectWrapper, local
 * or proxied.
 */
package dynamic;

import android.os.IBinder;
import android.os.IInterface;

import ipc.InterfaceStub;

public interface IObjectWrapper extends IInterface {

    abstract class Stub extends InterfaceStub implements IObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        /**
         * Returns null for a null binder. It returns the local object when the binder is in this
         * process and implements the interface, and a new ObjectWrapperProxy otherwise.
         */
        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return queryLocalInterface instanceof IObjectWrapper ? (IObjectWrapper) queryLocalInterface : new ObjectWrapperProxy(binder);
        }
    }
}
