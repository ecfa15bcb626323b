/*
 * Stores seven single-valued fields and three lists as an immutable protobuf message: hplmn and
 * oplmn hold nested PlmnRat messages, and fplmn holds strings. The Builder collects values,
 * including list appends, and build copies the lists into unmodifiable snapshots, so a built
 * message never changes when its Builder is reused. writeTo emits one record per list element and
 * skips empty strings, empty bytes and a zero mncLen. parseFrom reverses this, appending each
 * repeated record to its list in the order read. equals and hashCode compare the full encoding, so
 * list order counts.
 */
package io.vsim.profile;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Card profile message UsimProfile, kept in the protobuf wire format (fields 1 imsi, 2 acc, 3 spn, 4 rplmn, 5 mnc_len, 6 hplmn, 7 oplmn, 8 fplmn, 9 msisdn, 10 smsp).
 */
public final class UsimProfile {
    /**
     * Built from an untouched Builder: all strings are empty, acc is empty, mncLen is 0 and all
     * three lists are empty.
     */
    private static final UsimProfile DEFAULT_INSTANCE = new Builder().build();

    private final String imsi;
    private final ByteString acc;
    private final String spn;
    private final String rplmn;
    private final int mncLen;
    private final List<PlmnRat> hplmn;
    private final List<PlmnRat> oplmn;
    private final List<String> fplmn;
    private final String msisdn;
    private final String smsp;

    private UsimProfile(Builder b) {
        this.imsi = b.imsi;
        this.acc = b.acc;
        this.spn = b.spn;
        this.rplmn = b.rplmn;
        this.mncLen = b.mncLen;
        // The copy before wrapping is needed: an unmodifiable view alone would still reflect later
        // addHplmn or clearHplmn calls on the Builder that produced it.
        this.hplmn = Collections.unmodifiableList(new ArrayList<>(b.hplmn));
        this.oplmn = Collections.unmodifiableList(new ArrayList<>(b.oplmn));
        this.fplmn = Collections.unmodifiableList(new ArrayList<>(b.fplmn));
        this.msisdn = b.msisdn;
        this.smsp = b.smsp;
    }

    public static UsimProfile getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Fills fresh Builder lists with the current elements, so edits made through the new Builder
     * leave this message untouched.
     */
    public Builder toBuilder() {
        Builder b = new Builder();
        b.imsi = imsi;
        b.acc = acc;
        b.spn = spn;
        b.rplmn = rplmn;
        b.mncLen = mncLen;
        b.hplmn.addAll(hplmn);
        b.oplmn.addAll(oplmn);
        b.fplmn.addAll(fplmn);
        b.msisdn = msisdn;
        b.smsp = smsp;
        return b;
    }

    public String getImsi() {
        return imsi;
    }

    public ByteString getAcc() {
        return acc;
    }

    public String getSpn() {
        return spn;
    }

    public String getRplmn() {
        return rplmn;
    }

    public int getMncLen() {
        return mncLen;
    }

    /**
     * The returned list is read-only; calling add or remove on it throws
     * UnsupportedOperationException.
     */
    public List<PlmnRat> getHplmnList() {
        return hplmn;
    }

    public int getHplmnCount() {
        return hplmn.size();
    }

    /**
     * Throws IndexOutOfBoundsException when index is negative or not below getHplmnCount().
     */
    public PlmnRat getHplmn(int index) {
        return hplmn.get(index);
    }

    public List<PlmnRat> getOplmnList() {
        return oplmn;
    }

    public int getOplmnCount() {
        return oplmn.size();
    }

    public PlmnRat getOplmn(int index) {
        return oplmn.get(index);
    }

    public List<String> getFplmnList() {
        return fplmn;
    }

    public int getFplmnCount() {
        return fplmn.size();
    }

    public String getFplmn(int index) {
        return fplmn.get(index);
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getSmsp() {
        return smsp;
    }

    /**
     * Fields are written in number order from 1 to 10, but parseFrom accepts them in any order.
     */
    void writeTo(CodedOutputStream out) throws IOException {
        if (!imsi.isEmpty()) {
            out.writeString(1, imsi);
        }
        if (!acc.isEmpty()) {
            out.writeBytes(2, acc);
        }
        if (!spn.isEmpty()) {
            out.writeString(3, spn);
        }
        if (!rplmn.isEmpty()) {
            out.writeString(4, rplmn);
        }
        // A negative mncLen is still written, as a ten-byte sign-extended varint, and readInt32
        // restores it. Only 0 is omitted, and it reads back as the Builder default of 0.
        if (mncLen != 0) {
            out.writeInt32(5, mncLen);
        }
        // Each element becomes its own field 6 record. Example: a PlmnRat with plmn "ab" encodes
        // to 4 bytes, so the record is 32 04 0A 02 61 62 (tag (6 << 3) | 2 = 0x32, then length 4).
        // Every element must be non-null, since toByteArray is called on it.
        for (PlmnRat item : hplmn) {
            out.writeByteArray(6, item.toByteArray());
        }
        for (PlmnRat item : oplmn) {
            out.writeByteArray(7, item.toByteArray());
        }
        // Unlike the single-valued strings, entries in fplmn are written even when empty, so an
        // empty entry keeps its place in the list.
        for (String item : fplmn) {
            out.writeString(8, item);
        }
        if (!msisdn.isEmpty()) {
            out.writeString(9, msisdn);
        }
        if (!smsp.isEmpty()) {
            out.writeString(10, smsp);
        }
    }

    public byte[] toByteArray() {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            writeTo(out);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public ByteString toByteString() {
        return ByteString.copyFrom(toByteArray());
    }

    public static UsimProfile parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    public static UsimProfile parseFrom(byte[] data) throws InvalidProtocolBufferException {
        Builder b = new Builder();
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    break;
                }
                // Singular cases overwrite the Builder field, so the last occurrence wins. List
                // cases append, so repeated records accumulate and duplicates are kept.
                switch (tag >>> 3) {
                    case 1:
                        b.imsi = in.readStringRequireUtf8();
                        break;
                    case 2:
                        b.acc = in.readBytes();
                        break;
                    case 3:
                        b.spn = in.readStringRequireUtf8();
                        break;
                    case 4:
                        b.rplmn = in.readStringRequireUtf8();
                        break;
                    case 5:
                        b.mncLen = in.readInt32();
                        break;
                    case 6:
                        // readByteArray takes the length-prefixed body and PlmnRat.parseFrom
                        // decodes it on its own. An error inside the nested parse propagates out
                        // of this method as InvalidProtocolBufferException.
                        b.hplmn.add(PlmnRat.parseFrom(in.readByteArray()));
                        break;
                    case 7:
                        b.oplmn.add(PlmnRat.parseFrom(in.readByteArray()));
                        break;
                    case 8:
                        // Each record adds one entry, so an empty string on the wire becomes an
                        // empty list element.
                        b.fplmn.add(in.readStringRequireUtf8());
                        break;
                    case 9:
                        b.msisdn = in.readStringRequireUtf8();
                        break;
                    case 10:
                        b.smsp = in.readStringRequireUtf8();
                        break;
                    default:
                        // An end-group tag stops parsing and returns what was read so far. Other
                        // unknown fields are skipped and lost on re-serialization.
                        if (!in.skipField(tag)) {
                            return b.build();
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
        return b.build();
    }

    @Override
    public boolean equals(Object o) {
        // Because the encoding follows list order, two messages with the same hplmn elements in a
        // different order are not equal.
        return o instanceof UsimProfile && java.util.Arrays.equals(toByteArray(), ((UsimProfile) o).toByteArray());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(toByteArray());
    }

    @Override
    public String toString() {
        return "UsimProfile{" + "imsi=" + imsi + ", " + "acc=" + acc + ", " + "spn=" + spn + ", " + "rplmn=" + rplmn + ", " + "mnc_len=" + mncLen + ", " + "hplmn=" + hplmn + ", " + "oplmn=" + oplmn + ", " + "fplmn=" + fplmn + ", " + "msisdn=" + msisdn + ", " + "smsp=" + smsp + "}";
    }

    public static final class Builder {
        /**
         * These defaults match what writeTo omits, so an untouched Builder builds a message that
         * encodes to zero bytes.
         */
        private String imsi = "";
        private ByteString acc = ByteString.EMPTY;
        private String spn = "";
        private String rplmn = "";
        private int mncLen = 0;
        private List<PlmnRat> hplmn = new ArrayList<>();
        private List<PlmnRat> oplmn = new ArrayList<>();
        private List<String> fplmn = new ArrayList<>();
        private String msisdn = "";
        private String smsp = "";

        private Builder() {
        }

        public Builder setImsi(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imsi = value;
            return this;
        }

        public Builder setAcc(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            acc = value;
            return this;
        }

        public Builder setSpn(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            spn = value;
            return this;
        }

        public Builder setRplmn(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            rplmn = value;
            return this;
        }

        /**
         * Any int is accepted here, with no range check.
         */
        public Builder setMncLen(int value) {
            mncLen = value;
            return this;
        }

        public Builder addHplmn(PlmnRat value) {
            hplmn.add(value);
            return this;
        }

        /**
         * Appends in iteration order after any existing elements; call clearHplmn first to replace
         * the list instead.
         */
        public Builder addAllHplmn(Iterable<? extends PlmnRat> values) {
            for (PlmnRat value : values) {
                hplmn.add(value);
            }
            return this;
        }

        public Builder clearHplmn() {
            hplmn.clear();
            return this;
        }

        public Builder addOplmn(PlmnRat value) {
            oplmn.add(value);
            return this;
        }

        public Builder addAllOplmn(Iterable<? extends PlmnRat> values) {
            for (PlmnRat value : values) {
                oplmn.add(value);
            }
            return this;
        }

        public Builder clearOplmn() {
            oplmn.clear();
            return this;
        }

        public Builder addFplmn(String value) {
            fplmn.add(value);
            return this;
        }

        public Builder addAllFplmn(Iterable<? extends String> values) {
            for (String value : values) {
                fplmn.add(value);
            }
            return this;
        }

        /**
         * Empties only this Builder's list; messages built earlier keep their own copies.
         */
        public Builder clearFplmn() {
            fplmn.clear();
            return this;
        }

        public Builder setMsisdn(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            msisdn = value;
            return this;
        }

        public Builder setSmsp(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            smsp = value;
            return this;
        }

        public UsimProfile build() {
            return new UsimProfile(this);
        }
    }
}
