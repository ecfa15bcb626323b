// Stand-in for the maker's security SDK cipher (com.vivo.security.SecurityCipher): AES-GCM with a random
// per-install key kept in the app's private preferences (the device key service does not exist here).
package com.vivo.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityCipher {
    private static final String PREFS = "security_cipher_stub";
    private static final String KEY = "k";
    private static final int IV_LEN = 12;
    private final SecretKey key;

    public SecurityCipher(Context context) throws JVQException {
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = sp.getString(KEY, null);
            if (stored == null) {
                KeyGenerator gen = KeyGenerator.getInstance("AES");
                gen.init(256);
                SecretKey k = gen.generateKey();
                sp.edit().putString(KEY, Base64.encodeToString(k.getEncoded(), Base64.NO_WRAP)).apply();
                key = k;
            } else {
                key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
            }
        } catch (Exception e) {
            throw new JVQException(e.toString(), 520);
        }
    }

    public byte[] encryptBinary(byte[] data) throws JVQException {
        try {
            byte[] iv = new byte[IV_LEN];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] out = c.doFinal(data);
            byte[] all = Arrays.copyOf(iv, IV_LEN + out.length);
            System.arraycopy(out, 0, all, IV_LEN, out.length);
            return all;
        } catch (Exception e) {
            throw new JVQException(e.toString(), 520);
        }
    }

    public byte[] decryptBinary(byte[] data) throws JVQException {
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LEN));
            return c.doFinal(data, IV_LEN, data.length - IV_LEN);
        } catch (Exception e) {
            throw new JVQException(e.toString(), 520);
        }
    }

    public String encryptString(String value) throws JVQException {
        return Base64.encodeToString(encryptBinary(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decryptString(String value) throws JVQException {
        return new String(decryptBinary(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
