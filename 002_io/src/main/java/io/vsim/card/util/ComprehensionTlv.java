package io.vsim.card.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A COMPREHENSION-TLV data object of the CAT (ETSI TS 102 223 annex C): one-byte tag whose top bit
 * is the comprehension-required flag, BER length (one byte, or 0x81 and one byte), value.
 */
public final class ComprehensionTlv {
    private final byte tag;
    private final OctetString value;

    public ComprehensionTlv(byte tag, OctetString value) {
        this.tag = tag;
        this.value = value;
    }

    public byte getTag() {
        return tag;
    }

    public OctetString getValue() {
        return value;
    }

    /** Parses the objects that follow one another from the given offset. */
    public static List<ComprehensionTlv> format(OctetString data, int offset) {
        List<ComprehensionTlv> items = new ArrayList<>();
        int i = offset;
        while (i + 1 < data.length()) {
            byte tag = data.byteAt(i++);
            int length = data.byteAt(i++) & 0xFF;
            if (length == 0x81) {
                if (i >= data.length()) {
                    break;
                }
                length = data.byteAt(i++) & 0xFF;
            }
            if (i + length > data.length()) {
                break;
            }
            items.add(new ComprehensionTlv(tag, data.substring(i, i + length)));
            i += length;
        }
        return items;
    }

    /**
     * The value of the n-th (1-based) object with the given tag, the comprehension flag ignored;
     * null when there is none.
     */
    public static OctetString findInList(List<ComprehensionTlv> items, byte tag, byte n) {
        int count = 0;
        for (ComprehensionTlv item : items) {
            if ((item.tag & 0x7F) == (tag & 0x7F)) {
                count++;
                if (count == n) {
                    return item.value;
                }
            }
        }
        return null;
    }

    public OctetString toOctetString() {
        OctetString.Builder builder = OctetString.newBuilder();
        builder.append(new byte[]{tag});
        if (value.length() > 0x7F) {
            builder.append(new byte[]{(byte) 0x81});
        }
        builder.append(new byte[]{(byte) value.length()});
        builder.append(value);
        return builder.build();
    }

    @Override
    public String toString() {
        return toOctetString().toString();
    }
}
