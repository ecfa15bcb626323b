// Stand-in for the callback interface of the phone's vendor modem bridge service
// (com.android.vendors.bridge.fendevex): the bridge calls it with the modem's command APDUs and
// card events of a virtual-SIM slot.
package fendevex.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBridgeCallback extends IInterface {
    void onApdu(int slot, byte[] commandApdu) throws RemoteException;

    void onEvent(int slot, int event) throws RemoteException;

    abstract class Stub extends Binder implements IBridgeCallback {
        public static final String DESCRIPTOR = "fendevex.bridge.IBridgeCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBridgeCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBridgeCallback) {
                return (IBridgeCallback) iin;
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
                case FIRST_CALL_TRANSACTION:
                    data.enforceInterface(DESCRIPTOR);
                    onApdu(data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    return true;
                case FIRST_CALL_TRANSACTION + 1:
                    data.enforceInterface(DESCRIPTOR);
                    onEvent(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBridgeCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onApdu(int slot, byte[] commandApdu) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(slot);
                    data.writeByteArray(commandApdu);
                    remote.transact(FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onEvent(int slot, int event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(slot);
                    data.writeInt(event);
                    remote.transact(FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
