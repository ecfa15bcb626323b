package com.mobile.iroaming.band;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Reads the supported bands with AT commands on phone slot 0 through a reflective telephony call.
 * Results stay "" until a response parses.
 */
public class MtkBandUtils {
    private static final String TAG = "MtkBandUtils";

    private static String gsmBand = "";

    private static String lteBand = "";

    private static String tdsCdmaBand = "";

    private static String wcdmaBand = "";

    private static String cdmaBand = "";

    private static String nrBand = "";

    public static String getGsmBand() {
        return gsmBand;
    }

    public static String getLteBand() {
        return lteBand;
    }

    /**
     * Groups 0 to 4 index +VOSBD fields 0 to 4. Unlisted bits, such as GSM bits 0 and 2, are
     * ignored. List order becomes output order. A fresh list is built each time because parsing
     * mutates enabled.
     */
    private static ArrayList<BandEntry> buildBandList() {
        ArrayList<BandEntry> entries = new ArrayList<>();

        // GSM
        entries.add(new BandEntry(false, 0, 1, "EGSM900"));
        entries.add(new BandEntry(false, 0, 3, "DCS1800"));
        entries.add(new BandEntry(false, 0, 4, "PCS1900"));
        entries.add(new BandEntry(false, 0, 7, "GSM850"));

        // TD-SCDMA
        entries.add(new BandEntry(false, 1, 0, "B1"));
        entries.add(new BandEntry(false, 1, 1, "B2"));
        entries.add(new BandEntry(false, 1, 2, "B3"));
        entries.add(new BandEntry(false, 1, 3, "B4"));
        entries.add(new BandEntry(false, 1, 4, "B5"));
        entries.add(new BandEntry(false, 1, 5, "B6"));

        // WCDMA
        entries.add(new BandEntry(false, 2, 0, "B1"));
        entries.add(new BandEntry(false, 2, 1, "B2"));
        entries.add(new BandEntry(false, 2, 2, "B3"));
        entries.add(new BandEntry(false, 2, 3, "B4"));
        entries.add(new BandEntry(false, 2, 4, "B5"));
        entries.add(new BandEntry(false, 2, 5, "B6"));
        entries.add(new BandEntry(false, 2, 6, "B7"));
        entries.add(new BandEntry(false, 2, 7, "B8"));
        entries.add(new BandEntry(false, 2, 8, "WCDMA-1800"));
        entries.add(new BandEntry(false, 2, 9, "B9"));

        // LTE
        for (int i = 0; i < 0x1 << 5; i++) {
            entries.add(new BandEntry(false, 3, i, "B" + (i + 1)));
        }

        for (int i = 0; i < 12; i++) {
            entries.add(new BandEntry(false, 4, i, "B" + (i + 33)));
        }

        return entries;
    }

    public static String getNrBand() {
        return nrBand;
    }

    /**
     * Each name already ends with a comma, so plain concatenation works: "B1,B2," + "B1,B5," gives
     * "B1,B2,B1,B5,". A name can repeat.
     */
    public static String getCombinedBand() {
        return tdsCdmaBand + wcdmaBand;
    }

    public static void initBandInfo() {
        try {
            // sendAtCommand swallows its own errors and returns null. Both parsers treat null as
            // nothing to do.
            String[]  response = sendAtCommand(0, new String[] {"AT+VOSBD=?", "+VOSBD:"});
            String[] nrBnadResponse = sendAtCommand(0, new String[] {"AT+EPBSEH=?", "+EPBSEH:"});
            // An exception thrown here skips the NR assignment, so nrBand keeps its previous
            // value.
            parseBandMode(response);
            nrBand = NrBandUtils.parseNrBands(nrBnadResponse);
        } catch (Exception e) {
            VLog.e(TAG, "initBandInfo fail :" + e.getMessage());
        }

    }

    /**
     * Returns null for a null method name, a null ITelephony, a null API result, or any reflective
     * exception.
     */
    private static HashMap<String, Object> invokeTelephonyApi(String vivoMethodName, HashMap<String, Object> vivoParams) {
        HashMap<String, Object> vivoResultMap = null;
        if (vivoMethodName == null) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) BaseLib.getContext().getSystemService(
                  Context.TELEPHONY_SERVICE);
            Method getITelephony = tm.getClass().getDeclaredMethod("getITelephony", new Class[0]);
            getITelephony.setAccessible(true);
            Object ITelephony = getITelephony.invoke(tm, new Object[0]);
            if (ITelephony != null) {
                Object apiParams = Class.forName("com.android.internal.telephony.VivoTelephonyApiParams").getConstructor(
                      new Class[] { String.class }).newInstance(new Object[] { vivoMethodName });
                if (vivoParams != null) {
                    Method put = Class.forName("com.android.internal.telephony.VivoTelephonyApiParams").getMethod(
                          "put", new Class[] { String.class, Object.class });
                    for (String key : vivoParams.keySet()) {
                        // slot and phoneId are forwarded only when non-negative. A non-Integer
                        // value under either key throws ClassCastException, and the call returns
                        // null.
                        if (!("slot".equals(key) || "phoneId".equals(key))
                                || ((Integer) vivoParams.get(key)).intValue() >= 0) {
                            put.invoke(apiParams, new Object[] { key, vivoParams.get(key) });
                        }
                    }
                }
                Object vivoApiResult = ITelephony.getClass().getMethod(
                      "vivoTelephonyApi",
                      new Class[] { Class.forName("com.android.internal.telephony.VivoTelephonyApiParams") }).invoke(
                      ITelephony, new Object[] { apiParams });
                if (vivoApiResult != null) {
                    vivoResultMap = (HashMap<String, Object>) vivoApiResult.getClass().getMethod("getParamValues",
                          new Class[0]).invoke(vivoApiResult, new Object[0]);
                }
            } else {
                VLog.e(TAG, "invoke method: " + vivoMethodName + " error!");
            }
        } catch (Exception e) {
            VLog.e(TAG, "invokeApi ", e);
        }
        return vivoResultMap;
    }

    /**
     * param holds the AT command followed by the expected response prefix. It is copied into an
     * ArrayList under "atStrAry". Returns null when the map or the key is absent.
     */
    private static Object invokeApiResult(String vivoMethodName, String vivoResultName, int slot, String[] param) {
        HashMap<String, Object> vivoParams = new HashMap<>();
        ArrayList<String> arrAT = new ArrayList(Arrays.asList(param));
        vivoParams.put("phoneId", Integer.valueOf(slot));
        vivoParams.put("atStrAry", arrAT);
        Object value = null;
        HashMap<String, Object> vivoResultMap = invokeTelephonyApi(vivoMethodName, vivoParams);
        if (vivoResultMap != null) {
            VLog.i(TAG, "invokeApi1 resultName " + vivoResultName + " resultMap " + vivoResultMap.get(vivoResultName));
            value = vivoResultMap.get(vivoResultName);
        }
        return value;
    }

    /**
     * Each accepted line overwrites the four statics, so the last line with at least two fields
     * wins.
     */
    private static void parseBandMode(String[] response) {
        if (response == null) {
            return;
        }
        ArrayList<BandEntry> bandEntries = buildBandList();

        for (String setMode : response) {
            VLog.d(TAG, "setMode value = " + setMode);
            if (setMode == null) {
                continue;
            }
            // The prefix is dropped by length without checking it. A line shorter than "+VOSBD:"
            // throws StringIndexOutOfBoundsException.
            String[] fields = setMode.substring("+VOSBD:".length()).split(",");
            if (fields == null || fields.length <= 1) {
                continue;
            }
            // Fields are decimal. Missing or unparsable fields count as 0, and fields past index 5
            // are ignored. Only indices 0 to 4 are read.
            long[] supportedNetworkModeMask = new long[6];
            for (int i = 0; i < 6; i++) {
                if ((fields.length > i) && fields[i] != null) {
                    try {
                        supportedNetworkModeMask[i] = Long.parseLong(fields[i].trim());
                    } catch (Exception e) {
                        supportedNetworkModeMask[i] = 0;
                    }
                } else {
                    supportedNetworkModeMask[i] = 0;
                }
            }

            String gsmBand = "";
            String tdsCdmaBand = "";
            String wcdmaBand = "";
            String lteBand = "";
            for (BandEntry band : bandEntries) {
                switch (band.group) {

                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // Example: a GSM mask of 138 (bits 1, 3 and 7) gives
                        // "EGSM900,DCS1800,GSM850,".
                        if ((supportedNetworkModeMask[band.group] & (1L << band.bit)) == 0) {
                            band.enabled = false;
                        } else {
                            band.enabled = true;
                        }
                        break;
                }
                switch (band.group) {
                    case 0:
                        if (band.enabled) {
                            gsmBand += band.name + ",";
                        }
                        break;
                    case 1:
                        if (band.enabled) {
                            tdsCdmaBand += band.name + ",";
                        }
                        break;
                    case 2:
                        if (band.enabled) {
                            wcdmaBand += band.name + ",";
                        }
                        break;
                    case 3:
                    case 4:
                        if (band.enabled) {
                            lteBand += band.name + ",";
                        }
                        break;
                }
            }
            MtkBandUtils.lteBand = lteBand;
            MtkBandUtils.tdsCdmaBand = tdsCdmaBand;
            MtkBandUtils.wcdmaBand = wcdmaBand;
            MtkBandUtils.gsmBand = gsmBand;
        }
        VLog.i(TAG, "LteBand:" + MtkBandUtils.lteBand);
        VLog.i(TAG, "TdsCdmaBand:" + MtkBandUtils.tdsCdmaBand);
        VLog.i(TAG, "WcdmaBand:" + MtkBandUtils.wcdmaBand);
        VLog.i(TAG, "CdmaBand:" + MtkBandUtils.cdmaBand);
        VLog.i(TAG, "GsmBand:" + MtkBandUtils.gsmBand);
    }

    /**
     * A reply that is not a String[] yields null.
     */
    private static String[] sendAtCommand(int simId, String[] command) {
        String[] result = null;
        try {
            Object sendAtResult = invokeApiResult("API_TAG_sendAtCommand", "response", simId, command);

            if (sendAtResult != null) {
                VLog.i(TAG, "sendAtCommand result is " + sendAtResult);
            }

            if (sendAtResult instanceof String[]) {
                result = (String[]) sendAtResult;
                VLog.i(TAG, "sendAtCommand result " + Arrays.toString(result));
            } else {
                VLog.i(TAG, "sendAtCommand result is null");
            }
        } catch (Exception e) {
            VLog.e(TAG, "sendAtCommand Exception ", e);
        }
        return result;
    }
}
