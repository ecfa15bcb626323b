/*
 * Builds request signatures. The two add methods put a random number and a network timestamp into
 * the caller's map, then sign drops empty values and any existing s key, joins the rest as sorted
 * key=value pairs with &, and appends the secret when present. The lowercase SHA-256 hex of that
 * string is stored back under s.
 */
package app.util;

import android.text.TextUtils;

import com.mobile.iroaming.bean.SecretDataBean;
import com.vivo.ic.VLog;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignUtil {


    private static String bytesToHex(byte[] md) {
        StringBuilder hexstr = new StringBuilder();
        int s;
        for (int i = 0; i < md.length; i++) {
            // Masking with 0xFF maps signed bytes to 0..255, and single-digit results get a
            // leading zero so every byte yields two hex characters: byte -1 gives ff and byte 10
            // gives 0a.
            s = md[i] & 0xFF;
            String shex = Integer.toHexString(s);
            if (shex.length() == 1) {
                hexstr.append("0");
            }
            hexstr.append(shex);
        }
        return hexstr.toString();
    }

    /**
     * @param params           , 加签的参数。
     * @param isFilterEmptyVal , 是否按key排序
     * @param needUrlEncode,   是否需要urlEncode
     */
    private static String buildQueryString(Map<String, String> params, boolean isFilterEmptyVal, boolean needUrlEncode) {
        List<String> keys = new ArrayList<>(params.keySet());
        // This flag only decides whether keys are sorted; dropping empty values happens in
        // filterParams.
        if (isFilterEmptyVal) {
            Collections.sort(keys);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String val = params.get(key);
            if (needUrlEncode) {
                try {
                    val = URLEncoder.encode(val, "utf-8");
                } catch (Exception e) {
                    VLog.e("SignUtil", "URLEncoder error: " + e.getMessage(), e);
                }
            }
            // Every pair but the last gets a trailing &, so a=1 and b=2 give a=1&b=2, and an empty
            // map gives an empty string.
            if (i == keys.size() - 1) {//拼接时，不包括最后一个&字符
                sb.append(key).append("=").append(val);
            } else {
                sb.append(key).append("=").append(val).append("&");
            }
        }
        return sb.toString();
    }


    public static String sha256(String s) {
        MessageDigest digest;
        // Any failure returns the empty string instead of a hash.
        String signStr = "";
        try {
            digest = MessageDigest.getInstance("SHA-256");
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();
            signStr = bytesToHex(messageDigest);
        } catch (Exception e) {
            VLog.e("SignUtil", "getSHA256StrJava error: " + e.getMessage());
        }
        return signStr;
    }

    /**
     * @param params ,加签参数
     * @param secret ,秘钥
     * @return sha256
     */
    public static String sign(Map<String, String> params, String secret) {

        // The filtered copy is signed, so an s from earlier signing never feeds a new signature:
        // {b=2, a=1, c=""} with secret K hashes a=1&b=2&K.
        String content = buildQueryString(filterParams(params), true, false);
        if (!(secret == null || "".equals(secret))) {
            content = content + "&" + secret;
        }
        Iterator iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String k = (String) iterator.next();
            String v = params.get(k);
            VLog.i("SignUtil", "签名key为 " + k + "      签名内参数为 " + v);
        }
        return sha256(content);
    }


    /**
     * 过滤空的值和签名参数s
     */
    private static Map<String, String> filterParams(Map<String, String> params) {
        Map<String, String> paramsFilter = new HashMap<>();
        if (params == null || params.size() == 0) {
            return paramsFilter;
        }
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (value == null || TextUtils.isEmpty(value) || key.equalsIgnoreCase("s")) {
                continue;
            }
            paramsFilter.put(key, value);

        }
        return paramsFilter;
    }


    public static Map<String, String> addSignature(Map<String, String> params) {
        // m is the same map object as params, so the caller's map gains random, ts and s and is
        // also returned.
        Map<String, String> m = params;
        SecretDataBean bean = OrderLocalStore.getSecret();

        SecureRandom random = new SecureRandom();
        // nextInt(10000) gives a value from 0 to 9999.
        int nonce = random.nextInt(10000);
        m.put("random", String.valueOf(nonce));
        m.put("ts", String.valueOf(TimeUtil.getNetworkTime()));
        // s is put last so random and ts are already in the map when sign reads it; with no stored
        // secret an empty string is passed, which sign treats as no secret.
        m.put("s", SignUtil.sign(m, bean != null ? bean.getSecret() : ""));
        return m;
    }

    public static Map<String, String> addSignatureWithoutSecret(Map<String, String> params) {
        Map<String, String> m = params;
        SecureRandom random = new SecureRandom();
        int nonce = random.nextInt(10000);
        m.put("random", String.valueOf(nonce));
        m.put("ts", String.valueOf(TimeUtil.getNetworkTime()));
        m.put("s", SignUtil.sign(m, ""));
        return m;
    }
}
