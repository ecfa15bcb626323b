/*
 * Encrypts and decrypts payloads with AES-256-GCM keys derived by ECDH on P-256 against a fixed
 * server public key. Each derivation makes a fresh local key pair, hashes the shared secret with
 * SHA-256 and stores it in a static map keyed by the hex of the local public key. Encryption adds
 * entries until there are 32 and then reuses a random one. Decryption looks up the envelope's
 * public key in the same in-memory map, so it only works for keys this process stored since it
 * started. Each operation runs at most twice.
 */
package security;

import android.content.Context;

import com.mobile.cos.fendevex.client.util.HexUtil;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyAgreement;

import seckey.BaseSecurityCipher;
import seckey.CipherEnvelope;
import seckey.SecLog;
import seckey.SecReporter;

public class SecurityKeyManager extends BaseSecurityCipher {

    private static final String TAG = "SecurityKey";
    /**
     * Maps hex of a 64-byte local public key (X then Y, no prefix) to hex of the 32-byte SHA-256
     * of its ECDH secret. Entries are only ever added, never removed.
     */
    private static final Map<String, String> sharedSecrets = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final byte[] serverPublicKey = AesGcmUtil.hexToBytes("041d0ea0a64de273bd690e29cdef5db5a7661cf9d411edb2e6e6b9bb7e77ba24a1a53aebeb522e8519a9e20096922014ee221c43fb18a6eed21dac342528d66469");
    private static final byte[] uncompressedPrefix = new byte[]{4};

    /**
     * Pairs a local public key in 64-byte X-then-Y form with the SHA-256 of the ECDH secret, which
     * is used directly as the AES-256 key.
     */
    public static class EcdhKeyPair {
        private final byte[] publicKey;
        private final byte[] sharedSecret;

        public EcdhKeyPair(byte[] publicKey, byte[] sharedSecret) {
            this.publicKey = publicKey;
            this.sharedSecret = sharedSecret;
        }

        public byte[] getPublicKey() {
            return publicKey;
        }

        public byte[] getSharedSecret() {
            return sharedSecret;
        }
    }

    private static final SecurityKeyManager[] instances = new SecurityKeyManager[2];

    private final Context context;
    private final boolean debug;

    private SecurityKeyManager(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    private static KeyPair generateEcKeyPair() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        ECGenParameterSpec curveSpec = new ECGenParameterSpec("secp256r1"); // P-256
        generator.initialize(curveSpec);
        return generator.generateKeyPair();
    }


    private static ECPublicKey decodePublicKey(ECParameterSpec spec, byte[] input)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        int orderLengthBytes = (spec.getOrder().bitLength()) / 8;
        BigInteger x = new BigInteger(1, Arrays.copyOfRange(input, 1, orderLengthBytes + 1));
        BigInteger y = new BigInteger(1, Arrays.copyOfRange(input, orderLengthBytes + 1, orderLengthBytes + orderLengthBytes + 1));

        ECPoint ecPoint = new ECPoint(x, y);
        ECPublicKeySpec publicKeySpec = new ECPublicKeySpec(ecPoint, spec);
        KeyFactory keyFactory = KeyFactory.getInstance("EC");

        return (ECPublicKey) keyFactory.generatePublic(publicKeySpec);
    }

    /**
     * Writes X and Y as fixed 32-byte big-endian fields with no prefix. BigInteger.toByteArray is
     * signed, so a coordinate with its top bit set comes back as 33 bytes with a leading zero,
     * which is dropped. A shorter value, say 31 bytes, is copied at offset 1 and the gap stays
     * zero.
     */
    private static byte[] encodePublicKey(ECPublicKey key) {
        int expectedOrderLengthBytes = (key.getParams().getOrder().bitLength()) / 8;
        byte[] output = new byte[2 * expectedOrderLengthBytes];

        byte[] affineX = key.getW().getAffineX().toByteArray();
        if (affineX.length > expectedOrderLengthBytes + 1 || (affineX.length == expectedOrderLengthBytes + 1 && affineX[0] != 0)) {
            throw new IllegalStateException("X coordinate of EC public key has wrong size");
        }
        if (affineX.length == expectedOrderLengthBytes + 1) {
            System.arraycopy(affineX, 1, output, 0, expectedOrderLengthBytes);
        } else {
            System.arraycopy(affineX, 0, output, expectedOrderLengthBytes - affineX.length, affineX.length);
        }

        byte[] affineY = key.getW().getAffineY().toByteArray();
        if (affineY.length > expectedOrderLengthBytes + 1 || (affineY.length == expectedOrderLengthBytes + 1 && affineY[0] != 0)) {
            throw new IllegalStateException("Y coordinate of EC public key has wrong size");
        }
        if (affineY.length == expectedOrderLengthBytes + 1) {
            System.arraycopy(affineY, 1, output, expectedOrderLengthBytes, expectedOrderLengthBytes);
        } else {
            System.arraycopy(affineY, 0, output, expectedOrderLengthBytes + expectedOrderLengthBytes - affineY.length, affineY.length);
        }

        return output;
    }

    /**
     * The returned pair and the new map entry describe the same key: hex of the 64-byte encoded
     * public key maps to hex of the 32-byte digest.
     */
    private static EcdhKeyPair ecdhAndStore(byte[] serverPublicKeyBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        KeyPair keyPair = generateEcKeyPair();

        // get pair
        PrivateKey privateKey = keyPair.getPrivate();
        PublicKey publicKey = keyPair.getPublic();

        KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
        ECPublicKey serverPublicKey = decodePublicKey(((ECPrivateKey) privateKey).getParams(), serverPublicKeyBytes);
        keyAgreement.init(privateKey);
        keyAgreement.doPhase(serverPublicKey, true);
        // The raw ECDH secret is not used as the key; its SHA-256 digest supplies the 32 bytes of
        // the AES key.
        byte[] uuidBytes = keyAgreement.generateSecret();

        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update(uuidBytes);
        byte[] digest = sha256.digest();

        EcdhKeyPair secPair = new EcdhKeyPair(encodePublicKey((ECPublicKey) publicKey), digest);

        String publicKeyHex = HexUtil.bytesToHex(secPair.getPublicKey());
        String sharedSecHex = HexUtil.bytesToHex(secPair.getSharedSecret());
        sharedSecrets.put(publicKeyHex, sharedSecHex);


        return secPair;
    }

    /**
     * Keeps one instance per debug flag, index 1 for true and 0 for false. The context from the
     * first call for each flag is kept, and later contexts are ignored.
     */
    public static synchronized SecurityKeyManager getInstance(Context context, boolean debug) {
        SecurityKeyManager instance = instances[debug ? 1 : 0];
        if (instance == null) {
            instance = new SecurityKeyManager(context, debug);
            instances[debug ? 1 : 0] = instance;
        }
        return instance;
    }

    /**
     * Serves as the loop condition of both retry loops. It reports every attempt in debug mode and
     * stops on success (code 0). Otherwise it allows another pass only while errorCount is below
     * 2: after the first failure 1 < 2 retries, after the second 2 < 2 stops.
     */
    private boolean shouldRetry(int cipherMode, int actionType, int errorCount, int code) {
        if (debug) {
            SecReporter.report(context, cipherMode, errorCount, actionType, code);
        }
        if (code == 0) {
            return false;
        }
        SecLog.logError(TAG, "Actiontype " + SecReporter.actionName(actionType) + "error: " + code);
        return errorCount < 2;
    }

    @Override
    public int getCurCipherMode() {
        return 9;
    }

    /**
     * Returns a serialized envelope holding the ciphertext, the 12-byte iv, the 16-byte random ad,
     * the 16-byte tag and the 65-byte prefixed local public key, under a key name built from the
     * package name.
     */
    @Override
    public byte[] aesRandomKeyEncrypt(byte[] message) throws SecurityKeyException {
        SecurityKeyManager.EcdhKeyPair keyPair = null;
        int retryTimes = 0;
        int code = 0;
        byte[] aesRandKey = new byte[32];
        byte[] outMsg = null;
        byte[] encCeakEnv = new byte[message.length];
        byte[] tag = new byte[16];
        byte[] srvPk = new byte[65];
        String[] tempArray = new String[0];
        byte[] iv = null;
        byte[] ad = null;
        System.arraycopy(uncompressedPrefix, 0, srvPk, 0, uncompressedPrefix.length);
        do {
            attempt:
            {
                code = 0;
                // The size is checked again under the map's lock so that concurrent callers cannot
                // push the pool past 32. The outer check skips the lock once the pool is full.
                if (SecurityKeyManager.sharedSecrets.size() < 32) {
                    synchronized (SecurityKeyManager.sharedSecrets) {
                        if (SecurityKeyManager.sharedSecrets.size() < 32) {
                            try {
                                keyPair = SecurityKeyManager.ecdhAndStore(SecurityKeyManager.serverPublicKey);
                            } catch (Exception e) {
                                SecLog.logException(TAG, "ecdhAndStore error", e);
                                code = 204;
                                // Leaves the labelled block with code 204, skipping encryption,
                                // and lets shouldRetry decide whether a second attempt runs.
                                break attempt;
                            }
                        }
                    }
                }
                // A non-null keyPair from ecdhAndStore is used directly. Otherwise one stored
                // entry is picked at random from a snapshot of the keys, so with 32 entries each
                // has a 1 in 32 chance.
                if (keyPair != null) {
                    System.arraycopy(keyPair.getPublicKey(), 0, srvPk, 1, 64);
                    System.arraycopy(keyPair.getSharedSecret(), 0, aesRandKey, 0, 32);
                } else {
                    String[] pk = SecurityKeyManager.sharedSecrets.keySet().toArray(tempArray);
                    int index = random.nextInt(pk.length);
                    System.arraycopy(AesGcmUtil.hexToBytes(pk[index]), 0, srvPk, 1, 64);
                    aesRandKey = AesGcmUtil.hexToBytes(SecurityKeyManager.sharedSecrets.get(pk[index]));
                }

                //encrypt
                iv = randomBytes(12);
                // These random associated-data bytes and the iv above are new on every attempt.
                // Both travel in the envelope, because decryption has to pass the same values.
                ad = randomBytes(16);
                outMsg = AesGcmUtil.aesGcmEncrypt(message, aesRandKey, iv, ad);
                if (outMsg == null) {
                    SecLog.logError(TAG, "aesRandomKeyEncrypt output is null");
                    code = 205;
                }
            }
            retryTimes++;
        } while (shouldRetry(getCurCipherMode(), 21312, retryTimes, code));

        if (code != 0) {
            SecLog.logError(TAG, "SDK slim aesRandomKeyEncrypt fail:" + code);
            throw new SecurityKeyException("SDK slim aesRandomKeyEncrypt fail", code);
        }

        // Splits the GCM output: the first message.length bytes are ciphertext and the last 16 are
        // the tag. A 100-byte message gives 116 bytes, split 100 and 16.
        System.arraycopy(outMsg, 0, encCeakEnv, 0, encCeakEnv.length);

        System.arraycopy(outMsg, encCeakEnv.length, tag, 0, 16);

        String keyName = "randomkey_v3@" + context.getPackageName();

        // srvPk carries the 0x04 prefix followed by the local public key, which decryption uses to
        // find the AES key.
        CipherEnvelope ceakEnv = new CipherEnvelope(
                keyName, 7, 18,
                encCeakEnv, iv, ad, tag, srvPk);
        return ceakEnv.toBytes();

    }

    /**
     * Reverses aesRandomKeyEncrypt. The 64 bytes after the prefix of the envelope's public key
     * select the stored AES key. Ciphertext and tag are rejoined because doFinal expects the tag
     * at the end.
     */
    @Override
    public byte[] aesRandomKeyDecrypt(byte[] input) throws SecurityKeyException {
        byte[] outMsg = null;
        int code = 0;
        int retry = 0;

        CipherEnvelope ceakEnv = CipherEnvelope.parse(input);
        byte[] iv = ceakEnv.getIv();
        byte[] ad = ceakEnv.getAad();
        byte[] tag = ceakEnv.getTag();
        // strip the uncompressed-point prefix byte
        byte[] srvPk = Arrays.copyOfRange(ceakEnv.getPublicKey(), 1, 65);
        byte[] encCeakEnv = ceakEnv.getCipherText();

        do {
            code = 0;
            // Must match the string ecdhAndStore stored, which is also HexUtil.bytesToHex of the 64 raw
            // bytes.
            String pickKey = HexUtil.bytesToHex(srvPk);
            if (!SecurityKeyManager.sharedSecrets.containsKey(pickKey)) {
                SecLog.logError(TAG, "aesRandomKeyDecrypt can't find randKey");
                // A missing key fails at once with code 207 and is not retried, since the lookup
                // would give the same answer again.
                throw new SecurityKeyException("SDK slim aesRandomKeyDecrypt can't find randKey", 207);
            }

            byte[] aesRandKey = AesGcmUtil.hexToBytes(SecurityKeyManager.sharedSecrets.get(pickKey));

            byte[] temp = new byte[encCeakEnv.length + 16];
            System.arraycopy(encCeakEnv, 0, temp, 0, encCeakEnv.length);
            System.arraycopy(tag, 0, temp, encCeakEnv.length, 16);

            // Returns null when the tag does not verify, for example when the ad, iv or ciphertext
            // differs from what was encrypted; this gives code 206.
            outMsg = AesGcmUtil.aesGcmDecrypt(temp, aesRandKey, iv, ad);
            if (outMsg == null) {
                SecLog.logError(TAG, "aesRandomKeyDecrypt output is null");
                code = 206;
            }
            retry++;
        } while (shouldRetry(getCurCipherMode(), 21313, retry, code));

        if (code != 0) {
            SecLog.logError(TAG, "SDK slim aesRandomKeyDecrypt fail:" + code);
            throw new SecurityKeyException("SDK slim aesRandomKeyDecrypt fail", code);
        }

        return outMsg;
    }

    public byte[] randomBytes(int len) {
        byte[] ret = new byte[len];
        random.nextBytes(ret);
        return ret;
    }
}
