/*
 * Wraps an ordered list of AraParam entries as protobuf field 1, writing each entry as a nested
 * length-delimited message. parseFrom appends the entries in the order they appear. At build time
 * the Builder's list is copied into an unmodifiable one, so a built instance cannot change. equals
 * and hashCode compare the serialized bytes.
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
 * Card profile message AraProfile, kept in the protobuf wire format (fields 1 param).
 */
public final class AraProfile {
    private static final AraProfile DEFAULT_INSTANCE = new Builder().build();

    private final List<AraParam> param;

    private AraProfile(Builder b) {
        // Copying before wrapping detaches the instance from the builder: later addParam or
        // clearParam calls on the builder leave it unchanged. A caller that tries to change the
        // list from getParamList gets UnsupportedOperationException.
        this.param = Collections.unmodifiableList(new ArrayList<>(b.param));
    }

    public static AraProfile getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Builder toBuilder() {
        Builder b = new Builder();
        // The new builder gets its own list holding the same entries, so editing that builder does
        // not touch this instance.
        b.param.addAll(param);
        return b;
    }

    public List<AraParam> getParamList() {
        return param;
    }

    public int getParamCount() {
        return param.size();
    }

    /**
     * An index outside 0 to getParamCount()-1 throws IndexOutOfBoundsException.
     */
    public AraParam getParam(int index) {
        return param.get(index);
    }

    void writeTo(CodedOutputStream out) throws IOException {
        // Entries are written in list order, each as its own occurrence of field 1, even when an
        // entry's encoding is empty, so the entry count survives a round trip.
        for (AraParam item : param) {
            out.writeByteArray(1, item.toByteArray());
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

    public static AraProfile parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    public static AraProfile parseFrom(byte[] data) throws InvalidProtocolBufferException {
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
                        // Each occurrence adds one entry. A bad nested entry throws from
                        // AraParam.parseFrom and ends the whole parse.
                        b.param.add(AraParam.parseFrom(in.readByteArray()));
                        break;
                    default:
                        // Unknown fields are skipped and dropped from the result.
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
        // Two profiles are equal only when they hold matching entries in the same order.
        return o instanceof AraProfile && java.util.Arrays.equals(toByteArray(), ((AraProfile) o).toByteArray());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(toByteArray());
    }

    @Override
    public String toString() {
        return "AraProfile{" + "param=" + param + "}";
    }

    public static final class Builder {
        private List<AraParam> param = new ArrayList<>();

        private Builder() {
        }

        public Builder addParam(AraParam value) {
            param.add(value);
            return this;
        }

        public Builder addAllParam(Iterable<? extends AraParam> values) {
            for (AraParam value : values) {
                param.add(value);
            }
            return this;
        }

        public Builder clearParam() {
            param.clear();
            return this;
        }

        public AraProfile build() {
            return new AraProfile(this);
        }
    }
}
