/*
 * Binder client (Proxy) and server (Stub) for the soft-SIM service. Each call sends the interface
 * token and its arguments, and gets back the no-exception marker and an int result. A method with
 * an array out parameter also gets back the filled array. Unlike code generated by the Android
 * AIDL tool, no out array may be null here.
 */
package com.torleren.virtual.fendevex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.mobile.cos.fendevex.client.imsi.ImsiTrafficStats;

import java.util.List;

/**
 * Stands in for the AIDL interface of the soft-SIM service app com.torleren.virtual.fendevex (no source in the
 * tree, no registry serves it). Written from its one caller, com.torleren.masterbase.sim.FendeVexConsole: every
 * call returns an int result code; array parameters are AIDL "out" parameters the service fills. Transaction
 * codes follow the order below, starting at FIRST_CALL_TRANSACTION.
 */
public interface IFendeVexService extends IInterface {

    int getSupportedSlots() throws RemoteException;

    int getAvailableSecureEnvironments() throws RemoteException;

    int getRsaPublicKey(int secureElement, byte[] publicKey) throws RemoteException;

    int findImsi(String imsi) throws RemoteException;

    int addImsi(String imsi, String encryptedKi, String encryptedOpc, String iccid, String encryptedAcc,
                String spn, String apn, int apnType, String carrierNumber, List<String> carrierPriorityLists,
                String packageNumber, List<String> packageLists, List<String> packageTestLists, int algoType,
                int elementType, boolean isPilot, long expirationTime) throws RemoteException;

    int upsertImsiTrafficStats(ImsiTrafficStats profile) throws RemoteException;

    int removeImsiTrafficStats(String packageNumber) throws RemoteException;

    int findImsiTrafficStats(String imsi, ImsiTrafficStats[] profile) throws RemoteException;

    int updateImsiExpirationTime(String imsi, long timeInMillis) throws RemoteException;

    int removeImsi(String imsi) throws RemoteException;

    int selectPilotImsi(String[] params) throws RemoteException;

    int selectPilotImsiByMcc(String[] params, String mcc) throws RemoteException;

    int clearPilotImsi() throws RemoteException;

    int lookupCard(int slot, String[] params) throws RemoteException;

    int enableCard(int slot, String imsi) throws RemoteException;

    int disableCard(int slot) throws RemoteException;

    int updatePilotImsis(String imsis) throws RemoteException;

    int getPilotRemainTimes() throws RemoteException;

    int resetPilotRemainTimes() throws RemoteException;

    int setNotificationLimit(String imsi, long lastUpdateTime, long previousQuota) throws RemoteException;

    int ban(int critical) throws RemoteException;

    abstract class Stub extends Binder implements IFendeVexService {
        public static final String DESCRIPTOR = "com.torleren.virtual.fendevex.IFendeVexService";
        static final int TRANSACTION_getSupportedSlots = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getAvailableSecureEnvironments = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getRsaPublicKey = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_findImsi = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_addImsi = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_upsertImsiTrafficStats = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_removeImsiTrafficStats = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_findImsiTrafficStats = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_updateImsiExpirationTime = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_removeImsi = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_selectPilotImsi = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_selectPilotImsiByMcc = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_clearPilotImsi = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_lookupCard = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_enableCard = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_disableCard = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_updatePilotImsis = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getPilotRemainTimes = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_resetPilotRemainTimes = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setNotificationLimit = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_ban = IBinder.FIRST_CALL_TRANSACTION + 20;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFendeVexService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IFendeVexService) {
                return (IFendeVexService) iin;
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
            if (code < TRANSACTION_getSupportedSlots || code > TRANSACTION_ban) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int result;
            Object out = null;
            switch (code) {
                case TRANSACTION_getSupportedSlots:
                    result = getSupportedSlots();
                    break;
                case TRANSACTION_getAvailableSecureEnvironments:
                    result = getAvailableSecureEnvironments();
                    break;
                case TRANSACTION_getRsaPublicKey: {
                    int secureElement = data.readInt();
                    // A negative length throws NegativeArraySizeException here, whereas an
                    // AIDL-generated stub passes null to the method instead; the other out arrays
                    // in this switch behave the same way.
                    byte[] publicKey = new byte[data.readInt()];
                    result = getRsaPublicKey(secureElement, publicKey);
                    out = publicKey;
                    break;
                }
                case TRANSACTION_findImsi:
                    result = findImsi(data.readString());
                    break;
                case TRANSACTION_addImsi:
                    result = addImsi(data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readString(), data.readString(), data.readInt(), data.readString(),
                            data.createStringArrayList(), data.readString(), data.createStringArrayList(),
                            data.createStringArrayList(), data.readInt(), data.readInt(), data.readInt() != 0,
                            data.readLong());
                    break;
                case TRANSACTION_upsertImsiTrafficStats:
                    result = upsertImsiTrafficStats(data.readInt() != 0
                            ? ImsiTrafficStats.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_removeImsiTrafficStats:
                    result = removeImsiTrafficStats(data.readString());
                    break;
                case TRANSACTION_findImsiTrafficStats: {
                    String imsi = data.readString();
                    ImsiTrafficStats[] profile = new ImsiTrafficStats[data.readInt()];
                    result = findImsiTrafficStats(imsi, profile);
                    out = profile;
                    break;
                }
                case TRANSACTION_updateImsiExpirationTime:
                    result = updateImsiExpirationTime(data.readString(), data.readLong());
                    break;
                case TRANSACTION_removeImsi:
                    result = removeImsi(data.readString());
                    break;
                case TRANSACTION_selectPilotImsi: {
                    String[] params = new String[data.readInt()];
                    result = selectPilotImsi(params);
                    out = params;
                    break;
                }
                case TRANSACTION_selectPilotImsiByMcc: {
                    String[] params = new String[data.readInt()];
                    result = selectPilotImsiByMcc(params, data.readString());
                    out = params;
                    break;
                }
                case TRANSACTION_clearPilotImsi:
                    result = clearPilotImsi();
                    break;
                case TRANSACTION_lookupCard: {
                    int slot = data.readInt();
                    String[] params = new String[data.readInt()];
                    result = lookupCard(slot, params);
                    out = params;
                    break;
                }
                case TRANSACTION_enableCard:
                    result = enableCard(data.readInt(), data.readString());
                    break;
                case TRANSACTION_disableCard:
                    result = disableCard(data.readInt());
                    break;
                case TRANSACTION_updatePilotImsis:
                    result = updatePilotImsis(data.readString());
                    break;
                case TRANSACTION_getPilotRemainTimes:
                    result = getPilotRemainTimes();
                    break;
                case TRANSACTION_resetPilotRemainTimes:
                    result = resetPilotRemainTimes();
                    break;
                case TRANSACTION_setNotificationLimit:
                    result = setNotificationLimit(data.readString(), data.readLong(), data.readLong());
                    break;
                default:
                    result = ban(data.readInt());
                    break;
            }
            reply.writeNoException();
            reply.writeInt(result);
            if (out instanceof byte[]) {
                reply.writeByteArray((byte[]) out);
            } else if (out instanceof String[]) {
                reply.writeStringArray((String[]) out);
            } else if (out instanceof ImsiTrafficStats[]) {
                reply.writeTypedArray((ImsiTrafficStats[]) out, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            }
            return true;
        }

        private static class Proxy implements IFendeVexService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Writes the arguments, makes the call, reads the int result, then lets the out parameter be read. */
            private int call(int code, ParcelWriter in, ParcelReader out) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (in != null) {
                        in.write(data);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (out != null) {
                        out.read(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSupportedSlots() throws RemoteException {
                return call(TRANSACTION_getSupportedSlots, null, null);
            }

            @Override
            public int getAvailableSecureEnvironments() throws RemoteException {
                return call(TRANSACTION_getAvailableSecureEnvironments, null, null);
            }

            @Override
            public int getRsaPublicKey(int secureElement, byte[] publicKey) throws RemoteException {
                return call(TRANSACTION_getRsaPublicKey, d -> {
                    d.writeInt(secureElement);
                    // A null publicKey throws NullPointerException here, whereas an AIDL-generated
                    // proxy writes -1 so that the service receives null; the other out arrays
                    // below are sent the same way.
                    d.writeInt(publicKey.length);
                }, r -> r.readByteArray(publicKey));
            }

            @Override
            public int findImsi(String imsi) throws RemoteException {
                return call(TRANSACTION_findImsi, d -> d.writeString(imsi), null);
            }

            @Override
            public int addImsi(String imsi, String encryptedKi, String encryptedOpc, String iccid,
                               String encryptedAcc, String spn, String apn, int apnType, String carrierNumber,
                               List<String> carrierPriorityLists, String packageNumber, List<String> packageLists,
                               List<String> packageTestLists, int algoType, int elementType, boolean isPilot,
                               long expirationTime) throws RemoteException {
                return call(TRANSACTION_addImsi, d -> {
                    d.writeString(imsi);
                    d.writeString(encryptedKi);
                    d.writeString(encryptedOpc);
                    d.writeString(iccid);
                    d.writeString(encryptedAcc);
                    d.writeString(spn);
                    d.writeString(apn);
                    d.writeInt(apnType);
                    d.writeString(carrierNumber);
                    d.writeStringList(carrierPriorityLists);
                    d.writeString(packageNumber);
                    d.writeStringList(packageLists);
                    d.writeStringList(packageTestLists);
                    d.writeInt(algoType);
                    d.writeInt(elementType);
                    d.writeInt(isPilot ? 1 : 0);
                    d.writeLong(expirationTime);
                }, null);
            }

            @Override
            public int upsertImsiTrafficStats(ImsiTrafficStats profile) throws RemoteException {
                return call(TRANSACTION_upsertImsiTrafficStats, d -> {
                    if (profile != null) {
                        d.writeInt(1);
                        profile.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                }, null);
            }

            @Override
            public int removeImsiTrafficStats(String packageNumber) throws RemoteException {
                return call(TRANSACTION_removeImsiTrafficStats, d -> d.writeString(packageNumber), null);
            }

            @Override
            public int findImsiTrafficStats(String imsi, ImsiTrafficStats[] profile) throws RemoteException {
                return call(TRANSACTION_findImsiTrafficStats, d -> {
                    d.writeString(imsi);
                    d.writeInt(profile.length);
                }, r -> r.readTypedArray(profile, ImsiTrafficStats.CREATOR));
            }

            @Override
            public int updateImsiExpirationTime(String imsi, long timeInMillis) throws RemoteException {
                return call(TRANSACTION_updateImsiExpirationTime, d -> {
                    d.writeString(imsi);
                    d.writeLong(timeInMillis);
                }, null);
            }

            @Override
            public int removeImsi(String imsi) throws RemoteException {
                return call(TRANSACTION_removeImsi, d -> d.writeString(imsi), null);
            }

            @Override
            public int selectPilotImsi(String[] params) throws RemoteException {
                return call(TRANSACTION_selectPilotImsi, d -> d.writeInt(params.length),
                        r -> r.readStringArray(params));
            }

            @Override
            public int selectPilotImsiByMcc(String[] params, String mcc) throws RemoteException {
                return call(TRANSACTION_selectPilotImsiByMcc, d -> {
                    d.writeInt(params.length);
                    d.writeString(mcc);
                }, r -> r.readStringArray(params));
            }

            @Override
            public int clearPilotImsi() throws RemoteException {
                return call(TRANSACTION_clearPilotImsi, null, null);
            }

            @Override
            public int lookupCard(int slot, String[] params) throws RemoteException {
                return call(TRANSACTION_lookupCard, d -> {
                    d.writeInt(slot);
                    d.writeInt(params.length);
                }, r -> r.readStringArray(params));
            }

            @Override
            public int enableCard(int slot, String imsi) throws RemoteException {
                return call(TRANSACTION_enableCard, d -> {
                    d.writeInt(slot);
                    d.writeString(imsi);
                }, null);
            }

            @Override
            public int disableCard(int slot) throws RemoteException {
                return call(TRANSACTION_disableCard, d -> d.writeInt(slot), null);
            }

            @Override
            public int updatePilotImsis(String imsis) throws RemoteException {
                return call(TRANSACTION_updatePilotImsis, d -> d.writeString(imsis), null);
            }

            @Override
            public int getPilotRemainTimes() throws RemoteException {
                return call(TRANSACTION_getPilotRemainTimes, null, null);
            }

            @Override
            public int resetPilotRemainTimes() throws RemoteException {
                return call(TRANSACTION_resetPilotRemainTimes, null, null);
            }

            @Override
            public int setNotificationLimit(String imsi, long lastUpdateTime, long previousQuota)
                    throws RemoteException {
                return call(TRANSACTION_setNotificationLimit, d -> {
                    d.writeString(imsi);
                    d.writeLong(lastUpdateTime);
                    d.writeLong(previousQuota);
                }, null);
            }

            @Override
            public int ban(int critical) throws RemoteException {
                return call(TRANSACTION_ban, d -> d.writeInt(critical), null);
            }
        }

        private interface ParcelWriter {
            void write(Parcel data);
        }

        private interface ParcelReader {
            void read(Parcel reply);
        }
    }
}
