/*
 * Holds an AKA parameter set (a key message, opc bytes, two int settings, and optional rotation
 * and xoring bytes) and converts it to and from protobuf bytes by hand. writeTo emits the fields
 * in number order and leaves out any field at its default, so a default instance writes nothing.
 * parseFrom reads tags until the end of the input into a Builder, which build() freezes into an
 * instance. equals and hashCode compare that serialized form, and toBuilder lets a caller copy an
 * instance and change some of its fields.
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
 * Card profile message AkaParam, kept in the protobuf wire format (fields 1 key, 2 opc, 3 sqn_delta, 4 sqn_age_limit, 5 rotation, 6 xoring).
 */
public final class AkaParam {
    /**
     * Every field is at its default, so this instance serializes to zero bytes.
     */
    private static final AkaParam DEFAULT_INSTANCE = new Builder().build();

    /**
     * Null means the key field is absent. hasKey reports this, while getKey falls back to
     * SecretData's default instance so that callers never get null.
     */
    private final SecretData key;
    private final ByteString opc;
    private final int sqnDelta;
    private final int sqnAgeLimit;
    private final ByteString rotation;
    private final ByteString xoring;

    private AkaParam(Builder b) {
        this.key = b.key;
        this.opc = b.opc;
        this.sqnDelta = b.sqnDelta;
        this.sqnAgeLimit = b.sqnAgeLimit;
        this.rotation = b.rotation;
        this.xoring = b.xoring;
    }

    public static AkaParam getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Builder toBuilder() {
        Builder b = new Builder();
        b.key = key;
        b.opc = opc;
        b.sqnDelta = sqnDelta;
        b.sqnAgeLimit = sqnAgeLimit;
        b.rotation = rotation;
        b.xoring = xoring;
        return b;
    }

    public boolean hasKey() {
        return key != null;
    }

    public SecretData getKey() {
        return key != null ? key : SecretData.getDefaultInstance();
    }

    public ByteString getOpc() {
        return opc;
    }

    public int getSqnDelta() {
        return sqnDelta;
    }

    public int getSqnAgeLimit() {
        return sqnAgeLimit;
    }

    public ByteString getRotation() {
        return rotation;
    }

    public ByteString getXoring() {
        return xoring;
    }

    void writeTo(CodedOutputStream out) throws IOException {
        // A present key is written even if its own encoding is empty, so its presence survives a
        // round trip. The other fields are skipped at their defaults (empty bytes or 0), and they
        // read back as those defaults anyway.
        if (key != null) {
            out.writeByteArray(1, key.toByteArray());
        }
        if (!opc.isEmpty()) {
            out.writeBytes(2, opc);
        }
        if (sqnDelta != 0) {
            out.writeInt32(3, sqnDelta);
        }
        if (sqnAgeLimit != 0) {
            out.writeInt32(4, sqnAgeLimit);
        }
        if (!rotation.isEmpty()) {
            out.writeBytes(5, rotation);
        }
        if (!xoring.isEmpty()) {
            out.writeBytes(6, xoring);
        }
    }

    /**
     * Any IOException from the coded stream is rethrown unchecked, so callers need no throws
     * clause. Each call serializes the message again.
     */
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

    public static AkaParam parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    public static AkaParam parseFrom(byte[] data) throws InvalidProtocolBufferException {
        Builder b = new Builder();
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            while (true) {
                // readTag returns 0 at the end of the input, which ends the loop.
                int tag = in.readTag();
                if (tag == 0) {
                    break;
                }
                // The low three bits hold the wire type, and shifting them off leaves the field
                // number: tag 0x12 (18) is field 2, and tag 0x18 (24) is field 3.
                switch (tag >>> 3) {
                    case 1:
                        // A repeated field 1 replaces the earlier key rather than merging with it;
                        // a repeated scalar field likewise keeps its last value.
                        b.key = SecretData.parseFrom(in.readByteArray());
                        break;
                    case 2:
                        b.opc = in.readBytes();
                        break;
                    case 3:
                        b.sqnDelta = in.readInt32();
                        break;
                    case 4:
                        b.sqnAgeLimit = in.readInt32();
                        break;
                    case 5:
                        b.rotation = in.readBytes();
                        break;
                    case 6:
                        b.xoring = in.readBytes();
                        break;
                    default:
                        // Unknown fields are skipped and not kept, so re-serializing a parsed
                        // message drops them. skipField returns false on an end-group tag, and
                        // parsing then stops with what has been read so far.
                        if (!in.skipField(tag)) {
                            return b.build();
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Parse errors pass through unchanged, and any other IOException is wrapped, so the
            // method throws one exception type.
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
        return b.build();
    }

    @Override
    public boolean equals(Object o) {
        // Because serialized bytes are compared, an absent key and a present default key are
        // unequal: only the present key writes field 1.
        return o instanceof AkaParam && java.util.Arrays.equals(toByteArray(), ((AkaParam) o).toByteArray());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(toByteArray());
    }

    @Override
    public String toString() {
        // The key and opc values are not printed.
        return "AkaParam{" + "sqn_delta=" + sqnDelta + ", " + "sqn_age_limit=" + sqnAgeLimit + ", " + "rotation=" + rotation + ", " + "xoring=" + xoring + "}";
    }

    public static final class Builder {
        /**
         * Fields start at the message defaults: no key, empty bytes and zero ints.
         */
        private SecretData key = null;
        private ByteString opc = ByteString.EMPTY;
        private int sqnDelta = 0;
        private int sqnAgeLimit = 0;
        private ByteString rotation = ByteString.EMPTY;
        private ByteString xoring = ByteString.EMPTY;

        private Builder() {
        }

        public Builder setKey(SecretData value) {
            // Null is refused here, so an absent key can only come from never setting one.
            if (value == null) {
                throw new NullPointerException();
            }
            key = value;
            return this;
        }

        public Builder setKey(SecretData.Builder value) {
            // Builds the given builder now; later changes to that builder do not reach this
            // message.
            key = value.build();
            return this;
        }

        public Builder setOpc(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            opc = value;
            return this;
        }

        public Builder setSqnDelta(int value) {
            sqnDelta = value;
            return this;
        }

        public Builder setSqnAgeLimit(int value) {
            sqnAgeLimit = value;
            return this;
        }

        public Builder setRotation(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            rotation = value;
            return this;
        }

        public Builder setXoring(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            xoring = value;
            return this;
        }

        public AkaParam build() {
            return new AkaParam(this);
        }
    }
}
