package com.mobile.iroaming.band;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Holds the band lists read from the modem as comma-terminated strings such as "B1,B3,". Every
 * field stays empty until initBandInfo gets a reply with the expected header, and a failed call
 * leaves earlier values in place.
 */
public class QcomBandUtils {

    private static String lteBand = "";
    private static String tdsCdmaBand = "";
    private static String wcdmaBand = "";
    private static String cdmaBand = "";
    private static String gsmBand = "";
    private static String nrBand = "";
    private static String portInfo;

    /**
     * A band is listed only when its bit is set in both arrays. Bits are read low bit first,
     * numbered byte index * 8 + bit + 1, so byte 1 bit 2 gives B11. Both arrays need at least 8
     * bytes and are shifted in place.
     */
    private static String parseLteBands(byte[] buffer, byte[] buffer2) {
        StringBuffer mLteResult = new StringBuffer();
        byte b1 = 0;
        byte b2 = 0;
        int count = 1;

        for (int i = 0; i < 8; i++) {
            // Sign extension from the byte shifts does not matter, because bit 0 is tested after
            // at most seven shifts and so always holds an original bit.
            b1 = (byte) ((buffer[i]) & 0x01);
            b2 = (byte) ((buffer2[i]) & 0x01);
            for (int j = 0; j < 8; j++) {
                if ((b1 & b2) != 0x00) {
                    mLteResult.append("B" + count).append(",");
                }
                VLog.i("QCOMBandUtils", "lteband = " + mLteResult.toString());
                count++;

                buffer[i] = (byte) (buffer[i] >> 1);
                buffer2[i] = (byte) (buffer2[i] >> 1);
                b1 = (byte) ((buffer[i]) & 0x01);
                b2 = (byte) ((buffer2[i]) & 0x01);
            }
        }
        return mLteResult.toString();
    }

    /**
     * Each byte holds a band number, not a bit flag. Zero and negative bytes are skipped, so only
     * 1 to 127 can appear. Order and duplicates are kept: {78, 0, 41} gives "N78,N41,".
     */
    private static String parseNrBands(byte[] nrBitMasks) {
        if (nrBitMasks == null) {
            return "";
        }
        StringBuilder mNrResult = new StringBuilder();
        for (int i = 0; i < nrBitMasks.length; i++) {
            if (nrBitMasks[i] > 0) {
                mNrResult.append("N").append(nrBitMasks[i]).append(",");
            }
        }
        VLog.i("QCOMBandUtils", "nrband = " + mNrResult);
        return mNrResult.toString();
    }

    /**
     * This uses the same bit layout as parseLteBands, but numbering starts at 34. Byte 0 bit 0
     * gives B34 and byte 1 bit 0 gives B42. Both arrays are shifted in place.
     */
    private static String parseTdsCdmaBands(byte[] buffer01, byte[] buffer02) {

        int mTdsCode = 34; // TDSCDMA 位索引值起点
        StringBuffer mTdsResult = new StringBuffer();
        byte b1 = 0;
        byte b2 = 0;
        for (int i = 0; i < 8; i++) {
            b1 = (byte) ((buffer01[i]) & 0x01);
            b2 = (byte) ((buffer02[i]) & 0x01);
            for (int k = 0; k < 8; k++) {
                if ((b1 & b2) != 0x00) {
                    mTdsResult.append("B").append(mTdsCode).append(",");
                }

                VLog.i("QCOMBandUtils", "tdsband = " + mTdsResult.toString());
                mTdsCode++;

                buffer01[i] = (byte) (buffer01[i] >> 1);
                buffer02[i] = (byte) (buffer02[i] >> 1);
                b1 = (byte) ((buffer01[i]) & 0x01);
                b2 = (byte) ((buffer02[i]) & 0x01);
            }
        }
        return mTdsResult.toString();
    }

    /**
     * @return 求gsm、wcdma、cdma模式的交集，并按wcdma、cdma、gsm顺序
     */
    private static String[] parseWcdmaCdmaGsmBands(byte[] buffer01,
            byte[] buffer02) {

        // Only bytes 0, 1, 2, 3 and 6 are read, and a band counts only when its bit is set in both
        // arrays. Bytes 0 and 2 are shifted in place.
        StringBuffer gsm = new StringBuffer();
        byte b1Tmp = 0;
        byte b2Tmp = 0;
        byte b1 = 0;
        boolean b15 = false;
        // In byte 0, bit 0 or bit 1 marks CDMA BC0 and bit 7 marks GSM 1800.
        b1Tmp = (byte) (buffer01[0] & 0x01);
        b2Tmp = (byte) (buffer02[0] & 0x01);
        for (int i = 0; i < 8; i++) {
            b1 = (byte) (b1Tmp & b2Tmp);
            if (b1 != 0x00) {
                switch (i) {

                case 0:
                case 1:
                    // 支持CDMA
                    b15 = true;
                    break;
                case 7:
                    gsm.append("1800,");
                    break;

                }
            }
            buffer01[0] = (byte) (buffer01[0] >> 1);
            buffer02[0] = (byte) (buffer02[0] >> 1);
            b1Tmp = (byte) (buffer01[0] & 0x01);
            b2Tmp = (byte) (buffer02[0] & 0x01);
        }

        StringBuffer wcdma = new StringBuffer();
        StringBuffer cdma = new StringBuffer();
        boolean b800 = false;

        int wcdmaCode;
        for (int i = 0; i < 8; i++) {
            // In byte 2 the tested bit equals i: 3 is 850, 4 is 900, 5 is 1900, and 6 and 7 are
            // WCDMA B1 and B2.
            b1 = (byte) ((buffer01[2] & 0x01) & (buffer02[2] & 0x01));
            if (b1 != 0x00) {
                switch (i) {
                case 3:
                    gsm.append("850,");
                    break;
                case 4:
                    b800 = true;
                    break;
                case 5:
                    gsm.append("1900,");
                    break;
                case 6:
                    wcdmaCode = 1;
                    wcdma.append("B" + wcdmaCode).append(",");
                    break;
                case 7:
                    wcdmaCode = 2;
                    wcdma.append("B" + wcdmaCode).append(",");
                    break;
                }
            }

            buffer01[2] = (byte) (buffer01[2] >> 1);
            buffer02[2] = (byte) (buffer02[2] >> 1);
        }

        // bits 0 and 1 of byte 1 also mark the 900 band
        byte bT01 = buffer01[1];
        byte bT02 = buffer02[1];
        if ((byte) ((bT01 & 0x01) & (bT02 & 0x01)) != 0x00) {
            b800 = true;
        }
        if ((byte) (((bT01 >> 1) & 0x01) & ((bT02 >> 1) & 0x01)) != 0x00) {
            b800 = true;
        }

        // Bit 2 of byte 3 marks WCDMA B5.
        bT01 = (byte) ((buffer01[3] >> 2) & 0x01);
        bT02 = (byte) ((buffer02[3] >> 2) & 0x01);
        VLog.i("QCOMBandUtils", "b1 3=" + bT01 + " b2 3=" + bT02);
        byte a1 = (byte) (bT01 & bT02);
        VLog.i("QCOMBandUtils", "b1&b2  " + a1);
        if (a1 != 0x00) {
            wcdma.append("B5,");
        }

        // Bit 1 of byte 6 marks WCDMA B8.
        byte b01 = (byte) ((buffer01[6] >> 1) & 0x01);
        byte b02 = (byte) ((buffer02[6] >> 1) & 0x01);
        VLog.i("QCOMBandUtils", "b1 6=" + b01 + " b2 6=" + b02);
        byte b1T = (byte) (b01 & b02);
        VLog.i("QCOMBandUtils", "b1&b2  " + b1T);
        if (b1T != 0x00) {
            wcdma.append("B8,");
        }

        // 处理b15
        if (b15 == true) {
            cdma.append("BC0,");
        }
        // 处理b800
        if (b800 == true) {
            gsm.append("900,");
        }
        VLog.i("QCOMBandUtils", "wcdmaband = " + wcdma.toString());
        VLog.i("QCOMBandUtils", "cdmaband = " + cdma.toString());
        VLog.i("QCOMBandUtils", "gsmband = " + gsm.toString());
        // The order is fixed and parseNvBands reads the result by position: 0 is WCDMA, 1 is CDMA,
        // 2 is GSM.
        return new String[] { wcdma.toString(), cdma.toString(),
                gsm.toString() };
    }

    public static String getCdmaBand() {
        return gsmBand;
    }

    public static String getLteBand() {
        return lteBand;
    }

    public static String getNrBand(){
        return nrBand;
    }

    /**
     * Lookup order is the in-memory value, then preferences, then the board file. A file value is
     * saved only when non-empty. Otherwise "portInfo" is returned and kept in memory only, so the
     * next process reads the file again.
     */
    public static String getPortInfo(Context context) {
        if (!TextUtils.isEmpty(portInfo)) {
            return portInfo;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("portInfo")) {
            portInfo = sp.getString("portInfo", "portInfo");
            return portInfo;
        }
        String portId = "portInfo";
        String ufsCode = readFileLine("/sys/devs_list/board_version");
        if (!TextUtils.isEmpty(ufsCode)) {
            portId = ufsCode;
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("portInfo", portId);
            edit.apply();
        }
        VLog.d("QCOMBandUtils", "mportId: " + portId);
        portInfo = portId;
        return portInfo;
    }

    /**
     * Plain concatenation is enough because each part is either empty or ends with a comma.
     */
    public static String getTdsCdmaWcdmaBand() {
        return new StringBuilder().append(tdsCdmaBand).append(wcdmaBand)
                .toString();
    }

    /**
     * The reply is a hex string with two characters per byte, and 200 characters are needed for
     * the 100 bytes parsed. Longer replies are cut off. A non-hex pair throws and is logged, and
     * the cached fields stay as they were.
     */
    public static void initBandInfo() {
        try {
            String str = sendMiscInfo(0, 32, "empty");
            if (str == null || str.length() < 200) {
                VLog.d("QCOMBandUtils", "start_read_more_nv err  result=  " + str);
                return;
            }
            VLog.d("QCOMBandUtils", "start_read_more_nv     str=  " + str);
            byte[] bands = new byte[100];

            int k = 0;

            for (int j = 0; j < 100; j++) {
                // A pair such as "A5" parses to 165, and byteValue wraps it to -91.
                bands[j] = Integer.valueOf(str.substring(k, k + 2), 16)
                        .byteValue();
                k = k + 2;
            }
            parseNvBands(bands);
        } catch (Exception e) {
            VLog.e("QCOMBandUtils", "initBandInfo fail :", e);
        }

    }

    /**
     * This returns null when the call fails or the reply map has no entry for key.
     */
    private static Object getTelephonyValue(String apiTag, String key,
            int phoneId, int commandId, String buffer) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phoneId", phoneId);
        paramsMap.put("commandId", commandId);
        paramsMap.put("buffer", buffer);

        HashMap<String, Object> tmap = invokeTelephonyApi(apiTag, paramsMap);

        if (tmap != null) {
            return tmap.get(key);
        } else {
            VLog.i("QCOMBandUtils", "invokeTelephonyApi resultMap is null");
        }
        return null;
    }

    /**
     * Calls the hidden telephony interface through reflection. Any failure along the way is logged
     * and gives null.
     */
    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> invokeTelephonyApi(String apiTag,
            HashMap<String, Object> paramsMap) {
        HashMap<String, Object> resultMap = null;
        if (apiTag != null) {
            try {
                VLog.i("QCOMBandUtils",
                        "invokeTelephonyApi start invoke API_TAG_sendMiscInfo");
                TelephonyManager telephonyManager = (TelephonyManager) BaseLib
                        .getContext().getSystemService(
                                Context.TELEPHONY_SERVICE);
                Method m = telephonyManager.getClass().getDeclaredMethod(
                        "getITelephony");
                m.setAccessible(true);
                Object iTelephoneServerice = m.invoke(telephonyManager);
                if (iTelephoneServerice != null) {
                    Class<?> paramClass = Class
                            .forName("com.android.internal.telephony.VivoTelephonyApiParams");
                    Object paramObj = paramClass.getConstructor(String.class)
                            .newInstance(apiTag);
                    if (paramsMap != null) {
                        Method put = paramClass.getMethod("put", String.class,
                                Object.class);
                        for (String key : paramsMap.keySet()) {
                            // Only "slot" and "phoneId" are filtered, and they are dropped when
                            // negative. Those two keys must hold Integer values. Any other type
                            // throws, which the outer catch turns into a null result.
                            if (!("slot".equals(key) || ("phoneId")
                                    .equals(key))
                                    || ((Integer) paramsMap.get(key) >= 0)) {
                                put.invoke(paramObj, key, paramsMap.get(key));
                            }
                        }
                    }
                    Method vivoTelephonyApi = iTelephoneServerice.getClass()
                            .getMethod("vivoTelephonyApi", paramClass);
                    Object result = vivoTelephonyApi.invoke(
                            iTelephoneServerice, paramObj);
                    if (result != null) {
                        VLog.i("QCOMBandUtils",
                                "invokeTelephonyApi vivoTelephonyApi result "
                                        + result.toString());
                        Method getParamValues = result.getClass().getMethod(
                                "getParamValues");
                        resultMap = (HashMap<String, Object>) getParamValues
                                .invoke(result);
                    } else {
                        VLog.e("QCOMBandUtils",
                                "invokeTelephonyApi vivoTelephonyApi result is null");
                    }
                } else {
                    VLog.e("QCOMBandUtils", "invoke method: " + apiTag
                            + " error!");
                }
            } catch (Exception e) {
                VLog.e("QCOMBandUtils", "invokeTelephonyApi Exception ", e);
            }
        }
        return resultMap;
    }

    /**
     * The buffer is parsed only when the first two bytes are 126 and 125. Layout: 2-9 LTE bands,
     * 10-17 TDS mask, 18-25 TDS bands, 26-33 LTE mask, 34-41 WCDMA bands, 42-49 WCDMA mask, 50-74
     * unread, 75-99 NR bands. The buffer must hold 100 bytes.
     */
    private static void parseNvBands(byte[] buffer) {
        String[] ss = null;
        VLog.i(
                "QCOMBandUtils",
                "buffer[0]=" + buffer[0] + ",,,buffer [1]="
                        + buffer[1]);

        if (buffer[0] == 126 && buffer[1] == 125) {
            byte[] mLteBandMask = new byte[8];
            byte[] mLteMask = new byte[8];
            byte[] mTdsCdmaMask = new byte[8];
            byte[] mTdsCdmaBand = new byte[8];
            byte[] mWcdmaMask = new byte[8];
            byte[] mWcdmaBand = new byte[8];
            byte[] mNrBandMask = new byte[25];
            for (int i = 2; i < 100; i++) {
                if (i < 10) {
                    mLteBandMask[i - 2] = buffer[i];
                } else if (i < 18) {
                    mTdsCdmaMask[i - 10] = buffer[i];
                } else if (i < 26) {
                    mTdsCdmaBand[i - 18] = buffer[i];
                } else if (i < 34) {
                    mLteMask[i - 26] = buffer[i];
                } else if (i < 42) {
                    mWcdmaBand[i - 34] = buffer[i];
                } else if (i < 50) {
                    mWcdmaMask[i - 42] = buffer[i];
                } else if(i>=75) {
                    mNrBandMask[i - 75] = buffer[i];
                    VLog.i("QCOMBandUtils", "5G NR band = :"+mNrBandMask[i - 75]);
                }

            }
            // 取WCDMA 、CDMA、GSM三种模式支持的网络模式的交集
            ss = parseWcdmaCdmaGsmBands(mWcdmaBand, mWcdmaMask);

            // 取LTE模式支持的网络模式
            lteBand = parseLteBands(mLteBandMask, mLteMask);

            // 取TDS、CDMA模式支持的网络模式的交集
            tdsCdmaBand = parseTdsCdmaBands(mTdsCdmaBand, mTdsCdmaMask);
            // 5G NR
            nrBand = parseNrBands(mNrBandMask);

            // These indexes follow the fixed order returned by parseWcdmaCdmaGsmBands.
            wcdmaBand = ss[0];
            cdmaBand = ss[1];
            gsmBand = ss[2];

            VLog.i("QCOMBandUtils", "LteBand:" + lteBand);

            VLog.i("QCOMBandUtils", "TdsCdmaBand:" + tdsCdmaBand);

            VLog.i("QCOMBandUtils", "WcdmaBand:" + wcdmaBand);

            VLog.i("QCOMBandUtils", "CdmaBand:" + cdmaBand);

            VLog.i("QCOMBandUtils", "GsmBand:" + gsmBand);
            
        }
    }

    /**
     * Returns the first line trimmed. A missing or unreadable file, or an empty one (where
     * readLine returns null), gives "".
     */
    private static String readFileLine(String path) {
        FileReader fileRider = null;
        LineNumberReader input = null;
        String line = "";
        try {
            fileRider = new FileReader(path);
            input = new LineNumberReader(fileRider);
            line = input.readLine().trim();
            VLog.v("QCOMBandUtils", "readFile portInfo: " + line);
        } catch (Exception e) {
            VLog.v("QCOMBandUtils", "readFile ufs error");
        } finally {
            if (fileRider != null) {
                try {
                    fileRider.close();
                } catch (IOException e) {
                    VLog.e("QCOMBandUtils", "readFile ", e);
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    VLog.e("QCOMBandUtils", "readFile", e);
                }
            }
        }
        return line;
    }

    /**
     * Returns null on any failure or when the "response" value is not a String.
     */
    private static String sendMiscInfo(int phoneId, int commandId,
            String buffer) {

        String ret = null;
        try {
            Object value = getTelephonyValue("API_TAG_sendMiscInfo", "response",
                    phoneId, commandId, buffer);
            VLog.d("QCOMBandUtils", "sendMiscInfo ret :" + value);
            if (value != null && value instanceof String) {
                ret = (String) value;
            }
        } catch (Exception e) {
            VLog.e("QCOMBandUtils", "sendMiscInfo error ", e);
        }

        return ret;
    }

}
