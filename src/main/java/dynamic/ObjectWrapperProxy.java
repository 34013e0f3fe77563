/*
 * Client-side IObjectWrapper around a remote binder, tagged with the same descriptor that Stub
 * uses.
 */
package dynamic;

import android.os.IBinder;

import ipc.InterfaceProxy;

public final class ObjectWrapperProxy extends InterfaceProxy implements IObjectWrapper {
    ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
