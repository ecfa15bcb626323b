/*
 * Stand-in for the account app's AIDL interface com.evmerel.account.aidl.IAccountCallBack
 * (account events its aidlService reports). Binder shape of an AIDL interface.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccountCallBack extends IInterface {
    void onAccountTrustVerifyResult(int verify, String packageName, String openId, String errorMsg) throws RemoteException;

    void onAccountInfoResult(String vivoToken, String noSenseVivoToken, String userName, boolean isLogin) throws RemoteException;

    void onAccountVerifyResult(int verify, String vivoToken, String noSenseVivoToken) throws RemoteException;

    void onAccountsChange(int type, String packageName, String openID) throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.IAccountCallBack";
        static final int TRANSACTION_onAccountTrustVerifyResult = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onAccountInfoResult = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onAccountVerifyResult = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onAccountsChange = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAccountCallBack) {
                return (IAccountCallBack) local;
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
                case TRANSACTION_onAccountTrustVerifyResult:
                    data.enforceInterface(DESCRIPTOR);
                    onAccountTrustVerifyResult(data.readInt(), data.readString(), data.readString(), data.readString());
                    break;
                case TRANSACTION_onAccountInfoResult:
                    data.enforceInterface(DESCRIPTOR);
                    onAccountInfoResult(data.readString(), data.readString(), data.readString(), data.readInt() != 0);
                    break;
                case TRANSACTION_onAccountVerifyResult:
                    data.enforceInterface(DESCRIPTOR);
                    onAccountVerifyResult(data.readInt(), data.readString(), data.readString());
                    break;
                case TRANSACTION_onAccountsChange:
                    data.enforceInterface(DESCRIPTOR);
                    onAccountsChange(data.readInt(), data.readString(), data.readString());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IAccountCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onAccountTrustVerifyResult(int verify, String packageName, String openId, String errorMsg) throws RemoteException {
                Parcel data = start();
                data.writeInt(verify);
                data.writeString(packageName);
                data.writeString(openId);
                data.writeString(errorMsg);
                call(TRANSACTION_onAccountTrustVerifyResult, data);
            }

            @Override
            public void onAccountInfoResult(String vivoToken, String noSenseVivoToken, String userName, boolean isLogin) throws RemoteException {
                Parcel data = start();
                data.writeString(vivoToken);
                data.writeString(noSenseVivoToken);
                data.writeString(userName);
                data.writeInt(isLogin ? 1 : 0);
                call(TRANSACTION_onAccountInfoResult, data);
            }

            @Override
            public void onAccountVerifyResult(int verify, String vivoToken, String noSenseVivoToken) throws RemoteException {
                Parcel data = start();
                data.writeInt(verify);
                data.writeString(vivoToken);
                data.writeString(noSenseVivoToken);
                call(TRANSACTION_onAccountVerifyResult, data);
            }

            @Override
            public void onAccountsChange(int type, String packageName, String openID) throws RemoteException {
                Parcel data = start();
                data.writeInt(type);
                data.writeString(packageName);
                data.writeString(openID);
                call(TRANSACTION_onAccountsChange, data);
            }
        }
    }
}
