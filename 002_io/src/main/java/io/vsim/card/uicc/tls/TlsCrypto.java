/*
 * Protects records and derives keys for a PSK TLS session using CBC ciphers with HMAC-SHA1,
 * working on the fields of a shared TlsContext. deriveKeys must run first: it picks the algorithms
 * from the cipher suite, builds the premaster secret from a stored PSK, and slices the key block
 * into MAC keys, encryption keys and IVs. encryptRecord and decryptRecord then use those keys,
 * each advancing its own sequence number and carrying the last ciphertext block forward as the
 * next IV. Key derivation and computeFinished share prf, which XORs an HMAC-MD5 expansion with an
 * HMAC-SHA1 expansion.
 */
package io.vsim.card.uicc.tls;

import io.vsim.card.util.OctetString;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class TlsCrypto {

  public static OctetString encryptRecord(TlsRecord record, TlsContext tlsContext) {

    // mac
    ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
    // The 8-byte big-endian write sequence number prefixes the header in the MAC input; it is
    // incremented once per record, even if encryption then fails.
    buffer.putLong(0, tlsContext.writeSequence);
    byte[] sequence = buffer.array();
    byte[] messageToBeHashed = OctetString.newBuilder()
            .append(sequence)
            .append(record.header())
            .build()
            .toBytes();
    byte[] mac = hmac(tlsContext.clientMacKey, messageToBeHashed, tlsContext.macAlgorithm);
    tlsContext.writeSequence += 1;

    OctetString unencrypted = OctetString.newBuilder()
            .append(record.fragment)
            .append(mac)
            .build();

    // Padding of paddingLength + 1 bytes fills whole blocks. With a 16-byte block, 25 bytes give
    // (25 + 1) % 16 = 10, so paddingLength is 6 and 7 bytes are added for 32. Likewise, 31 bytes
    // give 0, so paddingLength is 16 and 17 bytes are added for 48.
    int paddingLength = tlsContext.clientIv.length -
            (unencrypted.length() + 1) % tlsContext.clientIv.length;
    unencrypted = unencrypted.pad((byte) paddingLength, paddingLength + 1);

    byte[] encrypted;
    try {
        // The transformations use NoPadding, so the manual padding above must already make the
        // length a multiple of the block size.
        Cipher cipher = Cipher.getInstance(tlsContext.cipherTransformation);
        SecretKeySpec keySpec = new SecretKeySpec(tlsContext.clientEncKey, tlsContext.cipherAlgorithm);
        IvParameterSpec ivSpec = new IvParameterSpec(tlsContext.clientIv);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
      encrypted = cipher.doFinal(unencrypted.toBytes());
    } catch (NoSuchPaddingException |
            NoSuchAlgorithmException |
            InvalidKeyException |
            InvalidAlgorithmParameterException |
            IllegalBlockSizeException |
            BadPaddingException ex) {
      // On any cipher failure the caller gets an empty string, and the record fragment stays
      // unencrypted.
      return OctetString.EMPTY;
    }

    record.fragment = OctetString.of(encrypted);

    // The last ciphertext block becomes the IV for the next record, chaining CBC across records.
    tlsContext.clientIv = record.fragment
            .substring(record.fragment.length() - tlsContext.clientIv.length)
            .toBytes();
    return record.header();
  }

  /**
   * A starts as the seed; each round replaces A with HMAC(A) and appends HMAC(A + seed) until at
   * least length bytes exist, then the surplus is cut. For 48 bytes, HmacMD5 (16 bytes) and
   * HmacSHA1 (20 bytes) both need three rounds, the latter giving 60 bytes trimmed to 48.
   */
  private static OctetString pHash(byte[] secret, byte[] seed, String algorithm, int length) {
    OctetString A = OctetString.of(seed);
    OctetString result = OctetString.newBuilder().build();
    do {
      A = OctetString.of(hmac(secret, A.toBytes(), algorithm));
      byte[] buf = hmac(secret, OctetString.newBuilder().append(A).append(seed).build().toBytes(), algorithm);
      result = OctetString.newBuilder().append(result).append(buf).build();
    } while (result.length() < length);
    return result.substring(0, length);
  }

  public static void deriveKeys(TlsContext tlsContext) {
    int encKeyLen;
    int ivLen;
    // Any suite other than these two returns before the algorithms and keys are set.
    switch (tlsContext.cipherSuite) {
      case 139: // TLS_PSK_WITH_3DES_EDE_CBC_SHA
        tlsContext.cipherTransformation = "DESede/CBC/NoPadding";
        tlsContext.cipherAlgorithm = "DESede";
        tlsContext.macAlgorithm = "HmacSHA1";
        tlsContext.macLength = 20;
        encKeyLen = 24;
        ivLen = 8;
        break;
      case 140: // TLS_PSK_WITH_AES_128_CBC_SHA
        tlsContext.cipherTransformation = "AES/CBC/NoPadding";
        tlsContext.cipherAlgorithm = "AES";
        tlsContext.macAlgorithm = "HmacSHA1";
        tlsContext.macLength = 20;
        encKeyLen = 16;
        ivLen = 16;
        break;
      default:
        return;
    }

    byte[] psk = BIPKeyStore.getPSK(tlsContext.pskIndex);
    byte[] clientRandom = tlsContext.clientRandom;
    byte[] serverRandom = tlsContext.serverRandom;

    // A run of zeros as long as the PSK, then the PSK itself, each preceded by the PSK length
    // written as a short.
    byte[] premasterSecret = OctetString.newBuilder()
            .append(new short[]{(short) psk.length})
            .append(new byte[psk.length])
            .append(new short[]{(short) psk.length})
            .append(psk)
            .build().toBytes();

    // The master secret uses client random then server random, while the key expansion below
    // reverses that order.
    byte[] seed = OctetString.newBuilder()
            .append(clientRandom)
            .append(serverRandom)
            .build().toBytes();
    byte[] masterSecret = prf(premasterSecret, "master secret".getBytes(), seed, 48);
    seed = OctetString.newBuilder()
            .append(serverRandom)
            .append(clientRandom)
            .build().toBytes();
    // Both suites need 104 bytes: 40 + 32 + 32 for AES and 40 + 48 + 16 for 3DES. For AES the
    // slices are client MAC 0-20, server MAC 20-40, client key 40-56, server key 56-72, client IV
    // 72-88 and server IV 88-104.
    OctetString keyBlock = OctetString.of(prf(masterSecret, "key expansion".getBytes(), seed, 2 * 20 + 2 * encKeyLen + 2 * ivLen));

    tlsContext.masterSecret = masterSecret;
    tlsContext.clientMacKey = keyBlock.substring(0, 20).toBytes();
    tlsContext.serverMacKey = keyBlock.substring(20, 40).toBytes();
    tlsContext.clientEncKey = keyBlock.substring(40, 40 + encKeyLen).toBytes();
    tlsContext.serverEncKey = keyBlock.substring(40 + encKeyLen, 40 + encKeyLen * 2).toBytes();
    tlsContext.clientIv = keyBlock.substring(40 + encKeyLen * 2, 40 + encKeyLen * 2 + ivLen).toBytes();
    tlsContext.serverIv = keyBlock.substring(40 + encKeyLen * 2 + ivLen).toBytes();
  }

  private static byte[] hmac(byte[] secret, byte[] data, String algorithm) {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(secret, algorithm);
      javax.crypto.Mac mac = Mac.getInstance(algorithm);
      mac.init(keySpec);
      return mac.doFinal(data);
    } catch (InvalidKeyException | NoSuchAlgorithmException ex) {
      // A failure yields an empty array instead of an exception.
      return new byte[0];
    }
  }

  private static byte[] prf(byte[] secret, byte[] label, byte[] seed, int length) {
    // Halves are rounded up, so for an odd length the middle byte is in both: 37 bytes give split
    // 19, s1 bytes 0-18 and s2 bytes 18-36. The 48-byte master secret gives two separate 24-byte
    // halves.
    int split = (secret.length + 1) / 2;
      byte[] s1 = OctetString.of(secret).substring(0, split).toBytes();
      byte[] s2 = OctetString.of(secret).substring(secret.length - split).toBytes();
    return pHash(s1, OctetString.newBuilder().append(label).append(seed).build().toBytes(), "HmacMD5", length).xor(pHash(s2, OctetString.newBuilder().append(label).append(seed).build().toBytes(), "HmacSHA1", length)).toBytes();
  }

  public static TlsAlert decryptRecord(TlsRecord record, TlsContext tlsContext) {
    // The clientIv length serves as the block size; both IVs get ivLen bytes in deriveKeys.
    if (record.fragment.length() < tlsContext.clientIv.length) {
      return new TlsAlert((byte) 2, (byte) 21);
    }
    // Saved before decryption, because the next record's IV is this record's last ciphertext
    // block.
    byte[] ivToBeUsedNext = record.fragment
            .substring(record.fragment.length() - tlsContext.clientIv.length)
            .toBytes();

    byte[] unencrypted;
    try {
      Cipher cipher = Cipher.getInstance(tlsContext.cipherTransformation);
      SecretKeySpec keySpec = new SecretKeySpec(tlsContext.serverEncKey, tlsContext.cipherAlgorithm);
      IvParameterSpec ivSpec = new IvParameterSpec(tlsContext.serverIv);
      cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
      unencrypted = cipher.doFinal(record.fragment.toBytes());
    } catch (NoSuchPaddingException |
            NoSuchAlgorithmException |
            InvalidKeyException |
            InvalidAlgorithmParameterException |
            IllegalBlockSizeException |
            BadPaddingException ex) {
      return new TlsAlert((byte) 2, (byte) 21);
    }

    // The last plaintext byte is read as an unsigned padding count; the padding, its length byte
    // and the MAC must all fit in the plaintext, or an alert is returned.
    int paddingLength = unencrypted[unencrypted.length - 1] & 0xFF;
    if (paddingLength + 1 + tlsContext.macLength > unencrypted.length) {
      return new TlsAlert((byte) 2, (byte) 20);
    }
    OctetString paddedData = OctetString.of(unencrypted)
            .substring(0, unencrypted.length - paddingLength - 1);
    OctetString sig = paddedData.substring(paddedData.length() - tlsContext.macLength);
    paddedData = paddedData.substring(0, paddedData.length() - tlsContext.macLength);
    // The fragment is replaced with the stripped plaintext before header() is called, so the MAC
    // input is built from the stripped record.
    record.fragment = paddedData;

    ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
    buffer.putLong(0, tlsContext.readSequence);
    byte[] sequence = buffer.array();
    byte[] messageToBeHashed = OctetString.newBuilder()
            .append(sequence)
            .append(record.header())
            .build()
            .toBytes();
    byte[] mac = hmac(tlsContext.serverMacKey, messageToBeHashed, tlsContext.macAlgorithm);
    // readSequence advances even when the MAC check below fails.
    tlsContext.readSequence += 1;


    if(!Arrays.equals(sig.toBytes(), mac)) {
      return new TlsAlert((byte) 2, (byte) 20);
    }

    // The server IV moves forward only after the MAC matches; a rejected record leaves it
    // unchanged.
    tlsContext.serverIv = ivToBeUsedNext;
    return null;
  }

  public static byte[] computeFinished(TlsContext tlsContext) {
    String label;
    byte[] handshakeHash;
    // States up to CLIENT_FINISHED compute the client's verify data, and later states the
    // server's.
    if (tlsContext.state.val() <= TlsState.CLIENT_FINISHED.val()) {
      label = "client finished";
    } else {
      label = "server finished";
    }

    try {
      byte[] md5Hash = MessageDigest.getInstance("md5").digest(tlsContext.handshakeMessages.toBytes());
      byte[] sha1Hash = MessageDigest.getInstance("SHA1").digest(tlsContext.handshakeMessages.toBytes());
      // The MD5 digest followed by the SHA-1 digest of all handshake messages so far, 16 + 20 = 36
      // bytes, is fed to prf for a 12-byte result.
      handshakeHash = OctetString.newBuilder().append(md5Hash).append(sha1Hash).build().toBytes();
    } catch (NoSuchAlgorithmException ex) {
      handshakeHash = OctetString.EMPTY.toBytes();
    }
    byte[] result = prf(tlsContext.masterSecret, label.getBytes(), handshakeHash, 12);

    return result;
  }
}
