// Stand-in for the phone maker's key SDK (com.vivo.seckeysdk.SecurityKeyCipher), which on a phone
// keeps an AES key in the TEE. Here the key of each configuration token is an AES-128 key made on
// first use and kept in the app's private preferences "seckey_stub" (the token is only used as the
// lookup name, never read). aesEncrypt gives IV(16) + AES/CBC/PKCS5 ciphertext; getDataOfPackage
// undoes it; exportKey(1) gives the raw key so the server side can wrap and unwrap for this device.
// The transmit-only cipher of the app's HTTP layer passes forms and responses through unchanged.
package com.vivo.seckeysdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityKeyCipher {
    private static final String PREFS = "seckey_stub";

    private final Context context;
    private final String name;
    private int cipherMode;

    private SecurityKeyCipher(Context context, String token) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = "k" + Integer.toHexString(token == null ? 0 : token.hashCode());
    }

    public static SecurityKeyCipher getInstance(Context context, String token) {
        return context == null ? null : new SecurityKeyCipher(context, token);
    }

    public static SecurityKeyCipher getInstanceForTransmitOnly(Context context, String token) {
        return getInstance(context, token);
    }

    public void setCipherMode(int mode) {
        this.cipherMode = mode;
    }

    private synchronized byte[] key() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(name, "");
        if (!stored.isEmpty()) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        prefs.edit().putString(name, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }

    public byte[] aesEncrypt(byte[] plain) throws SecurityKeyException {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain);
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return out;
        } catch (Exception e) {
            throw new SecurityKeyException("aesEncrypt failed: " + e.getMessage(), 1);
        }
    }

    public byte[] getDataOfPackage(byte[] pack) throws SecurityKeyException {
        if (pack == null || pack.length < 32) {
            throw new SecurityKeyException("bad package", 2);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"),
                    new IvParameterSpec(Arrays.copyOf(pack, 16)));
            return cipher.doFinal(pack, 16, pack.length - 16);
        } catch (Exception e) {
            throw new SecurityKeyException("getDataOfPackage failed: " + e.getMessage(), 3);
        }
    }

    public byte[] exportKey(int keyType) throws SecurityKeyException {
        if (keyType != 1) {
            throw new SecurityKeyException("no key " + keyType, 4);
        }
        return key();
    }

    public int getKeyVersion(int keyType) throws SecurityKeyException {
        return keyType == 1 ? 1 : 0;
    }

    public Map<String, String> toSecurityMapV2(Map<String, String> params, int mode) throws SecurityKeyException {
        return new HashMap<>(params);
    }

    public String decryptResponse(String response) throws SecurityKeyException {
        return response;
    }
}
