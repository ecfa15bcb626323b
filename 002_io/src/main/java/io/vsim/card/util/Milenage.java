package io.vsim.card.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The MILENAGE algorithm set (3GPP TS 35.206) with the operator's OPc: f1 (MAC-A), f2 (RES),
 * f3 (CK), f4 (IK), f5 (AK). Rotations r1..r5 are in bytes; constants c1..c5 are 16 bytes each.
 */
public final class Milenage {
    private static final int[] DEFAULT_R = {8, 0, 4, 8, 12};

    private final Cipher cipher;
    private final byte[] opc;
    private final int[] r;
    private final byte[][] c;

    public Milenage(byte[] key, byte[] opc, byte[] rotation, byte[] xoring) throws Exception {
        cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        this.opc = opc;
        r = new int[5];
        c = new byte[5][16];
        for (int i = 0; i < 5; i++) {
            r[i] = rotation != null && rotation.length == 5 ? (rotation[i] & 0xFF) / 8 : DEFAULT_R[i];
            if (xoring != null && xoring.length == 80) {
                System.arraycopy(xoring, 16 * i, c[i], 0, 16);
            } else if (i > 0) {
                c[i][15] = (byte) (1 << (i - 1));
            }
        }
    }

    private byte[] encrypt(byte[] block) throws Exception {
        return cipher.doFinal(block);
    }

    private static byte[] xor(byte[] a, byte[] b) {
        byte[] out = new byte[16];
        for (int i = 0; i < 16; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }

    private static byte[] rotate(byte[] in, int bytes) {
        byte[] out = new byte[16];
        for (int i = 0; i < 16; i++) {
            out[i] = in[(i + bytes) % 16];
        }
        return out;
    }

    private byte[] temp(byte[] rand) throws Exception {
        return encrypt(xor(rand, opc));
    }

    /** OUT1 = E[TEMP xor rot(IN1 xor OPc, r1) xor c1] xor OPc; IN1 = SQN AMF SQN AMF. */
    public byte[] f1(byte[] rand, byte[] sqn, byte[] amf) throws Exception {
        byte[] in1 = new byte[16];
        System.arraycopy(sqn, 0, in1, 0, 6);
        System.arraycopy(amf, 0, in1, 6, 2);
        System.arraycopy(sqn, 0, in1, 8, 6);
        System.arraycopy(amf, 0, in1, 14, 2);
        byte[] out = xor(encrypt(xor(xor(temp(rand), rotate(xor(in1, opc), r[0])), c[0])), opc);
        byte[] mac = new byte[8];
        System.arraycopy(out, 0, mac, 0, 8);
        return mac;
    }

    private byte[] out(byte[] temp, int n) throws Exception {
        return xor(encrypt(xor(rotate(xor(temp, opc), r[n]), c[n])), opc);
    }

    /** Returns RES (8), CK (16), IK (16), AK (6) in that order. */
    public byte[][] f2345(byte[] rand) throws Exception {
        byte[] temp = temp(rand);
        byte[] out2 = out(temp, 1);
        byte[] res = new byte[8];
        byte[] ak = new byte[6];
        System.arraycopy(out2, 8, res, 0, 8);
        System.arraycopy(out2, 0, ak, 0, 6);
        return new byte[][]{res, out(temp, 2), out(temp, 3), ak};
    }
}
