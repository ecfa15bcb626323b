/*
 * Builds lists of PlmnRat protobuf messages that pair a PLMN string with fixed two-byte RAT
 * values, either for one PLMN or for each entry of a list. buildPlmnRats chooses the entries by
 * type, and both public methods collect its results into a new list in input order.
 */
package com.mobile.cos.fendevex.client.util;

import com.google.protobuf.ByteString;

import io.vsim.profile.PlmnRat;

import java.util.ArrayList;
import java.util.List;

public class PlmnRatFactory {

    /**
     * Type 2 gives the 3G then 2G entries, type 3 gives 4G, 3G and 2G, and any other value gives
     * only 2G; for example two PLMNs with type 2 produce four entries.
     */
    private static List<PlmnRat> buildPlmnRats(String plmn, int type) {
        PlmnRat plmn_rat_4g = PlmnRat.newBuilder().setPlmn(plmn).setRat(hexToByteString("4000")).build();
        PlmnRat plmn_rat_3g = PlmnRat.newBuilder().setPlmn(plmn).setRat(hexToByteString("8000")).build();
        PlmnRat plmn_rat_2g = PlmnRat.newBuilder().setPlmn(plmn).setRat(hexToByteString("0080")).build();
        List<PlmnRat> plmnRatList = new ArrayList<PlmnRat>();
        if (type == 2) {
            plmnRatList.add(plmn_rat_3g);
            plmnRatList.add(plmn_rat_2g);
        } else if (type == 3) {
            plmnRatList.add(plmn_rat_4g);
            plmnRatList.add(plmn_rat_3g);
            plmnRatList.add(plmn_rat_2g);
        } else {
            plmnRatList.add(plmn_rat_2g);
        }
        return plmnRatList;
    }

    public static List<PlmnRat> buildPlmnRatsForList(ArrayList<String> plmnList, int type) {
        List<PlmnRat> plmnRatList = new ArrayList<PlmnRat>();
        for (int i = 0; i < plmnList.size(); i++) {
            plmnRatList.addAll(buildPlmnRats(plmnList.get(i), type));
        }
        return plmnRatList;
    }

    public static List<PlmnRat> buildPlmnRatsForPlmn(String plmn, int type) {
        List<PlmnRat> plmnRatList = new ArrayList<PlmnRat>();
        plmnRatList.addAll(buildPlmnRats(plmn, type));
        return plmnRatList;
    }

    private static ByteString hexToByteString(final String hex) {
        // HexUtil turns "0080" into the bytes {0x00, 0x80}, which copyFrom wraps as a ByteString.
        return ByteString.copyFrom(HexUtil.hexToBytes(hex));
    }
}
