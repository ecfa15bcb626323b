/*
 * Splits a raw short command APDU into its header bytes, command data and expected length, so
 * handlers read fields instead of indexing the byte array.
 */
package io.vsim.card.apdu;

import io.vsim.card.util.OctetString;

/** A command APDU: header CLA INS P1 P2, the command data and Le (-1 when absent). */
public class ApduCommand {
    public final byte cla;
    public final byte ins;
    public final byte p1;
    public final byte p2;
    public final OctetString data;
    /**
     * Le as 0 to 255, or -1 when the command carries none; a received 00 stays 0.
     */
    public final int le;

    public ApduCommand(byte cla, byte ins, byte p1, byte p2, OctetString data, int le) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        this.data = data;
        this.le = le;
    }

    /** Parses a short APDU (cases 1 to 4). */
    public static ApduCommand parse(byte[] apdu) throws ApduException {
        if (apdu == null || apdu.length < 4) {
            throw new ApduException(StatusWord.WRONG_LENGTH);
        }
        OctetString data = OctetString.EMPTY;
        int le = -1;
        // Five bytes is case 2: the fifth byte is Le and there is no data.
        if (apdu.length == 5) {
            le = apdu[4] & 0xFF;
        } else if (apdu.length > 5) {
            int lc = apdu[4] & 0xFF;
            // Lc must fit in the bytes present; for example Lc 02 needs at least 7 bytes, or
            // WRONG_LENGTH is thrown.
            if (apdu.length < 5 + lc) {
                throw new ApduException(StatusWord.WRONG_LENGTH);
            }
            byte[] body = new byte[lc];
            System.arraycopy(apdu, 5, body, 0, lc);
            data = OctetString.of(body);
            if (apdu.length > 5 + lc) {
                le = apdu[5 + lc] & 0xFF;
            }
        }
        return new ApduCommand(apdu[0], apdu[1], apdu[2], apdu[3], data, le);
    }

    @Override
    public String toString() {
        return String.format("%02X %02X %02X %02X %s", cla, ins, p1, p2, data);
    }
}
