/*
 * The Stub answers the interface query with DESCRIPTOR and, on transaction 1, checks the token and
 * calls onServiceReady(); asInterface gives the local object for an in-process binder, otherwise a
 * Proxy that sends transaction 1 and rethrows any remote exception.
 */
package com.torleren.virtual.fendevex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stands in for the AIDL callback of the soft-SIM service app com.torleren.virtual.fendevex (no source in the
 * tree, no registry serves it). Written from its one caller, com.torleren.masterbase.sim.FendeVexConsole:
 * a Stub the app implements, with onServiceReady() as transaction 1.
 */
public interface IFendeVexServiceCallback extends IInterface {

    void onServiceReady() throws RemoteException;

    abstract class Stub extends Binder implements IFendeVexServiceCallback {
        public static final String DESCRIPTOR = "com.torleren.virtual.fendevex.IFendeVexServiceCallback";
        static final int TRANSACTION_onServiceReady = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFendeVexServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IFendeVexServiceCallback) {
                return (IFendeVexServiceCallback) iin;
            }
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
                    data.enforceInterface(DESCRIPTOR);
                    onServiceReady();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IFendeVexServiceCallback {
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
                    remote.transact(TRANSACTION_onServiceReady, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
