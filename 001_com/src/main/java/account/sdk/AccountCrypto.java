/*
 * Turns a Base64-wrapped, hex-encoded AES ciphertext back into plain text. decryptAccountInfo
 * strips the Base64 layer, builds the key from fixed pieces and passes the hex text to aesDecrypt.
 * aesDecrypt parses that text into bytes and decrypts them with the provider's default AES
 * transformation. Any failure ends as an empty string rather than an exception.
 */
package account.sdk;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AccountCrypto {

    public static String decryptAccountInfo(String srcStr) {
        if (TextUtils.isEmpty(srcStr)) {
            return "";
        }
        String enNameStr = "";
        try {
            // The decoded bytes are read as text because aesDecrypt expects a string of hex digit
            // pairs, not raw ciphertext.
            enNameStr = new String(Base64.decode(srcStr, android.util.Base64.DEFAULT));
            // 拼接AES密钥
            StringBuilder keyBuilder = new StringBuilder();
            // The digit runs and fixed literals are joined in this exact order, and any change
            // alters the key bytes so stored values no longer decrypt.
            for(int i = 3; i < 8; i++) {
                keyBuilder.append(i);
            }
            keyBuilder.append("KEY_PART1");
            for(int j = 1; j < 10; j ++) {
                keyBuilder.append(j);
            }
            keyBuilder.append("KEY_PART2");
            enNameStr = aesDecrypt(keyBuilder.toString(), enNameStr);
        } catch (IllegalArgumentException e) {
            // This catches bad Base64 and, because NumberFormatException extends
            // IllegalArgumentException, bad hex digits inside aesDecrypt too.
            AccountLog.debug("AccountHelpers", "decryptAccountInfo error, srcStr = " + srcStr + ", e = " + e);
            return "";
        }
        // aesDecrypt returns null when decryption fails, and that null is mapped to an empty
        // string here.
        return enNameStr == null ? "" : enNameStr;
    }

    public static String aesDecrypt(String key, String content) {
        String deContent = null;
        byte[] bContent = key.getBytes();
        // Two hex chars make one byte, so an odd-length string silently drops its last char.
        byte[] biContent = new byte[content.length() / 2];
        for (int i = 0; i < biContent.length; i++) {
            // Each pair is parsed as 0..255 and byteValue wraps values above 127, e.g. "0aff"
            // gives bytes 10 and -1.
            biContent[i] = Integer.valueOf(content.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        // The key string's bytes are used directly as the raw AES key, so their length decides
        // whether init accepts the key.
        SecretKeySpec spec = new SecretKeySpec(bContent, "AES");
        try {
            Cipher encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.DECRYPT_MODE, spec);
            byte[] bDecrypt = encryptCipher.doFinal(biContent);
            deContent = new String(bDecrypt);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        // This is null whenever any crypto step threw, since those exceptions are only printed.
        return deContent;
    }
}
