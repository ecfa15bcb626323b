package app.display;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Remote interface for showing a message. The callback travels as a binder so the displayer can
 * report back through IDisplayCallback.
 */
public interface IMessageDisplayer extends IInterface {


    /**
     * 消息展示
     *
     * @param aMsgType 消息类型
     * @param param    消息参数
     */
    void displayMessage(int aMsgType, Bundle param, IDisplayCallback callback) throws RemoteException;


    abstract class Stub extends Binder implements IMessageDisplayer {

        /**
         * Cast an IBinder object into an IMessageDisplayer interface,
         * generating a proxy if needed.
         */
        public static IMessageDisplayer asInterface(IBinder obj) {
            // Null gives null. A binder living in this process is returned directly; any other is
            // wrapped in a Proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.vivo.core.interfaces.messagecore.IMessageDisplayer");
            return (iin != null && iin instanceof IMessageDisplayer) ? (IMessageDisplayer) iin : new Proxy(obj);
        }

        private static class Proxy implements IMessageDisplayer {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void displayMessage(int aMsgType, Bundle param, IDisplayCallback callback) throws RemoteException {
                // Pooled parcels are recycled in finally, even when transact or readException
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Write order is token, type, flag-prefixed Bundle, then callback binder; the
                    // receiver must read in this order.
                    data.writeInterfaceToken("com.vivo.core.interfaces.messagecore.IMessageDisplayer");
                    data.writeInt(aMsgType);
                    ParcelWriter.writeParcelable(data, param, 0);
                    data.writeStrongInterface(callback);
                    // Flags 0 make this a blocking call. readException rethrows an exception
                    // reported by the remote side.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

    }


    class ParcelWriter {


        static <T extends Parcelable> void writeParcelable(Parcel out, T value, int parcelableFlags) {
            writeNullableParcelable(out, value, parcelableFlags);
        }

        /**
         * Writes 1 and then the parcelable, or 0 for null, matching readNullableParcelable in
         * IDisplayCallback.
         */
        private static <T extends Parcelable> void writeNullableParcelable(Parcel out, T value, int parcelableFlags) {
            if (value != null) {
                out.writeInt(1);
                value.writeToParcel(out, parcelableFlags);
            } else {
                out.writeInt(0);
            }
        }

    }


}
