package com.torleren.masterbase.lite.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MccUtil {

    private static final String DOMESTIC_MCC = "460";

    private static final String[] INDIA_MCC = {
            "404",
            "405",
    };

    private MccUtil() {
    }

    public static boolean isDomestic(String mcc) {
        return DOMESTIC_MCC.equals(mcc);
    }

    /**
     * get all MCC numbers of India
     *
     * @return a set contains all MCC numbers for India.
     */
    public static Set<String> getIndiaMcc() {
        Set<String> indiaMccSet = new HashSet<>();
        Collections.addAll(indiaMccSet, INDIA_MCC);
        return indiaMccSet;
    }

}
