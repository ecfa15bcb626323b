/*
 * Builds the USIM application file tree from a subscriber profile. create first adds the fixed
 * EFs, then writes the profile-derived EFs through put, which replaces any fixed child with the
 * same file ID, so profile data wins over defaults. The static encoders turn profile strings into
 * EF byte layouts: swapped-nibble BCD, three-byte PLMN codes, padded lists and text.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;
import io.vsim.profile.PlmnRat;
import io.vsim.profile.UsimProfile;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The USIM application (ADF, file ID 7FFF) of a card: the fixed EFs of this package plus the EFs
 * the profile fills (IMSI, administrative data, SPN, PLMN lists, ACC, MSISDN, SMSP, location
 * information, keys), coded as ETSI TS 131 102 chapter 4.2 describes.
 */
public final class UsimApplication extends SimFile {
    /** AID of the USIM application (3GPP RID, application code 1002). */
    public static final OctetString USIM_AID = OctetString.of("A0 00 00 00 87 10 02 FF FF FF FF 89 06 19 00 00");

    private UsimApplication(SimFile parent) {
        this.fileId = 0x7FFF;
        this.dfName = USIM_AID;
        this.structure = FileType.ADF;
        this.sharing = AccessCondition.SHAREABLE;
        this.securityAttributes = OctetString.of("2F06 02");
        this.parent = parent;
    }

    /** A transparent or linear fixed EF whose contents come from the profile. */
    static final class ProfileFile extends SimFile {
        /**
         * Transparent variant: the content is a single byte string in data.
         */
        ProfileFile(SimFile parent, int fileId, int sfi, OctetString data) {
            this.fileId = (short) fileId;
            this.shortFileIdentifier = (byte) sfi;
            this.structure = FileType.EF;
            this.sharing = AccessCondition.SHAREABLE;
            this.recordType = FileStructure.TRANSPARENT;
            this.securityAttributes = OctetString.of("6F06 01");
            this.parent = parent;
            this.data = data;
        }

        /**
         * Linear fixed variant: each array element is one record, in order.
         */
        ProfileFile(SimFile parent, int fileId, int sfi, OctetString[] records) {
            this.fileId = (short) fileId;
            this.shortFileIdentifier = (byte) sfi;
            this.structure = FileType.EF;
            this.sharing = AccessCondition.SHAREABLE;
            this.recordType = FileStructure.LINEAR_FIXED;
            this.securityAttributes = OctetString.of("6F06 01");
            this.parent = parent;
            this.records = records;
        }
    }

    public static UsimApplication create(SimFile parent, UsimProfile profile) {
        UsimApplication adf = new UsimApplication(parent);
        // Fixed files go in first so the profile files written below by put can replace any with
        // the same ID.
        List<SimFile> c = adf.children;
        c.add(CardFile28422.create(adf));
        c.add(CardFile28449.create(adf));
        c.add(CardFile28452.create(adf));
        c.add(CardFile28453.create(adf));
        c.add(CardFile28454.create(adf));
        c.add(CardFile28455.create(adf));
        c.add(CardFile28456.create(adf));
        c.add(CardFile28457.create(adf));
        c.add(CardFile28459.create(adf));
        c.add(CardFile28460.create(adf));
        c.add(CardFile28461.create(adf));
        c.add(CardFile28462.create(adf));
        c.add(CardFile28466.create(adf));
        c.add(CardFile28467.create(adf));
        c.add(CardFile28471.create(adf));
        c.add(CardFile28481.create(adf));
        c.add(CardFile28482.create(adf));
        c.add(CardFile28483.create(adf));
        c.add(CardFile28486.create(adf));
        c.add(CardFile28487.create(adf));
        c.add(CardFile28489.create(adf));
        c.add(CardFile28505.create(adf));
        c.add(BlankEightByteFile.create(adf));
        c.add(ConfigBlobFile.create(adf));
        c.add(FfPairFile.create(adf));
        c.add(FfQuadFile.create(adf));
        c.add(RecordArrayFile.create(adf));
        c.add(RecordFile.create(adf));
        c.add(SingleZeroByteFile.create(adf));
        c.add(SingleZeroFile.create(adf));
        c.add(TenZeroFileA.create(adf));
        c.add(TenZeroFileB.create(adf));
        c.add(ThreeZeroFile.create(adf));
        c.add(VersionBytesFile.create(adf));

        String imsi = profile.getImsi();
        // A profile MNC length of 0 falls back to 2 digits.
        int mncLen = profile.getMncLen() == 0 ? 2 : profile.getMncLen();
        // Home PLMN is the first HPLMN entry, else the first 3 + MNC-length IMSI digits, else
        // empty; for IMSI 001010123456789 with MNC length 2 it is 00101.
        String home = profile.getHplmnCount() > 0 ? profile.getHplmn(0).getPlmn()
                : imsi.length() >= 3 + mncLen ? imsi.substring(0, 3 + mncLen) : "";
        // The registered PLMN falls back to home when the profile gives none; it feeds the three
        // location files below.
        String registered = profile.getRplmn().isEmpty() ? home : profile.getRplmn();

        put(adf, new ProfileFile(adf, 0x6F07, 0x07, encodeImsi(imsi)));
        // Four bytes: three zero bytes, then the MNC length, again defaulting to 2.
        put(adf, new ProfileFile(adf, 0x6FAD, 0x03,
                OctetString.of(new byte[]{0, 0, 0, (byte) (profile.getMncLen() == 0 ? 2 : profile.getMncLen())})));
        // Written only for a non-empty name; otherwise any fixed file with that ID is kept.
        if (!profile.getSpn().isEmpty()) {
            put(adf, new ProfileFile(adf, 0x6F46, 0, encodeSpn(profile.getSpn())));
        }
        // PLMN lists are padded with empty entries to a minimum count: 1 for HPLMN, 8 for OPLMN, 4
        // for FPLMN; longer lists are kept whole.
        put(adf, new ProfileFile(adf, 0x6F62, 0x13, encodePlmnRats(profile.getHplmnList(), 1)));
        put(adf, new ProfileFile(adf, 0x6F61, 0x11, encodePlmnRats(profile.getOplmnList(), 8)));
        put(adf, new ProfileFile(adf, 0x6F7B, 0x0D, encodePlmns(profile.getFplmnList(), 4)));
        // ACC defaults to bytes 00 01 when the profile has none.
        put(adf, new ProfileFile(adf, 0x6F78, 0x06,
                profile.getAcc().isEmpty() ? OctetString.of("00 01") : OctetString.of(profile.getAcc())));
        put(adf, new ProfileFile(adf, 0x6F31, 0x12, OctetString.of("00")));
        // MSISDN is written as a single-record linear fixed file, even for an empty number.
        put(adf, new ProfileFile(adf, 0x6F40, 0, new OctetString[]{encodeMsisdn(profile.getMsisdn())}));
        if (!profile.getSmsp().isEmpty()) {
            put(adf, new ProfileFile(adf, 0x6F42, 0, new OctetString[]{OctetString.of(profile.getSmsp())}));
        }
        // The same three-byte PLMN code goes into all three location files, after 4, 7 and 12
        // leading FF bytes respectively.
        OctetString lai = encodePlmn(registered);
        put(adf, new ProfileFile(adf, 0x6F7E, 0x0B, OctetString.newBuilder()
                .append("FF FF FF FF").append(lai).append("FF FE 00 01").build()));
        put(adf, new ProfileFile(adf, 0x6F73, 0x0C, OctetString.newBuilder()
                .append("FF FF FF FF FF FF FF").append(lai).append("FF FE FF 01").build()));
        put(adf, new ProfileFile(adf, 0x6FE3, 0x1E, OctetString.newBuilder()
                .append("FF FF FF FF FF FF FF FF FF FF FF FF").append(lai).append("FF FE 01").build()));
        // Both files get the same content: byte 07 followed by FF padding.
        put(adf, new ProfileFile(adf, 0x6F08, 0x08, OctetString.of("07").pad((byte) 0xFF, 32)));
        put(adf, new ProfileFile(adf, 0x6F09, 0x09, OctetString.of("07").pad((byte) 0xFF, 32)));
        put(adf, new ProfileFile(adf, 0x6F5B, 0x0F, OctetString.of("F0 00 00 F0 00 00")));
        put(adf, new ProfileFile(adf, 0x6F5C, 0x10, OctetString.of("FF FF FF")));
        return adf;
    }

    /** Adds the file, replacing a fixed file with the same ID. */
    private static void put(SimFile adf, SimFile file) {
        // Linear search by file ID; only the first match is replaced, in place, so child order is
        // kept.
        for (int i = 0; i < adf.children.size(); i++) {
            if (adf.children.get(i).fileId == file.fileId) {
                adf.children.set(i, file);
                return;
            }
        }
        adf.children.add(file);
    }

    static OctetString encodeImsi(String imsi) {
        byte[] out = new byte[9];
        java.util.Arrays.fill(out, (byte) 0xFF);
        if (imsi.isEmpty()) {
            return OctetString.of(out);
        }
        // A leading nibble is added, 9 for an odd digit count and 1 for even, so the digits fill
        // whole bytes.
        String digits = (imsi.length() % 2 == 1 ? "9" : "1") + imsi;
        // First byte is the count of bytes the digits fill; 15 IMSI digits plus the nibble make
        // 16, so 8.
        out[0] = (byte) ((digits.length() + 1) / 2);
        for (int i = 0; i < digits.length(); i++) {
            int d = Character.digit(digits.charAt(i), 16);
            int index = 1 + i / 2;
            // At most 8 bytes of digits fit after the length byte; further digits are dropped.
            if (index >= out.length) {
                break;
            }
            // Even positions take the low nibble and odd ones the high, so 9 then 0 yields byte
            // 09.
            if (i % 2 == 0) {
                out[index] = (byte) ((out[index] & 0xF0) | d);
            } else {
                out[index] = (byte) ((out[index] & 0x0F) | (d << 4));
            }
        }
        return OctetString.of(out);
    }

    /** Swapped-nibble BCD padded with F, as the ICCID and dialling numbers are coded. */
    public static OctetString encodeBcd(String digits, int length) {
        byte[] out = new byte[length];
        java.util.Arrays.fill(out, (byte) 0xFF);
        // Stops at the end of the string or after length bytes; unused bytes stay FF, so 1234 in 3
        // bytes gives 21 43 FF.
        for (int i = 0; i < digits.length() && i / 2 < length; i++) {
            int d = Character.digit(digits.charAt(i), 16);
            // A character that is not a hex digit is written as F.
            if (d < 0) {
                d = 0xF;
            }
            if (i % 2 == 0) {
                out[i / 2] = (byte) ((out[i / 2] & 0xF0) | d);
            } else {
                out[i / 2] = (byte) ((out[i / 2] & 0x0F) | (d << 4));
            }
        }
        return OctetString.of(out);
    }

    /** MCC1 MCC2 | MNC3 MCC3 | MNC2 MNC1 (TS 24.008 10.5.1.3). */
    static OctetString encodePlmn(String plmn) {
        // A null or shorter-than-5 PLMN encodes as FF FF FF.
        if (plmn == null || plmn.length() < 5) {
            return OctetString.of("FF FF FF");
        }
        int[] d = new int[6];
        for (int i = 0; i < 6; i++) {
            // A five-digit PLMN gets F as its sixth digit; 00101 encodes as 00 F1 10.
            d[i] = i < plmn.length() ? Character.digit(plmn.charAt(i), 10) : 0xF;
        }
        return OctetString.of(new byte[]{
                (byte) ((d[1] << 4) | d[0]),
                (byte) ((d[5] << 4) | d[2]),
                (byte) ((d[4] << 4) | d[3])});
    }

    static OctetString encodePlmns(List<String> plmns, int minEntries) {
        OctetString.Builder builder = OctetString.newBuilder();
        int n = 0;
        for (String plmn : plmns) {
            builder.append(encodePlmn(plmn));
            n++;
        }
        // Adds FF FF FF entries until minEntries is reached; a list already that long gets none.
        for (; n < minEntries; n++) {
            builder.append("FF FF FF");
        }
        return builder.build();
    }

    static OctetString encodePlmnRats(List<PlmnRat> plmnRats, int minEntries) {
        OctetString.Builder builder = OctetString.newBuilder();
        int n = 0;
        for (PlmnRat plmnRat : plmnRats) {
            builder.append(encodePlmn(plmnRat.getPlmn()));
            // Each entry is 5 bytes: the PLMN code and the RAT bytes, used only when there are
            // exactly 2, otherwise 00 00.
            builder.append(plmnRat.getRat().size() == 2 ? OctetString.of(plmnRat.getRat()) : OctetString.of("00 00"));
            n++;
        }
        for (; n < minEntries; n++) {
            builder.append("FF FF FF 00 00");
        }
        return builder.build();
    }

    static OctetString encodeSpn(String spn) {
        // US-ASCII encoding replaces characters outside that set with '?', and names over 16 bytes
        // are cut to 16.
        byte[] text = spn.getBytes(StandardCharsets.US_ASCII);
        OctetString name = OctetString.of(text.length > 16 ? java.util.Arrays.copyOf(text, 16) : text);
        // A 01 byte precedes the name, then FF padding by 16 minus the name length.
        return OctetString.of("01").add(name).pad((byte) 0xFF, 16 - name.length());
    }

    static OctetString encodeMsisdn(String msisdn) {
        OctetString alpha = OctetString.EMPTY.pad((byte) 0xFF, 14);
        if (msisdn == null || msisdn.isEmpty()) {
            // An empty or null number gives 28 FF bytes.
            return alpha.add(OctetString.EMPTY.pad((byte) 0xFF, 14));
        }
        boolean international = msisdn.startsWith("+");
        String digits = international ? msisdn.substring(1) : msisdn;
        OctetString number = encodeBcd(digits, 10);
        // Length byte counts the TON/NPI byte plus the BCD bytes: +4912345 has 7 digits, so 1 + 4
        // = 5, with 91 for the leading + and 81 otherwise.
        return alpha.add(OctetString.of(new byte[]{(byte) (1 + (digits.length() + 1) / 2),
                (byte) (international ? 0x91 : 0x81)})).add(number).add(OctetString.of("FF FF"));
    }
}
