// Stand-in for the envelope of the phone maker's slim key SDK (seckey.CipherEnvelope; no registry serves it): the key
// name, two format codes, ciphertext, IV, additional data, tag and public key of one sealed message, written by
// toBytes() as a length-prefixed record that parse() reads back.
package seckey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CipherEnvelope {
    private final String keyName;
    private final int keyVersion;
    private final int cipherType;
    private final byte[] cipherText;
    private final byte[] iv;
    private final byte[] aad;
    private final byte[] tag;
    private final byte[] publicKey;

    public CipherEnvelope(String keyName, int keyVersion, int cipherType, byte[] cipherText, byte[] iv, byte[] aad,
                          byte[] tag, byte[] publicKey) {
        this.keyName = keyName;
        this.keyVersion = keyVersion;
        this.cipherType = cipherType;
        this.cipherText = cipherText;
        this.iv = iv;
        this.aad = aad;
        this.tag = tag;
        this.publicKey = publicKey;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeUTF(keyName);
            out.writeInt(keyVersion);
            out.writeInt(cipherType);
            for (byte[] part : new byte[][]{cipherText, iv, aad, tag, publicKey}) {
                out.writeInt(part.length);
                out.write(part);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** reads what toBytes wrote; a short or malformed record throws IllegalArgumentException */
    public static CipherEnvelope parse(byte[] input) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(input))) {
            String keyName = in.readUTF();
            int keyVersion = in.readInt();
            int cipherType = in.readInt();
            byte[][] parts = new byte[5][];
            for (int i = 0; i < parts.length; i++) {
                int length = in.readInt();
                if (length < 0 || length > in.available()) {
                    throw new IOException("bad part length " + length);
                }
                parts[i] = new byte[length];
                in.readFully(parts[i]);
            }
            return new CipherEnvelope(keyName, keyVersion, cipherType, parts[0], parts[1], parts[2], parts[3], parts[4]);
        } catch (IOException e) {
            throw new IllegalArgumentException("cipher envelope unreadable", e);
        }
    }

    public String getKeyName() {
        return keyName;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getAad() {
        return aad;
    }

    public byte[] getTag() {
        return tag;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }
}
