package app.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    public static byte[] encrypt(byte[] data, SecretKey secretKey, String ivStr) throws
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        //获取加密实例，指定加密算法
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Only the first 16 bytes of the decoded value are used as the IV; if it has fewer,
        // copyOfRange pads the rest with zeros.
        byte[] iv = Arrays.copyOfRange(AppUtil.hexToBytes(ivStr), 0, 16);
        //根据密钥和IV，初始化该算法实例
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        //数据加密处理
        return cipher.doFinal(data);
    }

    public static String generateKey() throws NoSuchAlgorithmException {
        // 生成256位，即32字节的密钥
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(256);
        //随机生成密钥
        SecretKey key = keyGenerator.generateKey(); //SecretKey 是"SecretKey extends Key" 的子接口，而对称加密又是同一密钥加解密，因此可以直接拿来使用。
        return AppUtil.bytesToHex(key.getEncoded());
    }
    /**
     * The hex must decode to 16, 24 or 32 bytes for AES; SecretKeySpec accepts other lengths, and
     * they fail later in Cipher.init.
     */
    public static SecretKey toSecretKey(String secretKeyHex) {
        byte[] bytes = AppUtil.hexToBytes(secretKeyHex);
        return new SecretKeySpec(bytes, "AES");
    }
}
