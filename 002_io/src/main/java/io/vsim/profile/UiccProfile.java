/*
 * Holds a single iccid string as an immutable protobuf message under field number 1. An empty
 * iccid is the default and encodes to zero bytes. The default instance, a freshly built message
 * and a parse of an empty array therefore all compare equal.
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
 * Card profile message UiccProfile, kept in the protobuf wire format (fields 1 iccid).
 */
public final class UiccProfile {
    private static final UiccProfile DEFAULT_INSTANCE = new Builder().build();

    private final String iccid;

    private UiccProfile(Builder b) {
        this.iccid = b.iccid;
    }

    public static UiccProfile getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Builder toBuilder() {
        Builder b = new Builder();
        b.iccid = iccid;
        return b;
    }

    public String getIccid() {
        return iccid;
    }

    void writeTo(CodedOutputStream out) throws IOException {
        // Example: iccid "12" encodes as 0A 02 31 32, which is the tag for length-delimited field
        // 1, then the UTF-8 length, then the characters.
        if (!iccid.isEmpty()) {
            out.writeString(1, iccid);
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
            // Writing into a ByteArrayOutputStream does no real I/O, so the checked exception is
            // turned unchecked instead of being declared by toByteArray.
            throw new IllegalStateException(e);
        }
    }

    public ByteString toByteString() {
        return ByteString.copyFrom(toByteArray());
    }

    public static UiccProfile parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    public static UiccProfile parseFrom(byte[] data) throws InvalidProtocolBufferException {
        Builder b = new Builder();
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            // readTag returns 0 at the end of the input, which is the normal exit from this loop;
            // an end-group tag exits early through the default branch.
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    break;
                }
                switch (tag >>> 3) {
                    case 1:
                        // If field 1 appears more than once, the last value wins.
                        b.iccid = in.readStringRequireUtf8();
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
            // Other I/O failures from the stream are reported as InvalidProtocolBufferException,
            // so callers handle a single checked type.
            throw new InvalidProtocolBufferException(e);
        }
        return b.build();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UiccProfile && java.util.Arrays.equals(toByteArray(), ((UiccProfile) o).toByteArray());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(toByteArray());
    }

    @Override
    public String toString() {
        return "UiccProfile{" + "iccid=" + iccid + "}";
    }

    public static final class Builder {
        private String iccid = "";

        private Builder() {
        }

        public Builder setIccid(String value) {
            // Null is refused; set "" to clear the field.
            if (value == null) {
                throw new NullPointerException();
            }
            iccid = value;
            return this;
        }

        public UiccProfile build() {
            return new UiccProfile(this);
        }
    }
}
