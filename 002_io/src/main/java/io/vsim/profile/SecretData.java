/*
 * Wraps a byte payload (field 1) plus a DataType tag (field 2) as an immutable protobuf message.
 * The tag is kept twice: once as the DataType constant that callers read and once as the raw int
 * that is actually serialized. A number the enum does not know is therefore reported as
 * UNRECOGNIZED yet still written back unchanged. The Builder keeps both copies in step through
 * setType, and parseFrom fills both from the wire.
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
 * Card profile message SecretData, kept in the protobuf wire format (fields 1 data, 2 type).
 */
public final class SecretData {
    private static final SecretData DEFAULT_INSTANCE = new Builder().build();

    /**
     * PLAIN is number 0, which writeTo treats as the unset value; UNRECOGNIZED stands for any
     * number that no other constant has.
     */
    public enum DataType {
        PLAIN(0), ENCRYPTED(1), RKB_ENCRYPTION(2), UNRECOGNIZED(-1);

        private final int value;

        DataType(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * Scans the four constants in order. Any unmatched number, such as 7, yields UNRECOGNIZED,
         * and -1 matches UNRECOGNIZED directly.
         */
        public static DataType forNumber(int value) {
            for (DataType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNRECOGNIZED;
        }
    }

    private final ByteString data;
    private final DataType type;
    /**
     * The raw enum number as it was read or set. writeTo uses this value, not type, so unknown
     * numbers round-trip.
     */
    private final int typeValue;

    private SecretData(Builder b) {
        this.data = b.data;
        this.type = b.type;
        this.typeValue = b.typeValue;
    }

    public static SecretData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Builder toBuilder() {
        Builder b = new Builder();
        b.data = data;
        b.type = type;
        b.typeValue = typeValue;
        return b;
    }

    public ByteString getData() {
        return data;
    }

    public DataType getType() {
        return type;
    }

    void writeTo(CodedOutputStream out) throws IOException {
        if (!data.isEmpty()) {
            out.writeBytes(1, data);
        }
        // Zero is PLAIN, so a PLAIN message omits field 2 and parses back as PLAIN from the
        // Builder default. ENCRYPTED writes 10 01: tag (2 << 3) | 0 for a varint, then the value
        // 1.
        if (typeValue != 0) {
            out.writeEnum(2, typeValue);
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

    public static SecretData parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    public static SecretData parseFrom(byte[] data) throws InvalidProtocolBufferException {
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
                        b.data = in.readBytes();
                        break;
                    case 2:
                        // Example: a value of 5 stores typeValue 5 and type UNRECOGNIZED. Messages
                        // carrying 5 and 6 both report UNRECOGNIZED but are not equal, because
                        // equals compares their encodings.
                        b.typeValue = in.readEnum();
                        b.type = DataType.forNumber(b.typeValue);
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
        return o instanceof SecretData && java.util.Arrays.equals(toByteArray(), ((SecretData) o).toByteArray());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(toByteArray());
    }

    @Override
    public String toString() {
        // Prints the enum constant, so an unknown number shows here as UNRECOGNIZED even though
        // the encoding keeps the number.
        return "SecretData{" + "data=" + data + ", " + "type=" + type + "}";
    }

    public static final class Builder {
        private ByteString data = ByteString.EMPTY;
        private DataType type = DataType.PLAIN;
        private int typeValue = DataType.PLAIN.getNumber();

        private Builder() {
        }

        public Builder setData(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            data = value;
            return this;
        }

        public Builder setType(DataType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Both fields are updated together so that getType and the serialized number cannot
            // disagree.
            type = value;
            typeValue = value.getNumber();
            return this;
        }

        public SecretData build() {
            return new SecretData(this);
        }
    }
}
