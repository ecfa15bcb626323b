/*
 * Wraps a byte array behind factories and queries that never hand the array out: of(byte[]) and
 * toBytes() copy it, and substring, pad, add and xor each build a new array and a new instance.
 * Hex text comes in through parseHex, which of(String) and Builder.append(String) share, and goes
 * out through toString or toCleanString. The Builder collects pieces in a stream and snapshots
 * them in build(), and the record and TLV encoders in this package assemble their bytes with it.
 */
package io.vsim.card.util;

import com.google.protobuf.ByteString;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * An immutable string of bytes, as the card's files and APDUs hold them. Text forms are hex:
 * of("6F 06 01") reads hex with or without spaces, toString() writes it with spaces and
 * toCleanString() without.
 */
public final class OctetString {
    /**
     * One empty value is shared by all callers; sharing works because no method writes into the
     * held array.
     */
    public static final OctetString EMPTY = new OctetString(new byte[0]);

    private final byte[] bytes;

    /**
     * Keeps the array as given, without copying, which is why it is private: every caller passes a
     * freshly made array that no outside code holds.
     */
    private OctetString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static OctetString of(byte[] bytes) {
        return new OctetString(bytes.clone());
    }

    /**
     * Each value becomes two bytes, high byte first, so {0x1234, 0x00FF} gives 12 34 00 FF.
     */
    public static OctetString of(short[] values) {
        byte[] out = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            out[2 * i] = (byte) (values[i] >> 8);
            out[2 * i + 1] = (byte) values[i];
        }
        return new OctetString(out);
    }

    public static OctetString of(ByteString byteString) {
        return new OctetString(byteString.toByteArray());
    }

    public static OctetString of(String hex) {
        return new OctetString(parseHex(hex));
    }

    private static byte[] parseHex(String hex) {
        // All whitespace is removed first, so "6F 06 01" and "6F0601" give the same three bytes;
        // an odd digit count is rejected before any digit is read.
        String clean = hex.replaceAll("\\s", "");
        if (clean.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits: " + hex);
        }
        byte[] out = new byte[clean.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Each pair is read in base 16; a pair that is not hex makes Integer.parseInt throw
            // NumberFormatException.
            out[i] = (byte) Integer.parseInt(clean.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int length() {
        return bytes.length;
    }

    public boolean isEmpty() {
        return bytes.length == 0;
    }

    public byte byteAt(int index) {
        return bytes[index];
    }

    /** The single byte this string holds. */
    public byte toByte() {
        if (bytes.length != 1) {
            throw new IllegalStateException("Not a single byte: " + this);
        }
        return bytes[0];
    }

    /** The two bytes this string holds, big endian. */
    public short toShort() {
        if (bytes.length != 2) {
            throw new IllegalStateException("Not two bytes: " + this);
        }
        // Masking both bytes keeps sign extension out of the combine: FF 01 gives 0xFF01, which is
        // -255 as a short.
        return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    public ByteString toByteString() {
        return ByteString.copyFrom(bytes);
    }

    public OctetString substring(int begin) {
        return substring(begin, bytes.length);
    }

    /**
     * The rules of Arrays.copyOfRange apply: a begin after end throws, and an end past the length
     * fills the missing positions with zero bytes.
     */
    public OctetString substring(int begin, int end) {
        return new OctetString(Arrays.copyOfRange(bytes, begin, end));
    }

    /** Appends count bytes of the given value. */
    public OctetString pad(byte value, int count) {
        // A zero or negative count returns this same instance unchanged.
        if (count <= 0) {
            return this;
        }
        byte[] out = Arrays.copyOf(bytes, bytes.length + count);
        Arrays.fill(out, bytes.length, out.length, value);
        return new OctetString(out);
    }

    public int indexOf(byte value) {
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(OctetString other) {
        // Tries each start at which other still fits. An empty other matches at the first start,
        // so it is contained in any string, including an empty one.
        outer:
        for (int i = 0; i + other.bytes.length <= bytes.length; i++) {
            for (int j = 0; j < other.bytes.length; j++) {
                if (bytes[i + j] != other.bytes[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    public OctetString add(OctetString other) {
        byte[] out = Arrays.copyOf(bytes, bytes.length + other.bytes.length);
        System.arraycopy(other.bytes, 0, out, bytes.length, other.bytes.length);
        return new OctetString(out);
    }

    /** Byte-wise XOR over the shorter of the two lengths. */
    public OctetString xor(OctetString other) {
        // For example, 01 02 03 xor FF 00 gives FE 02; the extra byte of the longer side is
        // dropped.
        int n = Math.min(bytes.length, other.bytes.length);
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) (bytes[i] ^ other.bytes[i]);
        }
        return new OctetString(out);
    }

    public String toCleanString() {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // Writes upper-case pairs joined by single spaces, so {0x0A, 0xFF} prints as "0A FF" and
        // an empty string prints as nothing.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode both go by content, so equal strings act as one key in hash maps.
        return o instanceof OctetString && Arrays.equals(bytes, ((OctetString) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    public static final class Builder {
        /**
         * The stream grows as pieces arrive. build() copies it out, so the builder can keep
         * appending after a build without changing strings already built.
         */
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        private Builder() {
        }

        public Builder append(byte[] data) {
            out.write(data, 0, data.length);
            return this;
        }

        public Builder append(short[] data) {
            // Short values are written big endian, as in of(short[]).
            return append(OctetString.of(data).bytes);
        }

        public Builder append(OctetString data) {
            return append(data.bytes);
        }

        public Builder append(String hex) {
            return append(parseHex(hex));
        }

        public OctetString build() {
            return new OctetString(out.toByteArray());
        }
    }
}
