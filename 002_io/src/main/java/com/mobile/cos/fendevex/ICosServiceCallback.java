/*
 * Declares the one-method callback interface and both of its Binder halves: the Stub dispatches an
 * incoming call to onServiceReady, and the nested Proxy sends that call across processes.
 * ICosService.Stub wraps each registered callback binder through asInterface here, so a callback
 * from another process is reached through the Proxy.
 */
package com.mobile.cos.fendevex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the app registers with the service (descriptor com.mobile.cos.fendevex.ICosServiceCallback).
 * Code 1 is its only method; the app's side (fendevex.ipc.CosServiceCallback) names it onNotify.
 */
public interface ICosServiceCallback extends IInterface {

    void onServiceReady() throws RemoteException;

    abstract class Stub extends Binder implements ICosServiceCallback {
        public static final String DESCRIPTOR = "com.mobile.cos.fendevex.ICosServiceCallback";
        /**
         * Equals 1, the first user transaction code, matching the single method.
         */
        static final int TRANSACTION_onServiceReady = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICosServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICosServiceCallback) {
                return (ICosServiceCallback) iin;
            }
            // Unlike ICosService.Stub.asInterface, a binder from another process is wrapped in a
            // Proxy instead of yielding null.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onServiceReady:
                    // Rejects the call with SecurityException when the interface token is missing
                    // or different.
                    data.enforceInterface(DESCRIPTOR);
                    onServiceReady();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICosServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onServiceReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous, so it blocks until the other side
                    // replies; readException then rethrows any exception the remote side wrote.
                    remote.transact(TRANSACTION_onServiceReady, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
