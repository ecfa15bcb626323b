/*
 * Holds one optional nested AkaParam message and converts it to and from the protobuf wire format,
 * where it travels as length-prefixed field 1. Instances come only from the Builder, reached
 * through newBuilder, toBuilder or parseFrom, and they have no setters. Unlike the scalar fields
 * of the sibling messages, this field tracks presence: a null akaParam means unset and writes
 * nothing, while any set value is written even if it encodes to zero bytes. equals and hashCode
 * both work on the serialized bytes, so they always agree with each other.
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
 * Card profile message NaaProfile, kept in the protobuf wire format (fields 1 aka_param).
 */
public final class NaaProfile {
    /**
     * Built once from an empty Builder, so akaParam is null and the instance serializes to zero
     * bytes.
     */
    private static final NaaProfile DEFAULT_INSTANCE = new Builder().build();

    private final AkaParam akaParam;

    private NaaProfile(Builder b) {
        this.akaParam = b.akaParam;
    }

    public static NaaProfile getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Builder toBuilder() {
        Builder b = new Builder();
        b.akaParam = akaParam;
        return b;
    }

    public boolean hasAkaParam() {
        return akaParam != null;
    }

    public AkaParam getAkaParam() {
        // Never returns null: an unset field reads as AkaParam's default instance, so use
        // hasAkaParam to tell unset from set-to-default.
        return akaParam != null ? akaParam : AkaParam.getDefaultInstance();
    }

    void writeTo(CodedOutputStream out) throws IOException {
        if (akaParam != null) {
            // Written whenever set: an AkaParam that encodes to nothing still yields the two bytes
            // 0x0A 0x00 (tag (1 << 3) | 2 for length-delimited, then length 0), so the field is
            // still seen and parsed on the way back in.
            out.writeByteArray(1, akaParam.toByteArray());
        }
    }

    public byte[] toByteArray() {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            writeTo(out);
            // CodedOutputStream buffers internally, so without this flush the returned array could
            // miss the tail of the encoding.
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public ByteString toByteString() {
        return ByteString.copyFrom(toByteArray());
    }

    public static NaaProfile parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    public static NaaProfile parseFrom(byte[] data) throws InvalidProtocolBufferException {
        Builder b = new Builder();
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    break;
                }
                switch (tag >>> 3) {
                    case 1:
                        // If field 1 repeats, the later value replaces the earlier one rather than
                        // merging with it.
                        b.akaParam = AkaParam.parseFrom(in.readByteArray());
                        break;
                    default:
                        // Unknown field numbers are skipped and not kept, so re-serializing the
                        // result drops them. skipField returns false only at an end-group tag,
                        // which ends parsing with what was read so far.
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
        return o instanceof NaaProfile && java.util.Arrays.equals(toByteArray(), ((NaaProfile) o).toByteArray());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(toByteArray());
    }

    @Override
    public String toString() {
        return "NaaProfile{" + "aka_param=" + akaParam + "}";
    }

    public static final class Builder {
        private AkaParam akaParam = null;

        private Builder() {
        }

        public Builder setAkaParam(AkaParam value) {
            if (value == null) {
                throw new NullPointerException();
            }
            akaParam = value;
            return this;
        }

        public Builder setAkaParam(AkaParam.Builder value) {
            akaParam = value.build();
            return this;
        }

        public NaaProfile build() {
            return new NaaProfile(this);
        }
    }
}
