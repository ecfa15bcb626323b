/*
 * Bundles up to four sub-messages (UsimProfile, UiccProfile, NaaProfile and AraProfile) as
 * protobuf fields 1 to 4, each a nested length-delimited message. Presence is tracked by null: the
 * has methods report it, and the getters fall back to each type's default instance. writeTo writes
 * each present sub-message in field order through that sub-message's own toByteArray. parseFrom
 * hands each nested byte block to the matching type's parseFrom, so both writing and parsing
 * recurse down the tree. equals and hashCode compare the full serialized form.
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
 * Card profile message CardProfile, kept in the protobuf wire format (fields 1 usim_profile, 2 uicc_profile, 3 naa_profile, 4 ara_profile).
 */
public final class CardProfile {
    /**
     * No sub-message is present, so this instance serializes to zero bytes and every has method
     * returns false.
     */
    private static final CardProfile DEFAULT_INSTANCE = new Builder().build();

    /**
     * Each sub-message field is null when absent.
     */
    private final UsimProfile usimProfile;
    private final UiccProfile uiccProfile;
    private final NaaProfile naaProfile;
    private final AraProfile araProfile;

    private CardProfile(Builder b) {
        this.usimProfile = b.usimProfile;
        this.uiccProfile = b.uiccProfile;
        this.naaProfile = b.naaProfile;
        this.araProfile = b.araProfile;
    }

    public static CardProfile getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Builder toBuilder() {
        Builder b = new Builder();
        b.usimProfile = usimProfile;
        b.uiccProfile = uiccProfile;
        b.naaProfile = naaProfile;
        b.araProfile = araProfile;
        return b;
    }

    public boolean hasUsimProfile() {
        return usimProfile != null;
    }

    public UsimProfile getUsimProfile() {
        // The default instance stands in for an absent field, so chained reads on an empty profile
        // do not fail; use hasUsimProfile to tell an absent field from a default one.
        return usimProfile != null ? usimProfile : UsimProfile.getDefaultInstance();
    }

    public boolean hasUiccProfile() {
        return uiccProfile != null;
    }

    public UiccProfile getUiccProfile() {
        return uiccProfile != null ? uiccProfile : UiccProfile.getDefaultInstance();
    }

    public boolean hasNaaProfile() {
        return naaProfile != null;
    }

    public NaaProfile getNaaProfile() {
        return naaProfile != null ? naaProfile : NaaProfile.getDefaultInstance();
    }

    public boolean hasAraProfile() {
        return araProfile != null;
    }

    public AraProfile getAraProfile() {
        return araProfile != null ? araProfile : AraProfile.getDefaultInstance();
    }

    void writeTo(CodedOutputStream out) throws IOException {
        // A present sub-message is written even if its own encoding is empty, which keeps it
        // present after a round trip.
        if (usimProfile != null) {
            out.writeByteArray(1, usimProfile.toByteArray());
        }
        if (uiccProfile != null) {
            out.writeByteArray(2, uiccProfile.toByteArray());
        }
        if (naaProfile != null) {
            out.writeByteArray(3, naaProfile.toByteArray());
        }
        if (araProfile != null) {
            out.writeByteArray(4, araProfile.toByteArray());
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

    public static CardProfile parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    public static CardProfile parseFrom(byte[] data) throws InvalidProtocolBufferException {
        Builder b = new Builder();
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            while (true) {
                // A tag of zero marks the end of the input.
                int tag = in.readTag();
                if (tag == 0) {
                    break;
                }
                // Dropping the three wire-type bits gives the field number: tag 0x22 (34) is field
                // 4, the AraProfile.
                switch (tag >>> 3) {
                    case 1:
                        // A repeated field replaces the earlier sub-message rather than merging
                        // with it. Any exception from the nested parseFrom ends the whole parse.
                        b.usimProfile = UsimProfile.parseFrom(in.readByteArray());
                        break;
                    case 2:
                        b.uiccProfile = UiccProfile.parseFrom(in.readByteArray());
                        break;
                    case 3:
                        b.naaProfile = NaaProfile.parseFrom(in.readByteArray());
                        break;
                    case 4:
                        b.araProfile = AraProfile.parseFrom(in.readByteArray());
                        break;
                    default:
                        // Unknown fields are skipped and not kept, so a parsed profile
                        // re-serializes without them. An end-group tag stops parsing early,
                        // keeping the fields read so far.
                        if (!in.skipField(tag)) {
                            return b.build();
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            // Wrapping gives callers one exception type for every read failure.
            throw new InvalidProtocolBufferException(e);
        }
        return b.build();
    }

    @Override
    public boolean equals(Object o) {
        // Serializing both sides recurses through all the nested messages on each call, so the
        // cost of equality and hashing grows with the size of the profile.
        return o instanceof CardProfile && java.util.Arrays.equals(toByteArray(), ((CardProfile) o).toByteArray());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(toByteArray());
    }

    @Override
    public String toString() {
        // Nested messages print through their own toString. Absent ones print as null, unlike what
        // the getters return.
        return "CardProfile{" + "usim_profile=" + usimProfile + ", " + "uicc_profile=" + uiccProfile + ", " + "naa_profile=" + naaProfile + ", " + "ara_profile=" + araProfile + "}";
    }

    public static final class Builder {
        private UsimProfile usimProfile = null;
        private UiccProfile uiccProfile = null;
        private NaaProfile naaProfile = null;
        private AraProfile araProfile = null;

        private Builder() {
        }

        public Builder setUsimProfile(UsimProfile value) {
            // Null is refused, so a field can only be absent if it was never set.
            if (value == null) {
                throw new NullPointerException();
            }
            usimProfile = value;
            return this;
        }

        public Builder setUsimProfile(UsimProfile.Builder value) {
            // Builds the nested builder now; later changes to that builder do not reach this
            // profile.
            usimProfile = value.build();
            return this;
        }

        public Builder setUiccProfile(UiccProfile value) {
            if (value == null) {
                throw new NullPointerException();
            }
            uiccProfile = value;
            return this;
        }

        public Builder setUiccProfile(UiccProfile.Builder value) {
            uiccProfile = value.build();
            return this;
        }

        public Builder setNaaProfile(NaaProfile value) {
            if (value == null) {
                throw new NullPointerException();
            }
            naaProfile = value;
            return this;
        }

        public Builder setNaaProfile(NaaProfile.Builder value) {
            naaProfile = value.build();
            return this;
        }

        public Builder setAraProfile(AraProfile value) {
            if (value == null) {
                throw new NullPointerException();
            }
            araProfile = value;
            return this;
        }

        public Builder setAraProfile(AraProfile.Builder value) {
            araProfile = value.build();
            return this;
        }

        public CardProfile build() {
            // The built profile keeps references to the sub-messages set on this builder.
            return new CardProfile(this);
        }
    }
}
