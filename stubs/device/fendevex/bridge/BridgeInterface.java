// Stand-in for the AIDL of the phone's vendor modem bridge service
// (com.android.vendors.bridge.fendevex/.FendeVexService): it takes a virtual card in or out of a
// modem slot and carries APDUs between the modem and the card. Same-process callers get the
// service object itself; a remote binder is answered by a proxy.
package fendevex.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface BridgeInterface extends IInterface {
    void registerCallback(IBridgeCallback callback) throws RemoteException;

    void unregisterCallback(IBridgeCallback callback) throws RemoteException;

    /** A response APDU of the card for the modem of the slot. */
    void sendApdu(int slot, int channel, byte[] apdu) throws RemoteException;

    /** Event 1 inserts the virtual card into the slot, 0 removes it. */
    void sendEvent(int slot, int event, byte[] data, int extra) throws RemoteException;

    void setPermitUids(List<String> uids) throws RemoteException;

    void releaseEvents() throws RemoteException;

    void configureRat(int rat) throws RemoteException;

    abstract class Stub extends Binder implements BridgeInterface {
        public static final String DESCRIPTOR = "fendevex.bridge.BridgeInterface";
        static final int REGISTER = FIRST_CALL_TRANSACTION;
        static final int UNREGISTER = FIRST_CALL_TRANSACTION + 1;
        static final int SEND_APDU = FIRST_CALL_TRANSACTION + 2;
        static final int SEND_EVENT = FIRST_CALL_TRANSACTION + 3;
        static final int SET_PERMIT_UIDS = FIRST_CALL_TRANSACTION + 4;
        static final int RELEASE_EVENTS = FIRST_CALL_TRANSACTION + 5;
        static final int CONFIGURE_RAT = FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BridgeInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof BridgeInterface) {
                return (BridgeInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < REGISTER || code > CONFIGURE_RAT) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case REGISTER:
                    registerCallback(IBridgeCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case UNREGISTER:
                    unregisterCallback(IBridgeCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case SEND_APDU:
                    sendApdu(data.readInt(), data.readInt(), data.createByteArray());
                    break;
                case SEND_EVENT:
                    sendEvent(data.readInt(), data.readInt(), data.createByteArray(), data.readInt());
                    break;
                case SET_PERMIT_UIDS:
                    setPermitUids(data.createStringArrayList());
                    break;
                case RELEASE_EVENTS:
                    releaseEvents();
                    break;
                default:
                    configureRat(data.readInt());
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements BridgeInterface {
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
            public void registerCallback(IBridgeCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongInterface(callback);
                call(REGISTER, data);
            }

            @Override
            public void unregisterCallback(IBridgeCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongInterface(callback);
                call(UNREGISTER, data);
            }

            @Override
            public void sendApdu(int slot, int channel, byte[] apdu) throws RemoteException {
                Parcel data = start();
                data.writeInt(slot);
                data.writeInt(channel);
                data.writeByteArray(apdu);
                call(SEND_APDU, data);
            }

            @Override
            public void sendEvent(int slot, int event, byte[] bytes, int extra) throws RemoteException {
                Parcel data = start();
                data.writeInt(slot);
                data.writeInt(event);
                data.writeByteArray(bytes);
                data.writeInt(extra);
                call(SEND_EVENT, data);
            }

            @Override
            public void setPermitUids(List<String> uids) throws RemoteException {
                Parcel data = start();
                data.writeStringList(uids);
                call(SET_PERMIT_UIDS, data);
            }

            @Override
            public void releaseEvents() throws RemoteException {
                call(RELEASE_EVENTS, start());
            }

            @Override
            public void configureRat(int rat) throws RemoteException {
                Parcel data = start();
                data.writeInt(rat);
                call(CONFIGURE_RAT, data);
            }
        }
    }
}
