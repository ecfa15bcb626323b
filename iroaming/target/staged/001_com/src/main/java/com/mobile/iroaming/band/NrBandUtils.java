package com.mobile.iroaming.band;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import vivo.util.VLog;

/**
 * Decodes the +EPBSEH reply into NR band names.
 */
public class NrBandUtils {

    /**
     * Groups 6, 7 and 8 read mask words 6 to 8, with 32 bits each, giving N1 to N32, N33 to N64
     * and N65 to N96.
     */
    private static ArrayList<BandEntry> buildNrBandList() {
        ArrayList<BandEntry> entries = new ArrayList<>();
        for (int i = 0; i < 0x1 << 5; i++) {
            entries.add(new BandEntry(false, 6, i, "N" + (i + 1)));
        }

        for (int i = 0; i < 0x1 << 5; i++) {
            entries.add(new BandEntry(false, 7, i, "N" + (i + 33)));
        }

        for (int i = 0; i < 0x1 << 5; i++) {
            entries.add(new BandEntry(false, 8, i, "N" + (i + 65)));
        }

        return entries;
    }

    public static String parseNrBands(String[] response) {
        StringBuilder nrBands = new StringBuilder();
        if (response == null) {
            return "";
        }
        for (String setMode : response) {
            if (setMode == null) {
                continue;
            }
            // Unlike the +VOSBD parse, results from every line are appended, not replaced.
            String bandVaule = setMode.substring("+EPBSEH:".length());
            if (TextUtils.isEmpty(bandVaule)) {
                continue;
            }
            // Always returns 11 words, so indices 6 to 8 exist even for a short reply.
            long[] supportedNetworkModeMask = hexToDecArray(bandVaule);
            String nrBand = "";
            ArrayList<BandEntry> bandEntries = buildNrBandList();
            for (BandEntry band : bandEntries) {
                switch (band.group) {
                    case 6:
                    case 7:
                    case 8:
                        if ((supportedNetworkModeMask[band.group] & (1L << band.bit)) == 0L) {
                            band.enabled = false;
                        } else {
                            band.enabled = true;
                        }
                        break;
                }
                switch (band.group) {
                    case 6:
                    case 7:
                    case 8:
                        if (band.enabled) {
                            nrBand += band.name + ",";
                        }
                        break;
                }
            }
            nrBands.append(nrBand);
        }
        Log.d("MtkBandUtils", "mtk nrband = " + nrBands);
        return nrBands.toString();
    }

    /**
     * Quotes are stripped and the string is split on commas. With five or more fields, only the
     * first four are read. A parse error keeps the words already decoded and leaves the rest as 0.
     */
    private static long[] hexToDecArray(String band) {
        String[] hexStrings = band.trim().replace("\"", "").split(",");
        long[] decMask = new long[11];
        try {
            int size = hexStrings.length;
            if (hexStrings.length >= 5) {
                size = 4;
            }
            for (int i = 0, startIndex = 0; i < size; i++) {
                // Exactly 8 hex digits go straight to word i and leave startIndex untouched.
                if (hexStrings[i].length() == 8) {
                    decMask[i] = Long.parseLong(hexStrings[i], 16);
                    continue;
                }
                // Padding is on the right, so "1F" becomes "1F000000", which sets bits 24 to 28
                // rather than 0 to 4.
                if (hexStrings[i].length() % 8 != 0) {
                    StringBuilder hexStringBuilder = new StringBuilder(hexStrings[i]);
                    for (int j = 0; j < 8 - hexStrings[i].length() % 8; j++) {
                        hexStringBuilder.append(0);
                    }
                    hexStrings[i] = hexStringBuilder.toString();
                }
                // Example: a 16-digit field 2 fills words 2 and 3 and leaves startIndex at 4. A
                // 24-digit field 3 then jumps to 6 and fills words 6, 7 and 8. Writes past index
                // 10 throw and are caught below.
                startIndex = (startIndex >= 4) ? 6 : i;
                // 4bytes 一组解析，多组依次存入
                for (int j = 0; j < hexStrings[i].length(); j += 8, startIndex++) {
                    decMask[startIndex] = Long.parseLong(hexStrings[i].substring(j, j + 8), 16);
                }
            }
        } catch (Exception e) {
            VLog.d("MtkBandUtils", "transferHexToDec exception" + e);
        }
        return decMask;
    }
}
