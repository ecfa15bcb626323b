/*
 * Turns a SimProfile, optionally overridden by a country's PlmnInfo, into an encoded card-profile
 * string. makeProfile reads every field of the profile, swaps in the network fields from a
 * non-null PlmnInfo, and passes everything to makeProfileString. makeProfileString fills protobuf
 * builders for the USIM, UICC and authentication parts, serializes the CardProfile and encodes the
 * bytes with ProfileCodec. currentPlmnInfo looks up the current MCC's settings through a single
 * PlmnManager shared by all calls.
 */
package com.mobile.cos.fendevex.client.plmn;

import com.google.protobuf.ByteString;
import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.client.util.CountryCodes;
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

public class ProfileBuilder {

    /**
     * Created when the class is initialized from the application context, so CosApp must have its
     * context before ProfileBuilder is first used.
     */
    private static final PlmnManager plmnInfoProvider = new PlmnManager(CosApp.getAppContext());
    private static final String TAG = ProfileBuilder.class.getSimpleName() + "_cos";


    /**
     * Splits on commas without trimming, so "46000,46002" gives [46000, 46002] and a leading space
     * is kept. String.split drops trailing empty strings: "46000,," gives [46000], but ",46000"
     * gives ["", 46000]. Null or empty input gives an empty list, never null.
     */
    public static ArrayList<String> splitToList(String plmnStrWithDot) {

        ArrayList<String> plmnStrList = new ArrayList<>();
        if (plmnStrWithDot == null || plmnStrWithDot.isEmpty()) {
            // skip null or empty string
            return plmnStrList;
        }
        String plmnStrArray[] = plmnStrWithDot.split(",");
        for (int i = 0; i < plmnStrArray.length; i++) {
            plmnStrList.add(plmnStrArray[i]);
        }
        return plmnStrList;
    }


    /**
     * Returns null when the current MCC is empty; otherwise it returns whatever findPlmnInfo
     * returns for that MCC. The MCC string must be non-null, because isEmpty is called on it.
     */
    public static PlmnInfo currentPlmnInfo() {

        PlmnInfo plmnInfo = null;
        String currentMcc = CountryCodes.getVivoMcc();

        if (currentMcc.isEmpty()) {
            LogUtil.info(TAG, "CurrentMcc is empty");
            return plmnInfo;
        }

        plmnInfo = plmnInfoProvider.findPlmnInfo(currentMcc);
        return plmnInfo;
    }

    /**
     * With a non-null info, rat, hplmn, ehplmns, rplmn and fplmns come from info even when those
     * values are null or empty, and makeProfileString then leaves the null or empty ones unset.
     * oplmns is handled differently: only the first element of info's list is used, split on
     * commas, so ["46000,46001"] gives [46000, 46001]. The profile's own list stays when info has
     * no OPLMNs.
     */
    public static String makeProfile(SimProfile profile, PlmnInfo info) {
        LogUtil.info(TAG, "makeProfile()");
        String imsi = profile.getImsi();
        String ki = profile.getKi();
        String opc = profile.getOpc();
        String iccid = profile.getIccid();
        String acc = profile.getAcc();
        String spn = profile.getSpn();
        String apn = profile.getApn();
        int rat = profile.getRat();
        String hplmn = profile.getHplmn();
        List<String> ehplmns = profile.getEhplmns();
        String rplmn = profile.getRplmn();
        List<String> oplmns = profile.getOplmns();
        List<String> fplmns = profile.getFplmns();
        int simType = profile.getSimType();
        int secureEnvironment = profile.getSecurityMode();
        boolean shouldReconnect = profile.isPilot();
        long expirationTime = profile.getExpirationTime();

        if (null != info) {
            LogUtil.info(TAG, "makeProfile:plmnInfo not null!");
            rat = info.getRat();
            hplmn = info.getHplmn();
            ehplmns = info.getEhplmns();
            rplmn = info.getRplmn();
            if (null != info.getOplmns() && !info.getOplmns().isEmpty()) {
                oplmns = splitToList(info.getOplmns().get(0));
            }
            fplmns = info.getFplmns();
        }
        return makeProfileString(imsi, ki, opc, iccid, acc, spn, apn, rat, hplmn, ehplmns,
                rplmn, oplmns, fplmns, simType, secureEnvironment, shouldReconnect,
                expirationTime);
    }

    /**
     * A null or empty imsi, acc, spn, rplmn, hplmn, oplmns or fplmns is left unset in the USIM
     * part; EHPLMNs other than the HPLMN follow it in the HPLMN list. iccid, ki and opc are
     * always used, and protobuf setters reject null, so these three must be non-null.
     */
    public static String makeProfileString(String imsi, String ki, String opc, String iccid,
                                           String acc, String spn, String apn, int rat,
                                           String hplmn, List<String> ehplmns, String rplmn,
                                           List<String> oplmns, List<String> fplmns,
                                           int simType, int secureEnvironment,
                                           boolean shouldReconnect, long expirationTime) {
        LogUtil.info(TAG, "makeProfileStr()");

        List ehplmnEntries = new ArrayList<>();
        List oplmnEntries = new ArrayList<>();
        UsimProfile.Builder usimProfileBuild = UsimProfile.newBuilder();
        if (imsi != null && !imsi.isEmpty()) {
            usimProfileBuild.setImsi(imsi);
            LogUtil.info(TAG, "ii:");
        }

        if (acc != null && !acc.isEmpty()) {
            usimProfileBuild.setAcc(toByteString(acc));
            LogUtil.info(TAG, "acc:" + acc);
        }

        if (spn != null && !spn.isEmpty()) {
            usimProfileBuild.setSpn(spn);
            LogUtil.info(TAG, "spn:" + spn);
        }

        if (rplmn != null && !rplmn.isEmpty()) {
            usimProfileBuild.setRplmn(rplmn);
            LogUtil.info(TAG, "rplmn:" + rplmn);
        }

        if (hplmn != null && !hplmn.isEmpty()) {
            // MNC length is the HPLMN length minus the three MCC digits: "46001" gives 2 and
            // "310260" gives 3.
            int mncLength = hplmn.length() - 3;
            usimProfileBuild.setMncLen(mncLength);
            LogUtil.info(TAG, "mncLength:" + mncLength);
            List hplmnList = PlmnRatFactory.buildPlmnRatsForPlmn(hplmn, rat);
            usimProfileBuild.addAllHplmn(hplmnList);
            LogUtil.info(TAG, "hplmnList:" + hplmnList);
        }

        if (oplmns != null && !oplmns.isEmpty()) {
            // Each OPLMN gets entries built with the same rat used for the HPLMN.
            oplmnEntries = PlmnRatFactory.buildPlmnRatsForList(new ArrayList<String>(oplmns), rat);
            usimProfileBuild.addAllOplmn(oplmnEntries);
            LogUtil.info(TAG, "oplmns:" + oplmns);
        }

        if (fplmns != null && !fplmns.isEmpty()) {
            // FPLMNs are added as plain strings, without RAT entries.
            usimProfileBuild.addAllFplmn(fplmns);
            LogUtil.info(TAG, "fplmns:" + fplmns);
        }

        if (ehplmns != null && !ehplmns.isEmpty()) {
            for (String ehplmn : ehplmns) {
                // Skips null entries, empty entries and any entry equal to hplmn. For example,
                // with hplmn "46000" and ehplmns [46000, 46002], only 46002 gains entries.
                if (ehplmn != null && !ehplmn.isEmpty() && !ehplmn.equals(hplmn)) {
                    ehplmnEntries.addAll(PlmnRatFactory.buildPlmnRatsForPlmn(ehplmn, rat));
                }
            }
            usimProfileBuild.addAllHplmn(ehplmnEntries);
            LogUtil.info(TAG, "ehplmns:" + ehplmns);
        }


        UsimProfile usimProfile = usimProfileBuild.build();

        UiccProfile uiccProfile = UiccProfile.newBuilder().setIccid(iccid).build();

        // ki is hex-decoded and wrapped in SecretData with type ENCRYPTED. opc is hex-decoded the
        // same way and set directly on AkaParam.
        SecretData secretKey = SecretData.newBuilder()
                .setData(toByteString(ki))
                .setType(SecretData.DataType.ENCRYPTED).build();
        AkaParam akaParam = AkaParam.newBuilder().setKey(secretKey)
                .setOpc(toByteString(opc)).build();
        NaaProfile naaProfile = NaaProfile.newBuilder().setAkaParam(akaParam).build();
        // The parts are built first because a protobuf message is fixed once built, and
        // CardProfile takes the finished UICC, NAA and USIM messages.
        CardProfile cardProfile = CardProfile.newBuilder().setUiccProfile(uiccProfile)
                .setNaaProfile(naaProfile).setUsimProfile(usimProfile).build();
        byte[] profileData = cardProfile.toByteArray();

        return ProfileCodec.encode(profileData, 1);
    }

    /**
     * Copies the bytes that HexUtil decodes into a ByteString. It is used for acc, ki and opc, so
     * those strings must be hex text.
     */
    private static ByteString toByteString(String str) {
        return ByteString.copyFrom(HexUtil.hexToBytes(str));
    }

}
