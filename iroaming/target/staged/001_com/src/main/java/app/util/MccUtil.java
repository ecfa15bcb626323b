package app.util;

import android.text.TextUtils;

import com.vivo.ic.VLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * mcc的一些判断工具
 */
public class MccUtil {

    /**
     * 印度的mcc
     */
    public static final String[] INDIA_MCCS = new String[] { "404", "405", "406" };

    /**
     * 美国的mcc
     */
    public static final String[] USA_MCCS = new String[] { "310", "311", "312" };

    /**
     * 日本mcc
     */
    public static final String[] JAPAN_MCCS = new String[] { "440", "441" };

    /**
     * 中国大陆mcc
     */
    public static final String[] CHINA_MAINLAND_MCCS = new String[] { "460", "461"};

    /**
     * Each row is one country. Codes in no row, such as 454, match only themselves in the country
     * checks. If a code sat in two rows, the later row would win.
     */
    private static final String[][] MCC_COUNTRY_GROUPS = new String[][]{
            INDIA_MCCS,
            USA_MCCS,
            JAPAN_MCCS,
            CHINA_MAINLAND_MCCS
    };

    private static final Set<String> CHINA_MAINLAND_MCC_SET = new HashSet<>(Arrays.asList(CHINA_MAINLAND_MCCS));

    public static boolean isChinaMainlandMcc(String mcc){
        if(TextUtils.isEmpty(mcc)){
            return false;
        }
        // Exact match only. Surrounding spaces are not trimmed here, unlike
        // isContainChinaMainlandMcc.
        for(String tmp : CHINA_MAINLAND_MCCS){
            if(TextUtils.equals(tmp, mcc)){
                VLog.i("MccUtil","isChinaMainlandMcc");
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a comma-separated list with optional spaces; for example "310, 460" returns true.
     */
    public static boolean isContainChinaMainlandMcc(String mccStr){
        if(TextUtils.isEmpty(mccStr)){
            return false;
        }
        String[] mccArray = mccStr.split(",");
        for (String mcc : mccArray){
            if(CHINA_MAINLAND_MCC_SET.contains(mcc.trim())){
                VLog.i("MccUtil","isContainChinaMainlandMcc");
                return true;
            }
        }
        return false;
    }

    public static boolean isHongKongMcc(String mcc) {
        if(TextUtils.isEmpty(mcc)){
            return false;
        }
        if(TextUtils.equals("454",mcc)){
            VLog.i("MccUtil","isHongKong");
            return true;
        }
        return false;
    }

    public static boolean isIndiaMcc(String mcc){
        if(TextUtils.isEmpty(mcc)){
            return false;
        }
        for(String tmp : INDIA_MCCS){
            if(TextUtils.equals(tmp, mcc)){
                VLog.i("MccUtil","isIndiaMcc");
                return true;
            }
        }
        return false;
    }

    public static boolean isMacaoMcc(String mcc) {
        if(TextUtils.isEmpty(mcc)){
            return false;
        }
        if(TextUtils.equals("455",mcc)){
            VLog.i("MccUtil","isMacao");
            return true;
        }
        return false;
    }

    /**
     * Identical non-empty codes count as one country even when in no row. Different codes need a
     * shared row: "404" and "405" match, "310" and "460" do not.
     */
    public static boolean isMccInSameCountry(String mcc, String mccToCompare){
        if(TextUtils.isEmpty(mcc) || TextUtils.isEmpty(mccToCompare)){
            return false;
        }
        if(TextUtils.equals(mcc, mccToCompare)){
            // mcc相同直接判定是同一个国家
            VLog.i("MccUtil","same mcc is same country");
            return true;
        }
        String[] targetMccList = null;
        for(String[] tmp1 : MCC_COUNTRY_GROUPS){
            for(String tmp2 : tmp1){
                if(TextUtils.equals(tmp2,mcc)){
                    targetMccList = tmp1;
                    break;
                }
            }
        }
        if(targetMccList == null){
            return false;
        }else{
            for(String tmp3 : targetMccList){
                if(TextUtils.equals(tmp3,mccToCompare)){
                    VLog.i("MccUtil","isMccInSameCountry");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first three characters of plmn are its MCC, and a shorter or empty plmn returns false.
     * Example: mcc "405" with plmn "40445" gives "404", which is in the same row, so the result is
     * true.
     */
    public static boolean isPlmnInSameCountry(String mcc, String plmn){
        if(TextUtils.isEmpty(plmn)){
            return false;
        }
        int plmnLength = plmn.length();
        String plmnMcc = null;
        if(plmnLength >= 3){
            plmnMcc = plmn.substring(0,3);
        }
        if(TextUtils.isEmpty(plmnMcc)){
            return false;
        }
        String[] targetMccList = null;
        for(String[] tmp1 : MCC_COUNTRY_GROUPS){
            for(String tmp2 : tmp1){
                if(TextUtils.equals(tmp2,mcc)){
                    targetMccList = tmp1;
                    break;
                }
            }
        }
        // Unlike isMccInSameCountry, an mcc in no row, including null or empty, counts as the same
        // country and returns true.
        if(targetMccList == null){
            return true;
        }else{
            for(String tmp3 : targetMccList){
                if(TextUtils.equals(tmp3,plmnMcc)){
                    VLog.i("MccUtil","isPlmnInSameCountry");
                    return true;
                }
            }
        }
        return false;
    }

}
