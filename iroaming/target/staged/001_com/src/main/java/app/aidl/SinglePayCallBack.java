package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SinglePayCallBack extends IInterface {

    void onSinglePayResult(String openId, boolean result, String resultCode, String msg, String resultMessage);

    /**
     * Binder receiving the single-payment result.
     */
    abstract class Stub extends Binder implements SinglePayCallBack {

        /**
         * Must equal the caller's interface token, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ISinglePayCallBack";
        /**
         * 执行支付结果回调
         */
        static final int TRANSACTION_onSinglePayResult = 1;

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
                case TRANSACTION_onSinglePayResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // The five fields are read in the order openId, result, resultCode, msg,
                    // resultMessage, which must match the caller's write order.
                    String _arg0;
                    _arg0 = data.readString();
                    final boolean _arg1;
                    // The boolean travels as an int, and any non-zero value means true.
                    _arg1 = 0 != data.readInt();
                    final String _arg2;
                    _arg2 = data.readString();
                    final String _arg3;
                    _arg3 = data.readString();
                    final String _arg4;
                    _arg4 = data.readString();
                    this.onSinglePayResult(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }

            }

            // Unknown codes are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

    }
}
