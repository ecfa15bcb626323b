package fendevex.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface the service calls back into. Code 1 is its only method.
 */
public interface CosServiceCallback extends IInterface {
	void onNotify();

	abstract class CallbackStub extends Binder implements CosServiceCallback {

		public CallbackStub() {
			// Registering the descriptor lets queryLocalInterface hand this object back directly
			// inside one process.
			attachInterface(this, "com.mobile.cos.fendevex.ICosServiceCallback");
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case IBinder.INTERFACE_TRANSACTION:
					reply.writeString("com.mobile.cos.fendevex.ICosServiceCallback");
					return true;

				case 1:
					// Rejects a parcel whose interface token differs from this descriptor.
					data.enforceInterface("com.mobile.cos.fendevex.ICosServiceCallback");
					this.onNotify();
					reply.writeNoException();
					return true;

				default:
					// Unknown user codes still have their token checked, then fall through to the
					// default handling.
					if ((code >= IBinder.FIRST_CALL_TRANSACTION) && (code <= IBinder.LAST_CALL_TRANSACTION)) {
						data.enforceInterface("com.mobile.cos.fendevex.ICosServiceCallback");
					}
					return super.onTransact(code, data, reply, flags);
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
