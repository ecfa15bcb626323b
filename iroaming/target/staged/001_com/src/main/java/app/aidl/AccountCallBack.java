package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * get account token listener interface
 *
 *
 */
public interface AccountCallBack extends IInterface {


    /**
     * @param id    openId
     * @param token token
     * @param ak    ak
     */
    void onAccountInfo(String id, String token, String ak);

    void onAccountLogout();

    void onAccountLogin();

    /**
     * Binder receiving account callbacks; a subclass implements the three methods, and onTransact
     * turns each code into one call.
     */
    abstract class Stub extends Binder implements AccountCallBack {

        /**
         * Must match the caller's interface token exactly, or enforceInterface throws
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IAccountCallBack";
        /**
         * These codes are part of the wire protocol, so both sides must use the same numbers.
         */
        static final int TRANSACTION_callBackAccount = 1;
        static final int TRANSACTION_callBackLogout = 2;
        static final int TRANSACTION_callBackLogin = 3;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }


        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_callBackAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    // The three strings are read as openId, token, ak, in the order the caller
                    // wrote them. A null string arrives as null.
                    final String _arg0;
                    _arg0 = data.readString();
                    final String _arg1;
                    _arg1 = data.readString();
                    final String _arg2;
                    _arg2 = data.readString();
                    this.onAccountInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_callBackLogout: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onAccountLogout();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_callBackLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onAccountLogin();
                    reply.writeNoException();
                    return true;

                }
            }

            // Unknown codes are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

    }
}
