package fendevex.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.mobile.cos.fendevex.client.imsi.ImsiTrafficStats;

import java.util.List;

/**
 * Binder contract for the fendevex service. Every proxy call writes the interface token, then its
 * arguments in a fixed order, then sends a numeric transaction code. The service side must read
 * the same fields in the same order under the same code.
 */
public interface CosService extends IInterface {
	int setIccidTimestamp(String iccid, long timestamp) throws RemoteException;

	int reportState(int reason, String msg, boolean stateBit, String extra) throws RemoteException;

	int submitImsiInfo(String iccid, String name, String imsi, String acc, List<String> mccMnc, String spn, long total, int partitionCount) throws RemoteException;

	int queryImsiTable(String[] ids, String[] imsis, String[] ranges, String[] statuses) throws RemoteException;

	int updateState(int state, String iccid, String reason) throws RemoteException;

	int submitCardConfigV4(String iccid, String imsi, String msisdn, String acc, String code, String spn, String reasonLess, String mnc, int state, String bearer, List<String> tags, String lockUd, List<String> attachedStatus, List<String> resultStr, int result, int lockType, boolean seUpdate, long delta, boolean lockFlag, String unlockMnc, String chsiri, int lockState) throws RemoteException;

	int getCardState() throws RemoteException;

	int queryIdsByKey(String[] ids, String extra) throws RemoteException;

	int submitCardConfigV3(String iccid, String name, String imsi, String acc, String mccMnc, String spn, String imei, String msisdn, int lockState, String bearer, List<String> tags, String lockUd, List<String> scid, List<String> resultStr, int result, int lockType, boolean seUpdate, long delta, boolean lockFlag, String unlockMnc, String chsiri) throws RemoteException;

	int registerCallback(CosServiceCallback callback) throws RemoteException;

	int getTrafficStats(String iccid, ImsiTrafficStats[] stats) throws RemoteException;

	boolean isAvailable() throws RemoteException;

	int getSlotState() throws RemoteException;

	int getServiceState() throws RemoteException;

	int setValue(String iccid, String val) throws RemoteException;

	int queryIds(String[] ids) throws RemoteException;

	int sendIccid(String iccid) throws RemoteException;

	int submitCardConfigV2(String iccid, String imsi, String msisdn, String acc, String mccMnc, String spn, String reasonLess, String imei, int lockState, String bearer, List<String> tags, String lockUd, List<String> scid, List<String> resultStr, int result, int op, boolean rebootFlag, long delta) throws RemoteException;

	String getValue(String key) throws RemoteException;

	int unregisterCallback(CosServiceCallback callback) throws RemoteException;

	int getNetworkState() throws RemoteException;

	void reset() throws RemoteException;

	int submitCardConfig(String iccid, String msg, String imsi, String acc, String spn, String mcc, String imei, int lockState, String bearer, List<String> tags, String lockUd, List<String> scid, List<String> resultStr, int result, int op, boolean rebootFlag, long delta) throws RemoteException;

	int queryMccMncList(String iccid, String[] mccMnc) throws RemoteException;

	int queryValues(String iccid, String[] arr) throws RemoteException;

	int reportTrafficStats(ImsiTrafficStats stats) throws RemoteException;

	String getServiceInfo() throws RemoteException;

	int getSessionState() throws RemoteException;

	/**
	 * Parcelable values travel behind an int marker: 1 means a serialized object follows, 0 means
	 * null. The receiver must read the marker first, or every later field is misaligned.
	 */
	class ParcelWriter {
		static void write(Parcel parcel, Parcelable obj, int flags) {
			writeParcelable(parcel, obj, flags);
		}

		private static <T extends Parcelable> void writeParcelable(Parcel parcel, T obj, int flags) {
			if (obj != null) {
				parcel.writeInt(1);
				obj.writeToParcel(parcel, flags);
			} else {
				parcel.writeInt(0);
			}
		}
	}

	/**
	 * Base for implementations. asInterface picks between the in-process object and a binder
	 * proxy.
	 */
	abstract class CosServiceStub extends Binder implements CosService {
		/**
		 * A null binder gives null rather than a proxy, so callers must handle a missing service.
		 */
		public static CosService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// A binder from the same process returns the object that attached this descriptor.
			// Calls then run directly on it with no parceling. The descriptor string must match
			// the one the service attaches.
			IInterface iin = binder.queryLocalInterface("com.mobile.cos.fendevex.ICosService");
			if (iin != null && iin instanceof CosService) {
				return (CosService) iin;
			}
			// Any other binder is wrapped, so every call crosses the process boundary through
			// transact.
			return new CosServiceProxy(binder);
		}

		/**
		 * Client half of the contract. Each call takes two pooled parcels and returns both in
		 * finally, even when transact or readException throws.
		 */
		private static class CosServiceProxy implements CosService {
			private IBinder remote;

			CosServiceProxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			/**
			 * mccMnc is an out-parameter. Only its length is sent, and the reply is copied into
			 * the caller's array. A null array fails on length before anything is sent.
			 */
			@Override
			public int queryMccMncList(String iccid, String[] mccMnc) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int rc;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeString(iccid);
					data.writeInt(mccMnc.length);
					this.remote.transact(33, data, reply, 0);
					// Rethrows an exception raised by the service before any result is read.
					// Reading past it would misread the exception data as the return code.
					reply.readException();
					rc = reply.readInt();
					// Fills the existing array in place. Parcel throws if the reply's count
					// differs from mccMnc.length, so the service must answer with exactly as many
					// entries as were requested.
					reply.readStringArray(mccMnc);
					return rc;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String getValue(String key) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					String result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeString(key);
					this.remote.transact(27, data, reply, 0);
					reply.readException();
					result = reply.readString();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int queryIdsByKey(String[] ids, String extra) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int rc;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					// Only the capacity of ids goes out. The service's reply must hold that same
					// count for the in-place read below.
					data.writeInt(ids.length);
					data.writeString(extra);
					this.remote.transact(16, data, reply, 0);
					reply.readException();
					rc = reply.readInt();
					reply.readStringArray(ids);
					return rc;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getServiceState() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					this.remote.transact(14, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int queryValues(String iccid, String[] arr) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int rc;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeString(iccid);
					data.writeInt(arr.length);
					this.remote.transact(17, data, reply, 0);
					reply.readException();
					rc = reply.readInt();
					reply.readStringArray(arr);
					return rc;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * All four arrays are out-parameters. Their lengths are sent in this order, and the
			 * replies come back in the same order. Each reply array must match the length of its
			 * own caller array.
			 */
			@Override
			public int queryImsiTable(String[] ids, String[] imsis, String[] ranges, String[] statuses) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int rc;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeInt(ids.length);
					data.writeInt(imsis.length);
					data.writeInt(ranges.length);
					data.writeInt(statuses.length);
					this.remote.transact(18, data, reply, 0);
					reply.readException();
					rc = reply.readInt();
					// The read order must mirror the write order on the service side. For example,
					// swapping ranges and statuses would fill each array with the other's values.
					reply.readStringArray(ids);
					reply.readStringArray(imsis);
					reply.readStringArray(ranges);
					reply.readStringArray(statuses);
					return rc;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int unregisterCallback(CosServiceCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					// The callback is sent as a binder reference, not by value, so the service can
					// later call back into this process. Unregister sends the same kind of
					// reference, under code 2 instead of 1.
					data.writeStrongInterface(callback);
					this.remote.transact(2, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int registerCallback(CosServiceCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeStrongInterface(callback);
					this.remote.transact(1, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int queryIds(String[] ids) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int rc;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeInt(ids.length);
					this.remote.transact(7, data, reply, 0);
					reply.readException();
					rc = reply.readInt();
					reply.readStringArray(ids);
					return rc;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Latest of the four card-config variants, each with its own transaction code (4, 29,
			 * 34, 35). The 22 fields below are positional. Adding, removing or reordering one
			 * requires the same change in the service's reader for code 35.
			 */
			@Override
			public int submitCardConfigV4(String iccid, String imsi, String msisdn, String acc, String code, String spn, String reasonLess, String mnc, int state, String bearer, List<String> tags, String lockUd, List<String> attachedStatus, List<String> resultStr, int result, int lockType, boolean seUpdate, long delta, boolean lockFlag, String unlockMnc, String chsiri, int lockState) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeString(iccid);
					data.writeString(imsi);
					data.writeString(msisdn);
					data.writeString(acc);
					data.writeString(code);
					data.writeString(spn);
					data.writeString(reasonLess);
					data.writeString(mnc);
					data.writeInt(state);
					data.writeString(bearer);
					// Lists are written with their own length prefix, so they can differ in size
					// from call to call.
					data.writeStringList(tags);
					data.writeString(lockUd);
					data.writeStringList(attachedStatus);
					data.writeStringList(resultStr);
					data.writeInt(result);
					data.writeInt(lockType);
					// Booleans are sent as ints, 1 for true and 0 for false, because the reader on
					// the other side expects an int here.
					data.writeInt(seUpdate ? 1 : 0);
					data.writeLong(delta);
					data.writeInt(lockFlag ? 1 : 0);
					data.writeString(unlockMnc);
					data.writeString(chsiri);
					data.writeInt(lockState);
					// flags 0 makes the call synchronous. The thread blocks until the service has
					// written the reply.
					this.remote.transact(35, data, reply, 0);
					reply.readException();
					int _result = reply.readInt();
					return _result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int sendIccid(String iccid) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeString(iccid);
					this.remote.transact(3, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int updateState(int state, String iccid, String reason) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeInt(state);
					data.writeString(iccid);
					data.writeString(reason);
					this.remote.transact(22, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Returns nothing but still waits for the reply, so a failure inside the service
			 * surfaces here as an exception.
			 */
			@Override
			public void reset() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					this.remote.transact(28, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int submitCardConfig(String iccid, String msg, String imsi, String acc, String spn, String mcc, String imei, int lockState, String bearer, List<String> tags, String lockUd, List<String> scid, List<String> resultStr, int result, int op, boolean rebootFlag, long delta) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int rc;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeString(iccid);
					data.writeString(msg);
					data.writeString(imsi);
					data.writeString(acc);
					data.writeString(spn);
					data.writeString(mcc);
					data.writeString(imei);
					data.writeInt(lockState);
					data.writeString(bearer);
					data.writeStringList(tags);
					data.writeString(lockUd);
					data.writeStringList(scid);
					data.writeStringList(resultStr);
					data.writeInt(result);
					data.writeInt(op);
					data.writeInt(rebootFlag ? 1 : 0);
					data.writeLong(delta);
					this.remote.transact(4, data, reply, 0);
					reply.readException();
					rc = reply.readInt();
					return rc;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getNetworkState() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					this.remote.transact(19, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getSessionState() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					this.remote.transact(20, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int submitImsiInfo(String iccid, String name, String imsi, String acc, List<String> mccMnc, String spn, long total, int partitionCount) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeString(iccid);
					data.writeString(name);
					data.writeString(imsi);
					data.writeString(acc);
					data.writeStringList(mccMnc);
					data.writeString(spn);
					data.writeLong(total);
					data.writeInt(partitionCount);
					this.remote.transact(21, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String getServiceInfo() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					String result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					this.remote.transact(25, data, reply, 0);
					reply.readException();
					result = reply.readString();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * stats may be null. ParcelWriter then sends marker 0 with no object body.
			 */
			@Override
			public int reportTrafficStats(ImsiTrafficStats stats) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					ParcelWriter.write(data, stats, 0);
					this.remote.transact(11, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * stats is an out-parameter filled from the reply. Parcel rejects a reply whose
			 * element count differs from stats.length. A slot may come back null when the service
			 * marks that entry as absent.
			 */
			@Override
			public int getTrafficStats(String iccid, ImsiTrafficStats[] stats) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int rc;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeString(iccid);
					data.writeInt(stats.length);
					this.remote.transact(13, data, reply, 0);
					reply.readException();
					rc = reply.readInt();
					reply.readTypedArray(stats, ImsiTrafficStats.CREATOR);
					return rc;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getCardState() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					this.remote.transact(15, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Any nonzero int counts as true. Only 0 means unavailable.
			 */
			@Override
			public boolean isAvailable() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					boolean result = true;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					this.remote.transact(24, data, reply, 0);
					reply.readException();
					if (reply.readInt() == 0) {
						result = false;
					}
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getSlotState() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					this.remote.transact(31, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int setValue(String iccid, String val) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeString(iccid);
					data.writeString(val);
					this.remote.transact(32, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Same field layout as submitCardConfig, apart from the strings written before
			 * lockState. The two methods must keep separate codes because the service reads them
			 * differently.
			 */
			@Override
			public int submitCardConfigV2(String iccid, String imsi, String msisdn, String acc, String mccMnc, String spn, String reasonLess, String imei, int lockState, String bearer, List<String> tags, String lockUd, List<String> scid, List<String> resultStr, int result, int op, boolean rebootFlag, long delta) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int rc;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeString(iccid);
					data.writeString(imsi);
					data.writeString(msisdn);
					data.writeString(acc);
					data.writeString(mccMnc);
					data.writeString(spn);
					data.writeString(reasonLess);
					data.writeString(imei);
					data.writeInt(lockState);
					data.writeString(bearer);
					data.writeStringList(tags);
					data.writeString(lockUd);
					data.writeStringList(scid);
					data.writeStringList(resultStr);
					data.writeInt(result);
					data.writeInt(op);
					data.writeInt(rebootFlag ? 1 : 0);
					data.writeLong(delta);
					this.remote.transact(29, data, reply, 0);
					reply.readException();
					rc = reply.readInt();
					return rc;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int setIccidTimestamp(String iccid, long timestamp) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeString(iccid);
					data.writeLong(timestamp);
					this.remote.transact(5, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int reportState(int reason, String msg, boolean stateBit, String extra) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int result;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeInt(reason);
					data.writeString(msg);
					data.writeInt(stateBit ? 1 : 0);
					data.writeString(extra);
					this.remote.transact(30, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Extends the V2 layout with lockFlag, unlockMnc and chsiri at the end, under its own
			 * code 34.
			 */
			@Override
			public int submitCardConfigV3(String iccid, String name, String imsi, String acc, String mccMnc, String spn, String imei, String msisdn, int lockState, String bearer, List<String> tags, String lockUd, List<String> scid, List<String> resultStr, int result, int lockType, boolean seUpdate, long delta, boolean lockFlag, String unlockMnc, String chsiri) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					int rc;
					data.writeInterfaceToken("com.mobile.cos.fendevex.ICosService");
					data.writeString(iccid);
					data.writeString(name);
					data.writeString(imsi);
					data.writeString(acc);
					data.writeString(mccMnc);
					data.writeString(spn);
					data.writeString(imei);
					data.writeString(msisdn);
					data.writeInt(lockState);
					data.writeString(bearer);
					data.writeStringList(tags);
					data.writeString(lockUd);
					data.writeStringList(scid);
					data.writeStringList(resultStr);
					data.writeInt(result);
					data.writeInt(lockType);
					data.writeInt(seUpdate ? 1 : 0);
					data.writeLong(delta);
					data.writeInt(lockFlag ? 1 : 0);
					data.writeString(unlockMnc);
					data.writeString(chsiri);
					this.remote.transact(34, data, reply, 0);
					reply.readException();
					rc = reply.readInt();
					return rc;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
