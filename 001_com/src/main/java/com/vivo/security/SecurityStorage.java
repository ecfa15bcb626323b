/*
 * Stores string values encrypted with SecurityCipher, either as key-value entries in the SettingSp
 * store or as files under the "Identity" directory through SDCardUtils. Each data method first
 * rejects empty arguments with error code 501. Any failure from encryption, decryption or storage
 * is logged and rethrown as JVQException with code 520. Settings values are encrypted as strings
 * and files as UTF-8 bytes, so each can be read back only through its matching getter.
 */
package com.vivo.security;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.security.ic.VLog;
import com.vivo.security.utils.SDCardUtils;
import com.vivo.security.utils.SettingSp;

import java.io.File;

/**
 * 用于加密保存一些基本信息
 */
public class SecurityStorage {
    // 数据存储路径
    private final static String SDCARD_DIR = "Identity";
    // 数据存储文件名
    private final static String SDCARD_FILE = "identity.bin";
    /**
     * Stays null when the constructor is given null, and is then passed unchanged to
     * SecurityCipher and SettingSp.
     */
    private Context mContext = null;

    public SecurityStorage(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * 将加密并存储key-vlaue值到package仓库
     */
    public void putString(String key, String value) throws JVQException {
        // An empty value is rejected too, so an empty string can never be stored; removeString is
        // how a key is cleared.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            throw new JVQException("invalid input params!", 501);
        }
        try {
            String encryptValue = new SecurityCipher(mContext).encryptString(value);
            SettingSp.getInstance(mContext).putString(key, encryptValue);
        } catch (Exception e) {
            VLog.e("MobileAgentManager", "putStringToSettings", e);
            throw new JVQException(520);
        }
    }

    /**
     * 获取给定key的value值
     * 
     * @param key key
     * @param defValue default value
     * @return value
     */
    public String getString(String key, String defValue) throws JVQException {
        if (TextUtils.isEmpty(key)) {
            throw new JVQException("invalid input params!", 501);
        }
        try {
            // A missing or empty entry skips decryption and returns defValue. An entry that fails
            // to decrypt raises code 520 instead of falling back to the default.
            String encryptValue = SettingSp.getInstance(mContext).getString(key, null);
            if (!TextUtils.isEmpty(encryptValue)) {
                return new SecurityCipher(mContext).decryptString(encryptValue);
            }
        } catch (Exception e) {
            VLog.e("MobileAgentManager", "putStringToSettings", e);
            throw new JVQException(520);
        }
        return defValue;
    }

    /**
     * 删除key-value对
     */
    public void removeString(String key) throws JVQException {
        if (TextUtils.isEmpty(key)) {
            throw new JVQException("invalid input params!", 501);
        }
        try {
            SettingSp.getInstance(mContext).remove(key);
        } catch (Exception e) {
            VLog.e("MobileAgentManager", "removeString", e);
            throw new JVQException(520);
        }
    }

    /**
     * 存储数据到SD卡中
     */
    public boolean saveToSDCard(String value, String tag) throws JVQException {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(tag)) {
            throw new JVQException("invalid input params!", 501);
        }
        try {
            byte[] insrc = value.getBytes("utf-8");
            byte[] data = new SecurityCipher(mContext).encryptBinary(insrc);
            // The tag is the file name inside SDCARD_DIR, so getFromSDCard must be given the same
            // tag. The boolean from SDCardUtils is returned as is.
            return SDCardUtils.saveFileIntoSDCard(data, SDCARD_DIR, tag);
        } catch (Exception e) {
            VLog.e("MobileAgentManager", "saveToSDCard", e);
            throw new JVQException(520);
        }
    }

    /**
     * 从SD中获取存储的数据
     */
    public String getFromSDCard(String tag) throws JVQException {
        if (TextUtils.isEmpty(tag)) {
            throw new JVQException("invalid input params!", 501);
        }
        try {
            byte[] data = SDCardUtils.getFileFromSDCard(SDCARD_DIR + File.separator + tag);
            String result = null;
            // When SDCardUtils returns null, this method returns null rather than throwing, so
            // callers must check for it.
            if (data != null) {
                byte[] entry = new SecurityCipher(mContext).decryptBinary(data);
                result = new String(entry, "utf-8");
            }
            return result;
        } catch (Exception e) {
            VLog.e("MobileAgentManager", "getFromSDCard", e);
            throw new JVQException(520);
        }
    }

}
