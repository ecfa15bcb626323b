/*
 * AES-GCM helpers with a 128-bit tag, plus a hex decoder. Both cipher calls catch every exception
 * and return null instead, for example when the key is not 16, 24 or 32 bytes long or a tag fails
 * to verify.
 */
package security;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import seckey.SecLog;

public class AesGcmUtil {

    private static final String TAG = "SecurityKey";

    /**
     * doFinal returns the ciphertext with the 16-byte tag appended, so the output is
     * message.length + 16 bytes. Decryption must be given the same iv and ad.
     */
    public static byte[] aesGcmEncrypt(byte[] message, byte[] key, byte[] iv, byte[] ad) {
        try {
            Cipher cipherInstance = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKeySpec aesKeySpec = new SecretKeySpec(key, "AES");
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
            cipherInstance.init(Cipher.ENCRYPT_MODE, aesKeySpec, gcmParameterSpec);
            cipherInstance.updateAAD(ad);
            return cipherInstance.doFinal(message);
        } catch (Exception e) {
            SecLog.logException(TAG, " aesGcmEncrypt error", e);
            return null;
        }
    }

    public static byte[] aesGcmDecrypt(byte[] in, byte[] key, byte[] iv, byte[] ad) {
        try {
            Cipher cipherInstance = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKeySpec aesKeySpec = new SecretKeySpec(key, "AES");
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
            cipherInstance.init(Cipher.DECRYPT_MODE, aesKeySpec, gcmParameterSpec);
            cipherInstance.updateAAD(ad);
            return cipherInstance.doFinal(in);
        } catch (Exception e) {
            SecLog.logException(TAG, "aesGcmEncrypt error", e);
            return null;
        }
    }

    /**
     * Turns each pair of hex digits into one byte, so "1f" gives (1 << 4) + 15 = 31. An odd-length
     * string reads past its end and throws.
     */
    public static byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }
}
