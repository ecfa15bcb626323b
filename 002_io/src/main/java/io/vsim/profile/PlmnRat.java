/*
 * Carries a text plmn value (field 1) and a raw rat byte string (field 2) as an immutable message
 * with protobuf encoding and decoding. Both fields follow proto3 scalar rules: the Builder starts
 * them at "" and ByteString.EMPTY, writeTo skips a field left empty, and parseFrom leaves a
 * missing field at that default. UsimProfile nests this message inside its hplmn and oplmn lists.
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
 * Card profile message PlmnRat, kept in the protobuf wire format (fields 1 plmn, 2 rat).
 */
public final class PlmnRat {
    private static final PlmnRat DEFAULT_INSTANCE = new Builder().build();

    private final String plmn;
    private final ByteString rat;

    private PlmnRat(Builder b) {
        this.plmn = b.plmn;
        this.rat = b.rat;
    }

    public static PlmnRat getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Builder toBuilder() {
        Builder b = new Builder();
        b.plmn = plmn;
        b.rat = rat;
        return b;
    }

    public String getPlmn() {
        return plmn;
    }

    public ByteString getRat() {
        return rat;
    }

    void writeTo(CodedOutputStream out) throws IOException {
        // Example: plmn "ab" with a one-byte rat 0x01 encodes as 0A 02 61 62 followed by 12 01 01.
        // Each tag byte is (field << 3) | 2, the value for length-delimited data.
        if (!plmn.isEmpty()) {
            out.writeString(1, plmn);
        }
        if (!rat.isEmpty()) {
            out.writeBytes(2, rat);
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

    public static PlmnRat parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    public static PlmnRat parseFrom(byte[] data) throws InvalidProtocolBufferException {
        Builder b = new Builder();
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    break;
                }
                // tag >>> 3 drops the three wire-type bits and leaves the field number; tag 0x12,
                // for example, gives field 2.
                switch (tag >>> 3) {
                    case 1:
                        // Bytes that are not valid UTF-8 are rejected with
                        // InvalidProtocolBufferException instead of having characters substituted.
                        b.plmn = in.readStringRequireUtf8();
                        break;
                    case 2:
                        b.rat = in.readBytes();
                        break;
                    default:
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
        // Equality is byte equality of the encodings, so a message built with plmn "" and an empty
        // rat equals the default instance. hashCode stays consistent because it hashes the same
        // bytes.
        return o instanceof PlmnRat && java.util.Arrays.equals(toByteArray(), ((PlmnRat) o).toByteArray());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(toByteArray());
    }

    @Override
    public String toString() {
        return "PlmnRat{" + "plmn=" + plmn + ", " + "rat=" + rat + "}";
    }

    public static final class Builder {
        private String plmn = "";
        private ByteString rat = ByteString.EMPTY;

        private Builder() {
        }

        public Builder setPlmn(String value) {
            // Nulls are rejected here so that writeTo can call isEmpty without a null check.
            if (value == null) {
                throw new NullPointerException();
            }
            plmn = value;
            return this;
        }

        public Builder setRat(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            rat = value;
            return this;
        }

        public PlmnRat build() {
            return new PlmnRat(this);
        }
    }
}
