/*
 * Carries one entry of three fields (permission bytes, a package name and signature bytes) and
 * converts it to and from protobuf bytes by hand. writeTo leaves out empty fields and toByteArray
 * wraps it, while parseFrom reads tags into a Builder that build() freezes. AraProfile writes and
 * parses a list of these entries as its field 1. equals and hashCode compare the serialized form.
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
 * Card profile message AraParam, kept in the protobuf wire format (fields 1 permission, 2 package_name, 3 signature).
 */
public final class AraParam {
    /**
     * All three fields are empty, so this instance serializes to zero bytes.
     */
    private static final AraParam DEFAULT_INSTANCE = new Builder().build();

    private final ByteString permission;
    /**
     * Never null: the builder starts it as the empty string, and setPackageName refuses null.
     */
    private final String packageName;
    private final ByteString signature;

    private AraParam(Builder b) {
        this.permission = b.permission;
        this.packageName = b.packageName;
        this.signature = b.signature;
    }

    public static AraParam getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Builder toBuilder() {
        Builder b = new Builder();
        b.permission = permission;
        b.packageName = packageName;
        b.signature = signature;
        return b;
    }

    public ByteString getPermission() {
        return permission;
    }

    public String getPackageName() {
        return packageName;
    }

    public ByteString getSignature() {
        return signature;
    }

    void writeTo(CodedOutputStream out) throws IOException {
        if (!permission.isEmpty()) {
            out.writeBytes(1, permission);
        }
        // An empty name is not written and parses back as empty, so an empty name and an unset
        // name are the same.
        if (!packageName.isEmpty()) {
            out.writeString(2, packageName);
        }
        if (!signature.isEmpty()) {
            out.writeBytes(3, signature);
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

    public static AraParam parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    public static AraParam parseFrom(byte[] data) throws InvalidProtocolBufferException {
        Builder b = new Builder();
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            while (true) {
                // A tag of zero marks the end of the input.
                int tag = in.readTag();
                if (tag == 0) {
                    break;
                }
                // The field number is the tag without its three wire-type bits, so tag 0x12 is
                // field 2.
                switch (tag >>> 3) {
                    case 1:
                        b.permission = in.readBytes();
                        break;
                    case 2:
                        // Invalid UTF-8 in the name makes this throw
                        // InvalidProtocolBufferException rather than produce a damaged string.
                        b.packageName = in.readStringRequireUtf8();
                        break;
                    case 3:
                        b.signature = in.readBytes();
                        break;
                    default:
                        // Unknown fields are skipped and not kept. On an end-group tag, skipField
                        // returns false and parsing stops.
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
        // Two entries are equal when all three of their fields match, because their serialized
        // bytes are then identical.
        return o instanceof AraParam && java.util.Arrays.equals(toByteArray(), ((AraParam) o).toByteArray());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(toByteArray());
    }

    @Override
    public String toString() {
        return "AraParam{" + "permission=" + permission + ", " + "package_name=" + packageName + ", " + "signature=" + signature + "}";
    }

    public static final class Builder {
        private ByteString permission = ByteString.EMPTY;
        private String packageName = "";
        private ByteString signature = ByteString.EMPTY;

        private Builder() {
        }

        public Builder setPermission(ByteString value) {
            // Every setter refuses null, so the getters never return null.
            if (value == null) {
                throw new NullPointerException();
            }
            permission = value;
            return this;
        }

        public Builder setPackageName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            packageName = value;
            return this;
        }

        public Builder setSignature(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            signature = value;
            return this;
        }

        /**
         * The built entry takes the current field values. ByteString and String are immutable, so
         * later setter calls on the builder do not change it.
         */
        public AraParam build() {
            return new AraParam(this);
        }
    }
}
