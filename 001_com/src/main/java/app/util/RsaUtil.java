/*
 * Encrypts byte arrays with an RSA public key using OAEP padding. Inputs longer than 79 bytes are
 * split into chunks that are encrypted separately, and their ciphertexts are concatenated. The key
 * may be passed directly, or as a string that parsePublicKey first turns into an X.509-encoded
 * public key.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {

    private static final int MAX_ENCRYPT_BLOCK_V2 = 79;

    public static byte[] encrypt(byte[] srcBytes, PublicKey publicKey)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encBytes;

        // Runs on every call. Adding a provider that is already installed leaves the provider list
        // unchanged.
        Security.addProvider(Security.getProvider("AndroidOpenSSL"));

        Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPPadding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        if (srcBytes.length > MAX_ENCRYPT_BLOCK_V2) {
            // Each chunk gives one ciphertext block the size of the key modulus. So 200 bytes
            // become chunks of 79, 79 and 42, and three concatenated blocks.
            encBytes = doFinalInBlocks(cipher, srcBytes, MAX_ENCRYPT_BLOCK_V2);
        } else {
            encBytes = cipher.doFinal(srcBytes);
        }

        return encBytes;
    }

    public static byte[] encryptWithKeyString(byte[] srcBytes, String keyString)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        PublicKey publicKey = parsePublicKey(keyString);
        return encrypt(srcBytes, publicKey);
    }

    private static byte[] doFinalInBlocks(Cipher cipher, byte[] srcBytes, int blockSize)
            throws IOException, BadPaddingException, IllegalBlockSizeException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int inputLen = srcBytes.length;
        int offSet = 0;
        int i = 0;
        byte[] cache;
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > blockSize) {
                // doFinal resets the cipher to its initialized state, so the same instance can
                // encrypt the next chunk.
                cache = cipher.doFinal(srcBytes, offSet, blockSize);
            } else {
                cache = cipher.doFinal(srcBytes, offSet, inputLen - offSet);
            }

            byteArrayOutputStream.write(cache, 0, cache.length);
            i++;
            // Offsets advance in whole blocks, and the last pass takes whatever remains.
            offSet = i * blockSize;
        }

        byte[] result = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return result;
    }

    public static PublicKey parsePublicKey(String publicKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The decoded bytes must be a DER X.509 SubjectPublicKeyInfo; anything else makes
        // generatePublic throw InvalidKeySpecException.
        byte[] publicKeyBuffer = ToastUtils.decodeBase64(publicKey);
        KeySpec keySpec = new X509EncodedKeySpec(publicKeyBuffer);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }
}
