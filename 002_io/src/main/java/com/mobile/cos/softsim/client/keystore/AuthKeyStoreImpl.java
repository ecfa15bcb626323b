/*
 * Implements the Auth and KeyStore interfaces by forwarding each key-store operation to a
 * system-side SIM authentication service. The constructor picks the transport by OS level. Below
 * Android P it looks up a raw binder by name; on P and later it gets a SimauthManager through a
 * factory loaded by reflection. Both handles live in static fields shared by every instance. Each
 * operation packs its arguments into one byte buffer, sends it under a fixed command number and
 * unpacks a reply holding a result code, a length and bytes. insert, delete, deleteAllKi and
 * aesEncrypt use whichever transport the OS level selects, while generateKeyVpm, manageSsd,
 * authenticate and computeIpAuthentication use only the binder.
 */
package com.mobile.cos.softsim.client.keystore;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.softsim.client.simauth.SimauthManager;
import com.mobile.cos.softsim.client.simauth.SimauthResult;
import com.mobile.cos.fendevex.client.util.StateHolder;
import com.mobile.cos.fendevex.client.util.LogUtil;

import io.vsim.se.Auth;
import io.vsim.se.AuthException;
import io.vsim.se.KeyStore;
import io.vsim.se.KeyStoreException;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * Binder requests carry the payload length as an int, then writeByteArray, which adds its own
 * length prefix before the bytes. Replies share one layout: an int result code at offset 0, then
 * the result as a byte array whose int length prefix sits at offset 4. A reply counts only when
 * the code is 0 and the data size exceeds 4. Rewinding to offset 4 after reading the length lets
 * readByteArray consume that same length word as its own prefix, filling the array allocated from
 * it. Any other reply, a RemoteException or a null handle leaves the default result, null or
 * false.
 */
public class AuthKeyStoreImpl implements Auth, KeyStore {
    private static final String TAG = "AuthImpl_cos";

    /**
     * Binder for the named service. Every constructor call below Android P reassigns it, and it is
     * null when the lookup failed. It is shared by all instances, so the last constructor call
     * decides its value.
     */
    public static IBinder serviceBinder = null;

    /**
     * Manager used on Android P and later. initSimauthManager sets it, and it is null after a
     * failed load.
     */
    public static SimauthManager simauthManager = null;

    /**
     * Re-runs the lookup on every construction and replaces the shared static handle. On P and
     * later serviceBinder is not touched, so the binder-only methods see whatever value it already
     * holds, null by default.
     */
    public AuthKeyStoreImpl(){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            serviceBinder = getServiceBinder();
        } else {
            initSimauthManager(CosApp.getAppContext());
        }
    }

    /**
     * Calls ServiceManager.getService through reflection, since that class is not public API. Any
     * failure, such as a missing class, denied access or a wrong return type, is logged and gives
     * null.
     */
    public static IBinder getServiceBinder(){
        IBinder binder = null;
        try {
            Class<?> clazz = Class.forName("android.os.ServiceManager");
            Method method = clazz.getDeclaredMethod("getService", String.class);
            binder = (IBinder) method.invoke(null, "simauth_service");
        } catch (Exception ex){
            LogUtil.d(TAG, "exception = " + ex.toString());
        }
        return binder;
    }

    /**
     * Loads the manager factory by class name and calls its static getSimauthManager(Context).
     * Returns false and clears simauthManager if any step throws. Otherwise it returns true, even
     * when the factory itself returns null.
     */
    public static boolean initSimauthManager(Context context){
        boolean status = true;
        try{
            Class<?> clazz = Class.forName("com.mobile.cos.softsim.client.simauth.SimauthMangerFactory");
            Method method = clazz.getDeclaredMethod("getSimauthManager", Context.class);
            LogUtil.d(TAG, "getSimauthManager success!");
            simauthManager = (SimauthManager)method.invoke(null, context);
        } catch (Exception ex){
            LogUtil.d(TAG, "exception = " + ex.toString());
            status = false;
            simauthManager = null;
        }
        return status;
    }

    /**
     * Sends the cid under binder command 5. There is no SimauthManager branch, so with a null
     * serviceBinder both outputs stay as passed in. Callers must supply param_auth_auth of at
     * least 8 bytes and param_auth_m of at least 65, or the copy loops throw.
     */
    @Override
    public void generateKeyVpm(byte[] param_cid, byte[] param_auth_auth, byte[] param_auth_m) throws AuthException {
        byte[] result = null;
        try{
            if(serviceBinder != null){
                Parcel reply = Parcel.obtain();
                Parcel data = Parcel.obtain();
                try {
                data.writeInt(param_cid.length);
                data.writeByteArray(param_cid);
                serviceBinder.transact(5, data, reply, 0);
                int dataSize = reply.dataSize();
                if(dataSize > 0){
                    reply.setDataPosition(0);
                    int resultCode = reply.readInt();
                    if((resultCode == 0) && (dataSize > 4)){
                        LogUtil.d(TAG, "generateKeyVpm:resultCode = " + resultCode);
                        int resultLen = reply.readInt();
                        result =  new byte[resultLen];
                        reply.setDataPosition(4);
                        reply.readByteArray(result);
                    }
                }
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }
        } catch (RemoteException ex){
            LogUtil.d(TAG, "exception = " + ex.toString());
        }
        // The first 8 bytes go to the auth output, the following 65 bytes to the m output
        if(result != null && result.length >= 8){
            for(int i = 0; i < 8; i++){
                param_auth_auth[i] = result[i];
            }
        }
        if(result != null && result.length >= 8 + 65){
            for(int j = 0; j < 65; j++){
                param_auth_m[j] = result[j + 8];
            }
        }
    }

    /**
     * Concatenates all six arrays in parameter order and sends them under binder command 3.
     * Returns true only when the service answers with a non-zero first result byte.
     */
    @Override
    public boolean manageSsd(byte[] stub_aid_m, byte[] confidential_info, byte[] new_key, byte[] new_tar, byte[] param_aid_m, byte[] param_new_tar) throws AuthException {
        boolean bResult = false;
        try {
            if(serviceBinder != null){
                Parcel reply = Parcel.obtain();
                Parcel data = Parcel.obtain();
                try {
                // Example: lengths 16, 8, 16, 3, 16 and 3 give a 62-byte buffer, with new_key at
                // offset 24, new_tar at 40, param_aid_m at 43 and param_new_tar at 59.
                int dataLen = stub_aid_m.length + confidential_info.length + new_key.length + new_tar.length
                        + param_aid_m.length + param_new_tar.length;
                byte[] data_buffer = new byte[dataLen];
                System.arraycopy(stub_aid_m, 0, data_buffer, 0, stub_aid_m.length);
                System.arraycopy(confidential_info, 0, data_buffer, stub_aid_m.length, confidential_info.length);
                System.arraycopy(new_key, 0, data_buffer, stub_aid_m.length + confidential_info.length, new_key.length);
                System.arraycopy(new_tar, 0, data_buffer, stub_aid_m.length + confidential_info.length + new_key.length, new_tar.length);
                System.arraycopy(param_aid_m, 0, data_buffer, stub_aid_m.length + confidential_info.length + new_key.length + new_tar.length,
                        param_aid_m.length);
                System.arraycopy(param_new_tar, 0, data_buffer, stub_aid_m.length + confidential_info.length + new_key.length + new_tar.length
                        + param_aid_m.length, param_new_tar.length);
                data.writeInt(dataLen);
                data.writeByteArray(data_buffer);
                serviceBinder.transact(3, data, reply, 0);
                int dataSize = reply.dataSize();
                if(dataSize>0){
                    reply.setDataPosition(0);
                    int resultCode = reply.readInt();
                    if(resultCode == 0 && dataSize > 4){
                        LogUtil.d(TAG, "manageSsd:resultCode = " + resultCode);
                        int resultLen = reply.readInt();
                        byte[] result = new byte[resultLen];
                        reply.setDataPosition(4);
                        reply.readByteArray(result);
                        if(result[0] != 0){
                            bResult = true;
                        }
                    }
                }
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }
        } catch (RemoteException ex){
            LogUtil.d(TAG, "exception = " + ex.toString());
        }
        return bResult;
    }

    /**
     * Removes the entry for ip using command 1 on either transport. The transport is chosen by OS
     * level, not by which handle happens to be set. True means the service returned a non-zero
     * first result byte.
     */
    @Override
    public boolean delete(byte[] ip) throws KeyStoreException {
        boolean bResult = false;
        try{
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
                if(serviceBinder != null){
                    Parcel reply = Parcel.obtain();
                    Parcel data = Parcel.obtain();
                    try {
                    data.writeInt(ip.length);
                    data.writeByteArray(ip);
                    serviceBinder.transact(1, data, reply, 0);
                    int dataSize = reply.dataSize();
                    if(dataSize > 0){
                        reply.setDataPosition(0);
                        int resultCode = reply.readInt();
                        if((resultCode == 0) && (dataSize > 4)){
                            LogUtil.d(TAG, "delete:resultCode = " + resultCode);
                            int resultLen = reply.readInt();
                            byte[] result = new byte[resultLen];
                            reply.setDataPosition(4);
                            reply.readByteArray(result);
                            if(result[0] != 0){
                                bResult = true;
                            }
                            LogUtil.d(TAG, "delete:bResult = " + bResult);
                        }
                    }
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                }
            } else {
                if(simauthManager != null){
                    SimauthResult response = simauthManager.simauthProcessCmd(1,
                            ip.length, ip);
                    // A SimauthResult counts only with a non-zero resultLen and a resultCode of 0.
                    // Success then also needs resultByte[0] to be non-zero.
                    if (response != null && response.resultLen != 0 && response.resultCode == 0) {
                        if(response.resultCode==0&&response.resultByte[0]!=0){
                            bResult = true;
                        }
                   } else{
                        LogUtil.d(TAG, "simauthProcessCmd delete fail!");
                    }
                }
            }
        } catch (RemoteException ex) {
            LogUtil.d(TAG, "exception = " + ex.toString());
        }
        return bResult;
    }

    /**
     * Inserts the currently cached key for ip_f under command 0 and returns the service's result
     * bytes, or null.
     */
    @Override
    public byte[] insert(byte[] ip_f) throws KeyStoreException {
        byte[] result = null;
        String iRoamingKi = StateHolder.info;
        // With no key cached in StateHolder.info, it starts a background export that may fill the
        // cache for a later call and returns null at once. Nothing is deleted in that case.
        if(iRoamingKi.isEmpty()){
            LogUtil.d(TAG, "insert:null key");
            SecKeyUtil.exportKeyAsync();
            return result;
        }
        // Clears every stored entry through deleteAllKi before the new insert. Its boolean result
        // is ignored, so the insert goes ahead even if the clear fails.
        deleteAllKi();
        byte[] isk = Base64.decode(iRoamingKi, Base64.DEFAULT);
        // Layout: short length + ip, then short length + key
        ByteBuffer iskb = ByteBuffer.allocate(isk.length+ip_f.length+4);
        // ByteBuffer writes the shorts big-endian, and the casts keep only the low 16 bits of each
        // length. Example: a 4-byte ip and a 16-byte key give 24 bytes: 00 04, the ip, 00 10, the
        // key.
        iskb.putShort((short)ip_f.length).put(ip_f).putShort((short)isk.length).put(isk);
        // A buffer from allocate is array-backed, and its capacity equals the bytes written, so
        // array() returns exactly the packed request.
        if(iskb.hasArray()){
            byte[] data_buffer = iskb.array();
            try{
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
                    if(serviceBinder != null){
                        Parcel reply = Parcel.obtain();
                        Parcel data = Parcel.obtain();
                        try {
                        data.writeInt(data_buffer.length);
                        data.writeByteArray(data_buffer);
                        serviceBinder.transact(0, data, reply, 0);
                        int dataSize = reply.dataSize();
                        if(dataSize > 0){
                            reply.setDataPosition(0);
                            int resultCode = reply.readInt();
                            LogUtil.d(TAG, "insert:resultCode = " + resultCode);
                            if((resultCode == 0) && (dataSize > 4)){
                                int resultLen = reply.readInt();
                                result =  new byte[resultLen];
                                reply.setDataPosition(4);
                                reply.readByteArray(result);
                            } else if(resultCode == -10){
                                LogUtil.d(TAG, "insert:key has change!");
                            }
                        }
                        } finally {
                            data.recycle();
                            reply.recycle();
                        }
                    }
                } else {
                    if(simauthManager != null){
                        SimauthResult response = simauthManager.simauthProcessCmd(0,
                                data_buffer.length, data_buffer);
                        if (response != null && response.resultLen != 0 && response.resultCode == 0) {
                            if (response.resultCode == 0) {
                                // On this path the manager's own array is returned by reference.
                                result = response.resultByte;
                            }
                        } else{
                            LogUtil.d(TAG, "simauthProcessCmd insert failed!");
                        }
                    }
                }
            } catch (RemoteException ex){
                LogUtil.d(TAG, "exception = " + ex.toString());
            }
        }
        return result;
    }

    /**
     * Sends ip, rand, autn and aid back to back, plus one trailing flag byte, under binder command
     * 4. It is binder-only, so it returns null when serviceBinder is null.
     */
    @Override
    public byte[] authenticate(byte[] ip, byte[] rand, byte[] autn, byte[] aid, boolean verifyOnly) throws AuthException {
        byte[] result = null;
        try{
            if(serviceBinder != null){
                Parcel reply = Parcel.obtain();
                Parcel data = Parcel.obtain();
                try {
                int dataLen = ip.length + rand.length + autn.length + aid.length + 1;
                byte[] data_buffer = new byte[dataLen];
                System.arraycopy(ip, 0, data_buffer, 0, ip.length);
                System.arraycopy(rand, 0, data_buffer, ip.length, rand.length);
                System.arraycopy(autn, 0, data_buffer, ip.length+rand.length, autn.length);
                System.arraycopy(aid, 0, data_buffer, ip.length+rand.length+autn.length, aid.length);
                // Example: lengths 4, 16, 16 and 7 give a 44-byte buffer. Its last byte, index 43,
                // is 1 when verifyOnly is true and 0 otherwise.
                data_buffer[ip.length + rand.length + autn.length + aid.length] = (byte)(verifyOnly?1:0);
                data.writeInt(dataLen);
                data.writeByteArray(data_buffer);
                serviceBinder.transact(4, data, reply, 0);
                int dataSize = reply.dataSize();
                if(dataSize > 0){
                    reply.setDataPosition(0);
                    int resultCode = reply.readInt();
                    if((resultCode == 0) && (dataSize > 4)){
                        LogUtil.d(TAG, "authenticate:resultCode = " + resultCode);
                        int resultLen = reply.readInt();
                        result =  new byte[resultLen];
                        reply.setDataPosition(4);
                        reply.readByteArray(result);
                    }
                }
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }
        } catch (RemoteException ex){
            LogUtil.d(TAG, "exception = " + ex.toString());
        }
        return result;
    }

    /**
     * Sends a fixed four-byte ip through the same command 1 as delete, with the same OS-level
     * choice of transport. insert calls it before every insert. The body mirrors delete's, so any
     * change to the delete request or reply handling must be made in both.
     */
    public boolean deleteAllKi() throws KeyStoreException {
        boolean bResult = false;
        LogUtil.d(TAG, "deleteAllKiBeforeInsert");
        byte[] ip = {(byte)0xF0,(byte)0xF0,(byte)0xF0,(byte)0xF0};
        try{
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
                if(serviceBinder != null){
                    Parcel reply = Parcel.obtain();
                    Parcel data = Parcel.obtain();
                    try {
                    data.writeInt(ip.length);
                    data.writeByteArray(ip);
                    serviceBinder.transact(1, data, reply, 0);
                    int dataSize = reply.dataSize();
                    if(dataSize > 0){
                        reply.setDataPosition(0);
                        int resultCode = reply.readInt();
                        if((resultCode == 0) && (dataSize > 4)){
                            LogUtil.d(TAG, "delete:resultCode = " + resultCode);
                            int resultLen = reply.readInt();
                            byte[] result = new byte[resultLen];
                            reply.setDataPosition(4);
                            reply.readByteArray(result);
                            if(result[0] != 0){
                                bResult = true;
                            }
                            LogUtil.d(TAG, "delete:bResult = " + bResult);
                        }
                    }
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                }
            } else {
                if(simauthManager != null){
                    SimauthResult response = simauthManager.simauthProcessCmd(1,
                            ip.length, ip);
                    if (response != null && response.resultLen != 0 && response.resultCode == 0) {
                        if(response.resultCode==0&&response.resultByte[0]!=0){
                            bResult = true;
                        }
                    } else{
                        LogUtil.d(TAG, "simauthProcessCmd delete fail!");
                    }
                }
            }
        } catch (RemoteException ex) {
            LogUtil.d(TAG, "exception = " + ex.toString());
        }
        return bResult;
    }

    /**
     * Builds cid followed by plaintext before choosing the transport, then sends it under command
     * 2. Returns the service's raw bytes, or null on any failure. Example: a 4-byte cid and a
     * 16-byte plaintext give a 20-byte request with the plaintext at offset 4.
     */
    @Override
    public byte[] aesEncrypt(byte[] cid, byte[] plaintext) throws AuthException {
        byte[] result = null;
        try{
            int dataLen = cid.length + plaintext.length;
            byte[] data_buffer = new byte[dataLen];
            System.arraycopy(cid, 0, data_buffer, 0, cid.length);
            System.arraycopy(plaintext, 0, data_buffer, cid.length, plaintext.length);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
                if(serviceBinder != null){
                    Parcel reply = Parcel.obtain();
                    Parcel data = Parcel.obtain();
                    try {
                    data.writeInt(dataLen);
                    data.writeByteArray(data_buffer);
                    serviceBinder.transact(2, data, reply, 0);
                    int dataSize = reply.dataSize();
                    if(dataSize > 0){
                        reply.setDataPosition(0);
                        int resultCode = reply.readInt();
                        if((resultCode == 0) && (dataSize > 4)){
                            LogUtil.d(TAG, "aesEncrypt:resultCode = " + resultCode);
                            int resultLen = reply.readInt();
                            result =  new byte[resultLen];
                            reply.setDataPosition(4);
                            reply.readByteArray(result);
                        }
                    }
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                }
            } else {
                if(simauthManager != null){
                    SimauthResult response = simauthManager.simauthProcessCmd(2, dataLen, data_buffer);
                    if (response != null && response.resultLen != 0 && response.resultCode == 0) {
                        if (response.resultCode == 0) {
                            result = response.resultByte;
                        }
                    } else {
                        LogUtil.d(TAG, "simauthProcessCmd aes failed!");
                    }
                }
            }
        } catch (RemoteException ex){
            LogUtil.d(TAG, "exception = " + ex.toString());
        }
        return result;
    }

    /**
     * Binder-only command 6, sending ip, then the single authCtr byte, then resynchInfo. Example:
     * a 4-byte ip and a 14-byte resynchInfo give 19 bytes, with authCtr at index 4 and resynchInfo
     * from index 5.
     */
    @Override
    public byte[] computeIpAuthentication(byte[] ip, byte authCtr, byte[] resynchInfo) throws AuthException {
        byte[] result = null;
        try {
            if (serviceBinder != null) {
                Parcel reply = Parcel.obtain();
                Parcel data = Parcel.obtain();
                try {
                int dataLen = ip.length + 1 + resynchInfo.length;
                byte[] data_buffer = new byte[dataLen];
                System.arraycopy(ip, 0, data_buffer, 0, ip.length);
                data_buffer[ip.length] = authCtr;
                System.arraycopy(resynchInfo, 0, data_buffer, ip.length + 1, resynchInfo.length);
                data.writeInt(dataLen);
                data.writeByteArray(data_buffer);
                serviceBinder.transact(6, data, reply, 0);
                int dataSize = reply.dataSize();
                if(dataSize > 0){
                    reply.setDataPosition(0);
                    int resultCode = reply.readInt();
                    if((resultCode == 0) && (dataSize > 4)){
                        LogUtil.d(TAG, "computeIpAuthentication:resultCode = " + resultCode);
                        int resultLen = reply.readInt();
                        result =  new byte[resultLen];
                        reply.setDataPosition(4);
                        reply.readByteArray(result);
                    }
                }
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }
        } catch (RemoteException ex){
            LogUtil.d(TAG, "exception = " + ex.toString());
        }
        return result;
    }
}
