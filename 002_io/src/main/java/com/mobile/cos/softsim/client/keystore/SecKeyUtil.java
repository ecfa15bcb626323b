/*
 * Wraps a SecurityKeyCipher, built from a fixed configuration string, to encrypt and unwrap
 * strings and to export a key. The exported key is kept in StateHolder.info and saved through
 * SimPrefs. loadKey fills that cache, either from the saved preference or, once the device is
 * provisioned, by exporting on a background thread. exportKeyAsync is the fallback
 * AuthKeyStoreImpl.insert uses when no key is cached, and it does work only on its first three
 * calls. Exceptions are logged and swallowed, and the string methods return an empty string on any
 * failure.
 */
package com.mobile.cos.softsim.client.keystore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.client.store.SimPrefs;
import com.mobile.cos.fendevex.client.util.HexUtil;
import com.mobile.cos.fendevex.client.util.StateHolder;
import com.mobile.cos.fendevex.client.util.LogUtil;
import com.vivo.seckeysdk.SecurityKeyCipher;

public class SecKeyUtil {

    /**
     * Counts exportKeyAsync calls for the life of the process. It is only ever incremented in this
     * class, so from the fourth call on the thread that starts does nothing.
     */
    private static int exportRetryCount = 0;

    /**
     * Encodes data_en as UTF-8, passes the bytes through aesEncrypt and returns the output
     * Base64-encoded. Returns an empty string if the cipher cannot be created, or if the call
     * throws or returns null.
     */
    public static String encrypt(String data_en){
        String re_en = "";
        SecurityKeyCipher mCipher = SecurityKeyCipher.getInstance(CosApp.getAppContext(),
                "AAAAgwAAAAB0sBGZAAEAAAACDmZvckNvbnN0cnVjdG9yF2NvbS5tb2JpbGUuY29zLmlyb2FtaW5nEDRGMFh2OHA1R3V4cHE3Y0QJRW5mb3JjaW5nLXsicHJvdGVjdGlvblRocmVhZE1vZGUiOjEsInNlY3VyaXR5TW9kZSI6MTk1fQA");
        if (mCipher == null) {
            LogUtil.d("SeckeysdkUtil_cos", "mCipher is null");
            return re_en;
        }
        try
        {
            String str1 = "";
            byte[] ipBuff = data_en.getBytes("UTF-8");
            str1 = new String(ipBuff);
            ipBuff = mCipher.aesEncrypt(ipBuff);
            if (ipBuff != null) {
                re_en = Base64.encodeToString(ipBuff, Base64.DEFAULT);
            }
        } catch (Exception e) {
            LogUtil.d("SeckeysdkUtil_cos", "exception = " + e.toString());
        }
        return re_en;
    }

    /**
     * Exports through exportKey(1) and returns the bytes Base64-encoded, or an empty string on any
     * failure. Callers treat an empty string as the failure signal.
     */
    public static String exportKey(){
        String mExportKey="";
        String result = "";
        SecurityKeyCipher mCipher = SecurityKeyCipher.getInstance(CosApp.getAppContext(),
                "AAAAgwAAAAB0sBGZAAEAAAACDmZvckNvbnN0cnVjdG9yF2NvbS5tb2JpbGUuY29zLmlyb2FtaW5nEDRGMFh2OHA1R3V4cHE3Y0QJRW5mb3JjaW5nLXsicHJvdGVjdGlvblRocmVhZE1vZGUiOjEsInNlY3VyaXR5TW9kZSI6MTk1fQA");
        if (mCipher == null) {
            LogUtil.d("SeckeysdkUtil_cos", "mCipher is null");
            return result;
        }
        try
        {
            byte[] arrayOfByte = mCipher.exportKey(1);
            if (arrayOfByte != null)
            {
                mExportKey = Base64.encodeToString(arrayOfByte, Base64.DEFAULT);
                LogUtil.d("SeckeysdkUtil_cos", "exportKey success");
                result = mExportKey;
            }
        } catch (Exception e) {
            LogUtil.d("SeckeysdkUtil_cos", "exception = " + e.toString());
        }
        return result;
    }

    /**
     * Each call reserves an attempt number under the class lock, so concurrent callers get
     * distinct numbers and only the first three do any work.
     */
    public static void exportKeyAsync(){
        LogUtil.d("SeckeysdkUtil_cos", "exportKeyWhenInsert");
        final int attempt;
        synchronized (SecKeyUtil.class) {
            attempt = ++exportRetryCount;
        }
        new Thread(){
            @Override
            public void run(){
                try{
                    if(attempt<=3) {
                        String exportKey = SecKeyUtil.exportKey();
                        // A successful export goes to the in-memory cache and is also saved.
                        // Otherwise, if a network is available, the thread checks getKeyVersion(1)
                        // and exports once more when the version is non-zero. That second result
                        // is stored even if it is empty.
                        if(!exportKey.isEmpty()){
                            StateHolder.info = exportKey;
                            SimPrefs.setIRoamingKey(exportKey);
                        }else{
                            ConnectivityManager connectivityManager = (ConnectivityManager) CosApp.getAppContext()
                                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            if(networkInfo!=null && networkInfo.isAvailable()) {
                                SecurityKeyCipher mCipher = SecurityKeyCipher.getInstance(CosApp.getAppContext(),
                                        "AAAAgwAAAAB0sBGZAAEAAAACDmZvckNvbnN0cnVjdG9yF2NvbS5tb2JpbGUuY29zLmlyb2FtaW5nEDRGMFh2OHA1R3V4cHE3Y0QJRW5mb3JjaW5nLXsicHJvdGVjdGlvblRocmVhZE1vZGUiOjEsInNlY3VyaXR5TW9kZSI6MTk1fQA");
                                int aesKeyVersion = 0;
                                try {
                                    aesKeyVersion = mCipher.getKeyVersion(1);
                                } catch (Exception e) {
                                    LogUtil.d("SeckeysdkUtil_cos", "exception = " + e.toString());
                                }
                                LogUtil.d("SeckeysdkUtil_cos", "aesKeyVersion = " + aesKeyVersion);
                                if(aesKeyVersion!=0){
                                    String exportedKey = SecKeyUtil.exportKey();
                                    StateHolder.info = exportedKey;
                                    SimPrefs.setIRoamingKey(exportedKey);
                                }
                             }
                        }
                    }
                }catch (Exception e) {
                    LogUtil.d("SeckeysdkUtil_cos", "exception = " + e.toString());
                }
            }
        }.start();
    }

    /**
     * Base64-decodes data_de, unwraps it with getDataOfPackage and returns the bytes as a hex
     * string rather than text. An empty string signals failure.
     */
    public static String decrypt(String data_de){
        String result = "";
        SecurityKeyCipher mCipher = SecurityKeyCipher.getInstance(CosApp.getAppContext(),
                "AAAAgwAAAAB0sBGZAAEAAAACDmZvckNvbnN0cnVjdG9yF2NvbS5tb2JpbGUuY29zLmlyb2FtaW5nEDRGMFh2OHA1R3V4cHE3Y0QJRW5mb3JjaW5nLXsicHJvdGVjdGlvblRocmVhZE1vZGUiOjEsInNlY3VyaXR5TW9kZSI6MTk1fQA");
        if (mCipher == null)
        {
            LogUtil.d("SeckeysdkUtil_cos", "mCipher is null");
            return result;
        }
        try {
            byte[] data_de_r = mCipher.getDataOfPackage(Base64.decode(data_de, Base64.DEFAULT));
            if(data_de_r !=null){
                result = HexUtil.bytesToHex(data_de_r);
            }
        } catch (Exception e) {
            LogUtil.d("SeckeysdkUtil_cos", "exception = " + e.toString());
        }
        return result;
    }

    /**
     * Sets cipher mode 2, then prefers the key saved in SimPrefs. A saved key is copied into
     * StateHolder.info, and the cipher is not used again.
     */
    public static void loadKey(){
        SecurityKeyCipher mCipher = SecurityKeyCipher.getInstance(CosApp.getAppContext(),
                "AAAAgwAAAAB0sBGZAAEAAAACDmZvckNvbnN0cnVjdG9yF2NvbS5tb2JpbGUuY29zLmlyb2FtaW5nEDRGMFh2OHA1R3V4cHE3Y0QJRW5mb3JjaW5nLXsicHJvdGVjdGlvblRocmVhZE1vZGUiOjEsInNlY3VyaXR5TW9kZSI6MTk1fQA");
        try {
            mCipher.setCipherMode(2);
        } catch (Exception e) {
            LogUtil.d("SeckeysdkUtil_cos", "exception = " + e.toString());
        }
        String teeKey = SimPrefs.getIRoamingKey();
        LogUtil.d("SeckeysdkUtil_cos", "tee_key_get isEmpty = " + teeKey.isEmpty());
        if(!teeKey.isEmpty()){
            StateHolder.info = teeKey;
            return;
        }
        // With no saved key, nothing is fetched until the provisioned flag equals 1. Until then
        // StateHolder.info keeps its earlier value.
        if (SimPrefs.getDeviceProvisioned() != 1) {
            LogUtil.d("SeckeysdkUtil_cos", "device provisin not finish!");
            return;
        }
        // The version check and export run off the calling thread. The key is stored only when
        // getKeyVersion(1) is non-zero, and an empty export is stored as it is.
        new Thread() {
            @Override
            public void run() {
                try {
                    SecurityKeyCipher mCipher = SecurityKeyCipher.getInstance(CosApp.getAppContext(),
                            "AAAAgwAAAAB0sBGZAAEAAAACDmZvckNvbnN0cnVjdG9yF2NvbS5tb2JpbGUuY29zLmlyb2FtaW5nEDRGMFh2OHA1R3V4cHE3Y0QJRW5mb3JjaW5nLXsicHJvdGVjdGlvblRocmVhZE1vZGUiOjEsInNlY3VyaXR5TW9kZSI6MTk1fQA");
                    int aesKeyVersion = 0;
                    try {
                        aesKeyVersion = mCipher.getKeyVersion(1);
                    } catch (Exception e) {
                        LogUtil.d("SeckeysdkUtil_cos", "exception = " + e.toString());
                    }
                    LogUtil.d("SeckeysdkUtil_cos", "aesKeyVersion = " + aesKeyVersion);
                    if (aesKeyVersion != 0) {
                        String exportKey = SecKeyUtil.exportKey();
                        StateHolder.info = exportKey;
                        SimPrefs.setIRoamingKey(exportKey);
                    }
                } catch (Exception e) {
                    LogUtil.d("SeckeysdkUtil_cos", "exception = " + e.toString());
                }
            }
        }.start();
    }

}
