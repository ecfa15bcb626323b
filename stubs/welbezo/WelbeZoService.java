// Stand-in for the maker's assistant IPC SDK service interface (welbezo.WelbeZoService): a hand-written AIDL-style
// Binder protocol. The assistant calls connect(method, arg, extra, callback); the skill answers through the
// callback binder and returns a request binder the assistant may cancel or inform.
package welbezo;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WelbeZoService extends IInterface {
    String DESCRIPTOR = "welbezo.WelbeZoService";
    int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION;

    WelbeZoRequest connect(String method, String arg, Bundle extra, WelbeZoCallback callback) throws RemoteException;

    /** Server side: the skill provider implements connect. */
    abstract class WelbeZoServiceStub extends Binder implements WelbeZoService {
        public WelbeZoServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static WelbeZoService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof WelbeZoService) {
                return (WelbeZoService) local;
            }
            return new Proxy(binder);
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
            if (code != TRANSACTION_connect) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String method = data.readString();
            String arg = data.readString();
            Bundle extra = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            WelbeZoCallback callback = Callbacks.asCallback(data.readStrongBinder());
            WelbeZoRequest request = connect(method, arg, extra, callback);
            reply.writeNoException();
            reply.writeStrongBinder(Callbacks.requestBinder(request));
            return true;
        }
    }

    /** Client side of the protocol. */
    class Proxy implements WelbeZoService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public WelbeZoRequest connect(String method, String arg, Bundle extra, WelbeZoCallback callback)
                throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(method);
                data.writeString(arg);
                if (extra != null) {
                    data.writeInt(1);
                    extra.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                data.writeStrongBinder(Callbacks.callbackBinder(callback));
                remote.transact(TRANSACTION_connect, data, reply, 0);
                reply.readException();
                return Callbacks.asRequest(reply.readStrongBinder());
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
    }

    /** Binder wrappers for the callback and the request. */
    final class Callbacks {
        static final String CALLBACK_DESCRIPTOR = "welbezo.WelbeZoCallback";
        static final String REQUEST_DESCRIPTOR = "welbezo.WelbeZoRequest";
        static final int CB_RESULT = IBinder.FIRST_CALL_TRANSACTION;
        static final int CB_PROGRESS = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int REQ_CANCEL = IBinder.FIRST_CALL_TRANSACTION;
        static final int REQ_INFORM = IBinder.FIRST_CALL_TRANSACTION + 1;

        private Callbacks() {
        }

        static IBinder callbackBinder(final WelbeZoCallback callback) {
            if (callback == null) {
                return null;
            }
            return new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                    if (code != CB_RESULT && code != CB_PROGRESS) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    data.enforceInterface(CALLBACK_DESCRIPTOR);
                    WelbeZoRequest request = asRequest(data.readStrongBinder());
                    if (code == CB_RESULT) {
                        boolean success = data.readInt() != 0;
                        Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                        callback.onResult(request, success, bundle);
                    } else {
                        callback.onProgress(request, data.readLong(), data.readLong());
                    }
                    if (reply != null) {
                        reply.writeNoException();
                    }
                    return true;
                }
            };
        }

        static WelbeZoCallback asCallback(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new WelbeZoCallback() {
                @Override
                public void onResult(WelbeZoRequest request, boolean success, Bundle bundle) {
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
                        data.writeStrongBinder(requestBinder(request));
                        data.writeInt(success ? 1 : 0);
                        if (bundle != null) {
                            data.writeInt(1);
                            bundle.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        binder.transact(CB_RESULT, data, null, IBinder.FLAG_ONEWAY);
                    } catch (RemoteException e) {
                        WelbeZoLog.e("WelbeZoService", "onResult failed: " + e);
                    } finally {
                        data.recycle();
                    }
                }

                @Override
                public void onProgress(WelbeZoRequest request, long progress, long total) {
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
                        data.writeStrongBinder(requestBinder(request));
                        data.writeLong(progress);
                        data.writeLong(total);
                        binder.transact(CB_PROGRESS, data, null, IBinder.FLAG_ONEWAY);
                    } catch (RemoteException e) {
                        WelbeZoLog.e("WelbeZoService", "onProgress failed: " + e);
                    } finally {
                        data.recycle();
                    }
                }
            };
        }

        static IBinder requestBinder(final WelbeZoRequest request) {
            if (request == null) {
                return null;
            }
            if (request instanceof RemoteRequest) {
                return ((RemoteRequest) request).binder;
            }
            return new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                    if (code != REQ_CANCEL && code != REQ_INFORM) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    data.enforceInterface(REQUEST_DESCRIPTOR);
                    if (code == REQ_CANCEL) {
                        request.onCancel();
                    } else {
                        request.inform(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    }
                    if (reply != null) {
                        reply.writeNoException();
                    }
                    return true;
                }
            };
        }

        static WelbeZoRequest asRequest(IBinder binder) {
            return binder == null ? null : new RemoteRequest(binder);
        }

        private static final class RemoteRequest implements WelbeZoRequest {
            final IBinder binder;

            RemoteRequest(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public void onCancel() {
                send(REQ_CANCEL, null);
            }

            @Override
            public void inform(Bundle bundle) {
                send(REQ_INFORM, bundle);
            }

            private void send(int code, Bundle bundle) {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(REQUEST_DESCRIPTOR);
                    if (code == REQ_INFORM) {
                        if (bundle != null) {
                            data.writeInt(1);
                            bundle.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    WelbeZoLog.e("WelbeZoService", "request call failed: " + e);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
