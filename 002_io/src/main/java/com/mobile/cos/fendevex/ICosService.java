/*
 * Declares the soft-SIM service's remote interface and its server-side Stub, which turns each
 * incoming Binder transaction into a call on the implementing class and writes the outcome back.
 * Every reply starts with the no-exception marker; most methods then carry an int result, booleans
 * travel as 1 or 0, and the two String-returning methods and killCos carry no int. Methods with
 * String[] or ImsiTrafficStats[] parameters get arrays the Stub allocates from a length sent by
 * the caller. The implementation fills them and the Stub writes them back after the result.
 */
package com.mobile.cos.fendevex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.mobile.cos.fendevex.client.imsi.ImsiTrafficStats;

import java.util.List;

/**
 * Binder contract of the soft-SIM service (descriptor com.mobile.cos.fendevex.ICosService).
 * Transaction codes follow the client proxy fendevex.ipc.CosService of the app: each code reads
 * its arguments in the order the proxy writes them. Out-arrays arrive as a length only and are
 * written back after the int result.
 */
public interface ICosService extends IInterface {

    int registerCallback(ICosServiceCallback cb) throws RemoteException;

    int deregisterCallback(ICosServiceCallback cb) throws RemoteException;

    int findImsi(String imsi) throws RemoteException;

    /**
     * Seventeen values read in declaration order: pril, rat and flag are ints, isPilot arrives as
     * an int that is true when non-zero, and the three PLMN lists are rebuilt by
     * createStringArrayList, which yields null when the caller wrote a null list.
     */
    int addImsi(String orderId, String imsi, String iccid, String ki, String opc, String puk, String pin, int pril,
            String plmn, List<String> oplmns, String rplmn, List<String> fplmns, List<String> pplmns, int rat,
            int flag, boolean isPilot, long expiryTime) throws RemoteException;

    int updateImsiExpirationTime(String imsi, long expiryTime) throws RemoteException;

    int removeImsi(String imsi) throws RemoteException;

    int selectPilotImsi(String[] result) throws RemoteException;

    /**
     * pril is read before the out-array length, so the caller must write them in that order.
     */
    int lookupCard(int pril, String[] imsi) throws RemoteException;

    /**
     * plugin travels as an int between orderId and token and is true for any non-zero value.
     */
    int enableCard(int pril, String orderId, boolean plugin, String token) throws RemoteException;

    int disableCard(int pril) throws RemoteException;

    /**
     * stats is null when the caller wrote a zero presence flag; otherwise it is read in place with
     * ImsiTrafficStats.CREATOR.
     */
    int upsertImsiTrafficStats(ImsiTrafficStats stats) throws RemoteException;

    int removeImsiTrafficStats(String imsi) throws RemoteException;

    /**
     * The array goes back through writeTypedArray with PARCELABLE_WRITE_RETURN_VALUE: each element
     * follows a presence flag, so slots the implementation leaves empty arrive as null.
     */
    int findImsiTrafficStats(String imsi, ImsiTrafficStats[] imsiTrafficStats) throws RemoteException;

    int getPilotRemainTimes() throws RemoteException;

    int resetPilotRemainTimes() throws RemoteException;

    /**
     * The out-array length is read before mcc, the reverse of what the parameter order suggests.
     */
    int selectPilotImsiByMcc(String[] result, String mcc) throws RemoteException;

    int encryptParams(String plainText, String[] params) throws RemoteException;

    /**
     * Four out-arrays, whose lengths are read and then written back in parameter order.
     */
    int getPilotInfo(String[] imsi, String[] orderId, String[] phone, String[] flowInfo) throws RemoteException;

    int resetPilotInfo() throws RemoteException;

    int getPlanSupportFlag() throws RemoteException;

    int addImsiNew(String cosToken, String cosCipherText, String imsi, String iccid, List<String> oplmns,
            String orderId, long expiryTime, int simOrder) throws RemoteException;

    int enableCardNew(int pril, String cosToken, String cosCipherText) throws RemoteException;

    int disableCardNew(int pril) throws RemoteException;

    boolean isStartingLfile() throws RemoteException;

    String getEnablingOrEnabledOrderId() throws RemoteException;

    boolean isUsingYidianPlan() throws RemoteException;

    String findImsiById(String orderId) throws RemoteException;

    void killCos() throws RemoteException;

    /**
     * Reads like addImsi, but with countryCode after pin and puh as an int before plmn.
     */
    int addImsiForOrderId(String orderId, String imsi, String iccid, String ki, String opc, String puk, String pin,
            String countryCode, int puh, String plmn, List<String> oplmns, String rplmn, List<String> fplmns,
            List<String> pplmns, int rat, int flag, boolean isPilot, long expiryTime) throws RemoteException;

    /**
     * Reads its four arguments exactly as enableCard does.
     */
    int enableCardWithNewErrorCode(int pril, String orderId, boolean plugin, String token) throws RemoteException;

    int disableCardAnyway() throws RemoteException;

    int updateOrderMccForOrderId(String orderId, String countryCode) throws RemoteException;

    /**
     * func is read before the out-array length; args is filled by the implementation and returned
     * after the result.
     */
    int commonApi(String func, String[] args) throws RemoteException;

    /**
     * Extends addImsiForOrderId with plugin, read as a non-zero int, then the token and cipher
     * strings, in that order.
     */
    int addImsiV1(String orderId, String imsi, String iccid, String ki, String opc, String puk, String pin,
            String countryCode, int puh, String plmn, List<String> oplmns, String rplmn, List<String> fplmns,
            List<String> pplmns, int rat, int flag, boolean isPilot, long expiryTime, boolean plugin,
            String token, String cipherText) throws RemoteException;

    /**
     * Same as addImsiV1 with orderType read last; its code, 35, is the highest the Stub
     * dispatches.
     */
    int addImsiV2(String orderId, String imsi, String iccid, String ki, String opc, String puk, String pin,
            String countryCode, int puh, String plmn, List<String> oplmns, String rplmn, List<String> fplmns,
            List<String> pplmns, int rat, int flag, boolean isPilot, long expiryTime, boolean plugin,
            String token, String cipherText, int orderType) throws RemoteException;

    /**
     * Transaction codes are plain numbers 1 to 35; since FIRST_CALL_TRANSACTION is 1,
     * registerCallback takes the first call code of the standard Binder scheme and the rest follow
     * in sequence.
     */
    abstract class Stub extends Binder implements ICosService {
        public static final String DESCRIPTOR = "com.mobile.cos.fendevex.ICosService";

        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_deregisterCallback = 2;
        static final int TRANSACTION_findImsi = 3;
        static final int TRANSACTION_addImsi = 4;
        static final int TRANSACTION_updateImsiExpirationTime = 5;
        static final int TRANSACTION_removeImsi = 6;
        static final int TRANSACTION_selectPilotImsi = 7;
        static final int TRANSACTION_lookupCard = 8;
        static final int TRANSACTION_enableCard = 9;
        static final int TRANSACTION_disableCard = 10;
        static final int TRANSACTION_upsertImsiTrafficStats = 11;
        static final int TRANSACTION_removeImsiTrafficStats = 12;
        static final int TRANSACTION_findImsiTrafficStats = 13;
        static final int TRANSACTION_getPilotRemainTimes = 14;
        static final int TRANSACTION_resetPilotRemainTimes = 15;
        static final int TRANSACTION_selectPilotImsiByMcc = 16;
        static final int TRANSACTION_encryptParams = 17;
        static final int TRANSACTION_getPilotInfo = 18;
        static final int TRANSACTION_resetPilotInfo = 19;
        static final int TRANSACTION_getPlanSupportFlag = 20;
        static final int TRANSACTION_addImsiNew = 21;
        static final int TRANSACTION_enableCardNew = 22;
        static final int TRANSACTION_disableCardNew = 23;
        static final int TRANSACTION_isStartingLfile = 24;
        static final int TRANSACTION_getEnablingOrEnabledOrderId = 25;
        static final int TRANSACTION_isUsingYidianPlan = 26;
        static final int TRANSACTION_findImsiById = 27;
        static final int TRANSACTION_killCos = 28;
        static final int TRANSACTION_addImsiForOrderId = 29;
        static final int TRANSACTION_enableCardWithNewErrorCode = 30;
        static final int TRANSACTION_disableCardAnyway = 31;
        static final int TRANSACTION_updateOrderMccForOrderId = 32;
        static final int TRANSACTION_commonApi = 33;
        static final int TRANSACTION_addImsiV1 = 34;
        static final int TRANSACTION_addImsiV2 = 35;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself within the process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the implementation only when the binder lives in this process; any other binder,
         * including one from another process, gives null.
         */
        public static ICosService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICosService) {
                return (ICosService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Allocates an out-array from the caller's length: a negative length gives null, and 3
         * gives a String[3] of nulls for the implementation to fill before the same array is
         * written back.
         */
        private static String[] newOut(Parcel data) {
            int length = data.readInt();
            return length < 0 ? null : new String[length];
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor query is answered before the range check and without
            // enforceInterface, as Binder expects for INTERFACE_TRANSACTION.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 35, such as the system ping or dump codes, go to Binder's default
            // handling before any interface token is read.
            if (code < FIRST_CALL_TRANSACTION || code > TRANSACTION_addImsiV2) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller's interface token is not DESCRIPTOR, so
            // every call must begin with writeInterfaceToken.
            data.enforceInterface(DESCRIPTOR);
            int result;
            switch (code) {
                case TRANSACTION_registerCallback:
                    // A null binder becomes a null callback; any other binder, local or remote, is
                    // wrapped as an ICosServiceCallback before registration.
                    result = registerCallback(ICosServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_deregisterCallback:
                    result = deregisterCallback(ICosServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_findImsi:
                    result = findImsi(data.readString());
                    break;
                case TRANSACTION_addImsi:
                    // Java evaluates arguments left to right, so these reads consume the parcel in
                    // parameter order; swapping two of them would shift every later value.
                    result = addImsi(data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readString(), data.readString(), data.readInt(),
                            data.readString(), data.createStringArrayList(), data.readString(),
                            data.createStringArrayList(), data.createStringArrayList(), data.readInt(),
                            data.readInt(), data.readInt() != 0, data.readLong());
                    break;
                case TRANSACTION_updateImsiExpirationTime:
                    result = updateImsiExpirationTime(data.readString(), data.readLong());
                    break;
                case TRANSACTION_removeImsi:
                    result = removeImsi(data.readString());
                    break;
                // Out-array cases write their own reply and return, because the array must follow
                // the int result and the shared tail writes only the int.
                case TRANSACTION_selectPilotImsi: {
                    String[] out = newOut(data);
                    result = selectPilotImsi(out);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeStringArray(out);
                    return true;
                }
                case TRANSACTION_lookupCard: {
                    int pril = data.readInt();
                    String[] out = newOut(data);
                    result = lookupCard(pril, out);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeStringArray(out);
                    return true;
                }
                case TRANSACTION_enableCard:
                    result = enableCard(data.readInt(), data.readString(), data.readInt() != 0, data.readString());
                    break;
                case TRANSACTION_disableCard:
                    result = disableCard(data.readInt());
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
                    int length = data.readInt();
                    ImsiTrafficStats[] out = length < 0 ? null : new ImsiTrafficStats[length];
                    result = findImsiTrafficStats(imsi, out);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeTypedArray(out, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getPilotRemainTimes:
                    result = getPilotRemainTimes();
                    break;
                case TRANSACTION_resetPilotRemainTimes:
                    result = resetPilotRemainTimes();
                    break;
                case TRANSACTION_selectPilotImsiByMcc: {
                    String[] out = newOut(data);
                    result = selectPilotImsiByMcc(out, data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeStringArray(out);
                    return true;
                }
                case TRANSACTION_encryptParams: {
                    String plainText = data.readString();
                    String[] out = newOut(data);
                    result = encryptParams(plainText, out);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeStringArray(out);
                    return true;
                }
                case TRANSACTION_getPilotInfo: {
                    String[] imsi = newOut(data);
                    String[] orderId = newOut(data);
                    String[] phone = newOut(data);
                    String[] flowInfo = newOut(data);
                    result = getPilotInfo(imsi, orderId, phone, flowInfo);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeStringArray(imsi);
                    reply.writeStringArray(orderId);
                    reply.writeStringArray(phone);
                    reply.writeStringArray(flowInfo);
                    return true;
                }
                case TRANSACTION_resetPilotInfo:
                    result = resetPilotInfo();
                    break;
                case TRANSACTION_getPlanSupportFlag:
                    result = getPlanSupportFlag();
                    break;
                case TRANSACTION_addImsiNew:
                    result = addImsiNew(data.readString(), data.readString(), data.readString(), data.readString(),
                            data.createStringArrayList(), data.readString(), data.readLong(), data.readInt());
                    break;
                case TRANSACTION_enableCardNew:
                    result = enableCardNew(data.readInt(), data.readString(), data.readString());
                    break;
                case TRANSACTION_disableCardNew:
                    result = disableCardNew(data.readInt());
                    break;
                case TRANSACTION_isStartingLfile:
                    // Boolean results go through the shared tail as 1 for true and 0 for false.
                    result = isStartingLfile() ? 1 : 0;
                    break;
                // String results skip the int: the reply is the no-exception marker, then the
                // string, which may be null.
                case TRANSACTION_getEnablingOrEnabledOrderId: {
                    String value = getEnablingOrEnabledOrderId();
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                }
                case TRANSACTION_isUsingYidianPlan:
                    result = isUsingYidianPlan() ? 1 : 0;
                    break;
                case TRANSACTION_findImsiById: {
                    String value = findImsiById(data.readString());
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                }
                case TRANSACTION_killCos:
                    // The reply carries only the no-exception marker.
                    killCos();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addImsiForOrderId:
                    result = addImsiForOrderId(data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readInt(), data.readString(), data.createStringArrayList(),
                            data.readString(), data.createStringArrayList(), data.createStringArrayList(),
                            data.readInt(), data.readInt(), data.readInt() != 0, data.readLong());
                    break;
                case TRANSACTION_enableCardWithNewErrorCode:
                    result = enableCardWithNewErrorCode(data.readInt(), data.readString(), data.readInt() != 0,
                            data.readString());
                    break;
                case TRANSACTION_disableCardAnyway:
                    result = disableCardAnyway();
                    break;
                case TRANSACTION_updateOrderMccForOrderId:
                    result = updateOrderMccForOrderId(data.readString(), data.readString());
                    break;
                case TRANSACTION_commonApi: {
                    String func = data.readString();
                    String[] out = newOut(data);
                    result = commonApi(func, out);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeStringArray(out);
                    return true;
                }
                case TRANSACTION_addImsiV1:
                    result = addImsiV1(data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readInt(), data.readString(), data.createStringArrayList(), data.readString(),
                            data.createStringArrayList(), data.createStringArrayList(), data.readInt(),
                            data.readInt(), data.readInt() != 0, data.readLong(), data.readInt() != 0,
                            data.readString(), data.readString());
                    break;
                case TRANSACTION_addImsiV2:
                    result = addImsiV2(data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readInt(), data.readString(), data.createStringArrayList(), data.readString(),
                            data.createStringArrayList(), data.createStringArrayList(), data.readInt(),
                            data.readInt(), data.readInt() != 0, data.readLong(), data.readInt() != 0,
                            data.readString(), data.readString(), data.readInt());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Shared tail for every int-returning case: the no-exception marker, then the result.
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }
    }
}
