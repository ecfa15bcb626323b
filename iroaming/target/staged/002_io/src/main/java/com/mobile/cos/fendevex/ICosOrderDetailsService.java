package com.mobile.cos.fendevex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICosOrderDetailsService extends IInterface
{
	public String getOrderDetails() throws RemoteException;

	public static abstract class Stub extends Binder implements ICosOrderDetailsService
	{
		private static final java.lang.String DESCRIPTOR = "com.mobile.cos.fendevex.ICosOrderDetailsService";
		static final int TRANSACTION_getOrderDetails = (IBinder.FIRST_CALL_TRANSACTION + 0);

		/**
		 * Construct the stub and attach it to the interface.
		 */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@SuppressWarnings("unused")
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getOrderDetails:
			{
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getOrderDetails();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}
	}
}
