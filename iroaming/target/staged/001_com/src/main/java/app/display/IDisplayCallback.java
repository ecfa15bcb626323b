package app.display;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder callback for display events. Stub dispatches transaction codes 1 to 4 to these four
 * methods.
 */
public interface IDisplayCallback extends IInterface {

    /**
     * 消息显示
     */
    void onDisplayShown(int messageType, Bundle param);

    /**
     * 消息隐藏
     */
    void onDisplayHidden(int messageType, Bundle param);

    /**
     * 消息更新
     */
    void onDisplayUpdated(int messageType, Bundle param);

    void onDisplayEvent(int messageType, String event, Bundle param);


    abstract class Stub extends Binder implements IDisplayCallback {

        public Stub() {
            // This descriptor must match the interface token the caller writes.
            this.attachInterface(this, "com.vivo.core.interfaces.messagecore.IDisplayCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes check the token; INTERFACE_TRANSACTION lies outside this range
            // and skips it.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.vivo.core.interfaces.messagecore.IDisplayCallback");
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.vivo.core.interfaces.messagecore.IDisplayCallback");
                    return true;
                // Reads must follow the writer's order: the int type, then the string for event,
                // then the flag-prefixed Bundle.
                case 1:
                    onDisplayShown(data.readInt(), ParcelReader.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                case 2:
                    onDisplayHidden(data.readInt(), ParcelReader.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                case 3:
                    onDisplayUpdated(data.readInt(), ParcelReader.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                case 4:
                    onDisplayEvent(data.readInt(), data.readString(), ParcelReader.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                default:
                    break;
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }


    static class ParcelReader {


        static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
            return readNullableParcelable(in, creator);
        }

        /**
         * A leading int of 0 means null; any other value means a Bundle follows.
         */
        private static <T> T readNullableParcelable(Parcel in, Parcelable.Creator<T> creator) {
            if (in.readInt() != 0) {
                return creator.createFromParcel(in);
            }
            return null;
        }
    }


}
