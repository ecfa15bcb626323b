package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 客户端回调
 *
 *
 */
public interface ClientCallBack extends IInterface {

    void onClientResult(int result, String extraMessage);

    /**
     * Binder receiving one result callback from the client side.
     */
    abstract class Stub extends Binder implements ClientCallBack {

        /**
         * Must equal the caller's interface token, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IClient";
        /**
         * 执行结果回调
         */
        static final int TRANSACTION_onClientResult = 1;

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
                case TRANSACTION_onClientResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int result is read before the message, matching the caller's write
                    // order.
                    final int _arg0;
                    _arg0 = data.readInt();
                    final String _arg1;
                    _arg1 = data.readString();
                    this.onClientResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the ones above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

    }
}
