/*
 * Turns the plain fields the app sends for an order's card into a CardProfile and returns it as
 * ProfileCodec mode 1 text. buildProfile fills the USIM part field by field, with HPLMN entries
 * first and each EHPLMN after them, and wraps the Ki and OPc as AKA parameters and the ICCID as
 * UICC data. replaceRplmn re-encodes an already decoded profile with a new RPLMN.
 */
package com.mobile.cos.fendevex.client.imsi;

import com.google.protobuf.ByteString;
import com.mobile.cos.fendevex.client.util.HexUtil;
import com.mobile.cos.fendevex.client.util.LogUtil;
import com.mobile.cos.fendevex.client.util.PlmnRatFactory;
import com.mobile.cos.fendevex.client.util.ProfileCodec;

import io.vsim.profile.AkaParam;
import io.vsim.profile.CardProfile;
import io.vsim.profile.NaaProfile;
import io.vsim.profile.SecretData;
import io.vsim.profile.UiccProfile;
import io.vsim.profile.UsimProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the stored profile string (ProfileCodec mode 1 of a CardProfile) of an order's card from
 * the fields the app sends, as ProfileBuilder does for pilot cards. The HPLMN is followed by the
 * EHPLMNs in the USIM's HPLMN list.
 */
public class IiProfileBuilder {
    private static final String TAG = "IiProfileBuilder_cos";

    /**
     * A null hex string becomes an empty ByteString.
     */
    private static ByteString toByteString(String hex) {
        return ByteString.copyFrom(HexUtil.hexToBytes(hex == null ? "" : hex));
    }

    public static String buildProfile(String imsi, String kiHex, String opc, String iccid, String acc,
                                      String msisdn, String apn, int rat, String spn, List<String> ehplmns,
                                      String hplmn, List<String> oplmns, List<String> fplmns, int authAlg,
                                      int regMode, boolean supportCall, long expiration, String capKey,
                                      String hashKey) {
        LogUtil.info(TAG, "buildProfile() authAlg = " + authAlg + " regMode = " + regMode);
        UsimProfile.Builder usim = UsimProfile.newBuilder();
        // Each optional field is set only when it is non-null and non-empty; otherwise it keeps
        // the protobuf default.
        if (imsi != null && !imsi.isEmpty()) {
            usim.setImsi(imsi);
        }
        if (acc != null && !acc.isEmpty()) {
            usim.setAcc(toByteString(acc));
        }
        if (spn != null && !spn.isEmpty()) {
            usim.setSpn(spn);
        }
        if (msisdn != null && !msisdn.isEmpty()) {
            usim.setMsisdn(msisdn);
        }
        if (hplmn != null && !hplmn.isEmpty()) {
            // The MNC length is the number of HPLMN digits after the 3-digit MCC: "00101" gives 2,
            // "001010" gives 3.
            usim.setMncLen(hplmn.length() - 3);
            usim.addAllHplmn(PlmnRatFactory.buildPlmnRatsForPlmn(hplmn, rat));
        }
        if (ehplmns != null) {
            for (String ehplmn : ehplmns) {
                // Null, empty and HPLMN-equal entries are skipped, so the HPLMN is not listed
                // twice; with no HPLMN, every non-empty EHPLMN is added.
                if (ehplmn != null && !ehplmn.isEmpty() && !ehplmn.equals(hplmn)) {
                    usim.addAllHplmn(PlmnRatFactory.buildPlmnRatsForPlmn(ehplmn, rat));
                }
            }
        }
        if (oplmns != null && !oplmns.isEmpty()) {
            usim.addAllOplmn(PlmnRatFactory.buildPlmnRatsForList(new ArrayList<>(oplmns), rat));
        }
        if (fplmns != null && !fplmns.isEmpty()) {
            // FPLMNs are stored as given, with no RAT attached.
            usim.addAllFplmn(fplmns);
        }
        // The Ki bytes are tagged ENCRYPTED; a null kiHex leaves the key data empty.
        SecretData key = SecretData.newBuilder().setData(toByteString(kiHex))
                .setType(SecretData.DataType.ENCRYPTED).build();
        AkaParam aka = AkaParam.newBuilder().setKey(key).setOpc(toByteString(opc)).build();
        // A null ICCID becomes an empty string, which Card treats as no ICCID, so its ICCID file
        // is left unwritten.
        CardProfile profile = CardProfile.newBuilder()
                .setUsimProfile(usim.build())
                .setUiccProfile(UiccProfile.newBuilder().setIccid(iccid == null ? "" : iccid).build())
                .setNaaProfile(NaaProfile.newBuilder().setAkaParam(aka).build())
                .build();
        return ProfileCodec.encode(profile.toByteArray(), 1);
    }

    /**
     * Protobuf messages are immutable, so the given profile is left as it is; a copy with the new
     * RPLMN is encoded the same way as the result of buildProfile.
     */
    public static String replaceRplmn(CardProfile profile, String rplmn) {
        UsimProfile usim = profile.getUsimProfile().toBuilder().setRplmn(rplmn).build();
        return ProfileCodec.encode(profile.toBuilder().setUsimProfile(usim).build().toByteArray(), 1);
    }
}
