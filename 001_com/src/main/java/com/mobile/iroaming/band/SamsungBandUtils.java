/*
 * Fetches a text list of supported bands from the telephony service and splits it into
 * per-technology lists that the getters return. initBandInfo tries slot 0 then slot 1, each slot
 * first through a reflective vivoTelephonyApi call and then through FtTelephony commonApi,
 * retrying up to five times a second apart. parseBandString turns a reply like "LTE:1,3,NR:41,78"
 * into prefixed lists such as "B1,B3," and "N41,N78," held in static fields.
 */
package com.mobile.iroaming.band;

import android.content.Context;
import android.telephony.FtTelephony;
import android.telephony.FtTelephonyAdapter;
import android.telephony.FtTelephonyApiParams;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.iroaming.App;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SamsungBandUtils {

    private static String lteBand = "";
    private static String tdsCdmaBand = "";
    private static String wcdmaBand = "";
    private static String cdmaBand = "";
    private static String gsmBand = "";
    private static String nrBand = "";

    /**
     * Prefixes every comma-separated item with B and ends each with a comma: "1,3,7" gives
     * "B1,B3,B7,". Null or empty input is returned unchanged, and trailing empty items are dropped
     * by split.
     */
    private static String addBPrefix(String band) {
        if (TextUtils.isEmpty(band)) {
            return band;
        }
        String[] arr = band.split(",");
        if (arr != null && arr.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < arr.length; i++) {
                sb.append('B');
                sb.append(arr[i]);
                sb.append(',');
            }

            band = sb.toString();
        }
        return band;
    }
    /**
     * Same as addBPrefix with N, used for NR: "41,78" gives "N41,N78,".
     */
    private static String addNPrefix(String band) {
        if (TextUtils.isEmpty(band)) {
            return band;
        }
        String[] arr = band.split(",");
        if (arr != null && arr.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < arr.length; i++) {
                sb.append("N");
                sb.append(arr[i]);
                sb.append(',');
            }

            band = sb.toString();
        }
        return band;
    }

    /**
     * An empty answer from the reflective query falls through to the FtTelephony path; when both
     * are empty the empty first answer is returned, which initBandInfo treats as a failure.
     */
    private static String getBandsForSlot(int slot) {
        String bandStr = queryBands("API_TAG_getBands", slot);
        if (TextUtils.isEmpty(bandStr)){
            VLog.i("SamSungBandUtils", "getAllBands new method result is null or empty, then use old method");
            // old method
            FtTelephony ftTelephony = FtTelephonyAdapter.getFtTelephony(App.getInstance());
            FtTelephonyApiParams apiParams = new FtTelephonyApiParams("API_TAG_getBands");
            apiParams.put("slot",slot);
            apiParams = ftTelephony.commonApi(apiParams);
            VLog.i("SamSungBandUtils", "getAllBands deprecated method result= " + apiParams);
            String resultStr = apiParams.getAsString("result");
            if (!TextUtils.isEmpty(resultStr)) {
                return resultStr;
            }
        }
        return bandStr;
    }

    /**
     * Builds a VivoTelephonyApiParams with tag and slot, invokes vivoTelephonyApi on the hidden
     * ITelephony object and reads its "result" entry. Any exception, including a null reply or a
     * non-string result, is logged and leaves result as "".
     */
    private static String queryBands(String tag, int par) {
        String result = "";
        try {
            Class<?> paramClass = Class
                    .forName("com.android.internal.telephony.VivoTelephonyApiParams");
            Constructor<?> paramConstructor = paramClass
                    .getConstructor(String.class);

            Object paramObj = paramConstructor.newInstance(tag);
            Method put = paramClass.getDeclaredMethod("put", String.class,
                    Object.class);
            put.invoke(paramObj, "slot", par);

            VLog.i("SamSungBandUtils", "getBands slot=" + par);

            Method m = TelephonyManager.class.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            TelephonyManager telephonyManager = (TelephonyManager) BaseLib
                    .getContext().getSystemService(Context.TELEPHONY_SERVICE);
            Object iTelephony = m.invoke(telephonyManager);

            Method vivoTelephonyApi = iTelephony.getClass().getMethod(
                    "vivoTelephonyApi",
                    new Class<?>[] { paramClass });

            Object apiResult = vivoTelephonyApi.invoke(iTelephony,
                    new Object[] { paramObj });
            result = (String) apiResult.getClass()
                    .getMethod("getAsObject", String.class)
                    .invoke(apiResult, "result");
            VLog.i("SamSungBandUtils", "getBands result " + result);
        } catch (Exception e) {
            VLog.e("SamSungBandUtils", "getBands error ", e);
        }
        VLog.d("SamSungBandUtils", "getBands ,result=" + result);
        return result;
    }

    public static String getGsmBand() {
        return gsmBand;
    }

    public static String getLteBand() {
        return lteBand;
    }

    public static String getNrBand(){
        return nrBand;
    }

    public static String getTdsCdmaWcdmaBand() {
        return new StringBuilder().append(tdsCdmaBand == null ? "" : tdsCdmaBand)
                .append(wcdmaBand == null ? "" : wcdmaBand).toString();
    }

    /**
     * Synchronized so concurrent callers query one at a time. Each of up to five rounds asks slot
     * 0, then slot 1 if that is empty; a non-empty answer is parsed and ends the loop, otherwise
     * the thread sleeps one second, so a full failure blocks about five seconds and changes no
     * field.
     */
    public static synchronized void initBandInfo() {
        int retryCount = 5;
        while (retryCount > 0) {
            String bands = getBandsForSlot(0);
            if (TextUtils.isEmpty(bands))
                bands = getBandsForSlot(1);
            VLog.i("SamSungBandUtils", "getAllBands result:" + bands);
            if (!TextUtils.isEmpty(bands)) {
                parseBandString(bands);
                break;
            } else {
                VLog.i("SamSungBandUtils", "retryCount:" + retryCount);
            }
            retryCount -= 1;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                VLog.e("SamSungBandUtils", "initBandInfo exception ", e);
            }
        }
    }

    /**
     * Walks the string from its end: text after the last colon is a value and the token after the
     * last comma before that colon is its key. For "LTE:1,3,NR:41,78" the first pass maps NR to
     * "41,78", leaving "LTE:1,3"; the second maps LTE to "1,3". Values may hold commas but keys
     * may not.
     */
    private static void parseBandString(String bandString) {
        VLog.i("SamSungBandUtils", "parseBandString:" + bandString);
        if (TextUtils.isEmpty(bandString)) {
            return;
        }
        String bandParams = "";
        Map<String, String> bandMap = new HashMap<String, String>();
        try {
            while (bandString.length() > 0) {
                int idxColon = bandString.lastIndexOf(':');
                // No colon, or one at index 0, leaves no key to pair with, so parsing stops.
                if (idxColon <= 0) {
                    break;
                }

                bandParams = bandString.substring(idxColon + 1);
                bandString = bandString.substring(0, idxColon);
                String key = "";
                int idxComma = bandString.lastIndexOf(',');
                if (idxComma <= 0) {
                    // the rest is the first key
                    key = bandString;
                    bandString = "";
                } else {
                    key = bandString.substring(idxComma + 1);
                    bandString = bandString.substring(0, idxComma);
                }
                if (!TextUtils.isEmpty(key)) {
                    bandMap.put(key, bandParams);
                }
            }

            // Every field is overwritten, so a technology missing from the reply becomes null;
            // getTdsCdmaWcdmaBand maps null to "" but the other getters return it as is.
            lteBand = bandMap.get("LTE");
            tdsCdmaBand = bandMap.get("TDSCDMA");
            wcdmaBand = bandMap.get("WCDMA");
            cdmaBand = bandMap.get("CDMA");
            gsmBand = bandMap.get("GSM");
            nrBand = bandMap.get("NR");

            lteBand = addBPrefix(lteBand);
            tdsCdmaBand = addBPrefix(tdsCdmaBand);
            wcdmaBand = addBPrefix(wcdmaBand);
            cdmaBand = addBPrefix(cdmaBand);
            gsmBand = addBPrefix(gsmBand);
            nrBand = addNPrefix(nrBand);

            VLog.i("SamSungBandUtils", "LteBand:" + lteBand);

            VLog.i("SamSungBandUtils", "TdsCdmaBand:" + tdsCdmaBand);

            VLog.i("SamSungBandUtils", "WcdmaBand:" + wcdmaBand);

            VLog.i("SamSungBandUtils", "CdmaBand:" + cdmaBand);

            VLog.i("SamSungBandUtils", "GsmBand:" + gsmBand);

            VLog.i("SamSungBandUtils", "NrBand:" + nrBand);
        } catch (Exception e) {
            VLog.e("SamSungBandUtils", "parseBandString fail :" + bandString);
            e.printStackTrace();
        }
    }
}
