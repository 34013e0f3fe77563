/*
 * Declares one remote boolean query and the Binder plumbing to serve it and call it across
 * processes, in the shape Android's AIDL tooling produces. The service side subclasses the stub
 * and implements isCCIDPresent. A client passes a received IBinder to asInterface, which returns
 * the local object when it is in the same process and otherwise wraps the binder in a proxy. The
 * proxy writes the interface token and transaction code 1, then reads back an exception marker and
 * an int. onTransact writes those two values in the same order.
 */
package com.talterio.android.hktvmall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IsolatedService2 extends IInterface {

    boolean isCCIDPresent() throws RemoteException;

    abstract class IsolatedServiceStub extends Binder implements IsolatedService2 {

        /**
         * Both ends must use this exact token: enforceInterface rejects incoming call data whose
         * token differs, and INTERFACE_TRANSACTION reports this string.
         */
        private static final String DESCRIPTOR = "com.talterio.android.hktvmall.IIsolatedService";
        /**
         * Equals FIRST_CALL_TRANSACTION, and the proxy's transact and the switch in onTransact
         * must use the same value.
         */
        static final int TRANSACTION_isCCIDPresent = 1;

        public IsolatedServiceStub() {
            // Registering under the descriptor lets queryLocalInterface return this object, so
            // in-process callers call it directly without parceling.
            this.attachInterface( this, DESCRIPTOR );
        }

        public static IsolatedService2 asInterface( IBinder obj ) {
            if ( ( obj == null ) ) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface( DESCRIPTOR );
            if ( ( ( iin != null ) && ( iin instanceof IsolatedService2 ) ) ) {
                return ( ( IsolatedService2 ) iin );
            }
            return new IsolatedServiceStub.IsolatedServiceProxy( obj );
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact( int code, Parcel data, Parcel reply, int flags ) throws RemoteException {
            // Only user-defined call codes carry a token; system codes such as
            // INTERFACE_TRANSACTION are passed through unchecked.
            if ( code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION ) {
                data.enforceInterface( DESCRIPTOR );
            }
            switch ( code ) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString( DESCRIPTOR );
                    return true;
                }
                case TRANSACTION_isCCIDPresent: {
                    final boolean result = isCCIDPresent();
                    reply.writeNoException();
                    // The boolean travels as int 1 or 0, and the proxy reads any nonzero value as
                    // true.
                    reply.writeInt( ( ( result ) ? ( 1 ) : ( 0 ) ) );
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact( code, data, reply, flags );
        }

        private static class IsolatedServiceProxy implements IsolatedService2 {

            private IBinder binder;

            IsolatedServiceProxy( IBinder binder ) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public boolean isCCIDPresent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken( DESCRIPTOR );
                    binder.transact( TRANSACTION_isCCIDPresent, data, reply, 0 );
                    // Rethrows any exception recorded by the remote side before the result int is
                    // read, keeping the read order matched to the write order in onTransact.
                    reply.readException();
                    result = ( 0 != reply.readInt() );
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
