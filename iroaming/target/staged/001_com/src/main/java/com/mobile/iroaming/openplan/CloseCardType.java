package com.mobile.iroaming.openplan;

import android.text.TextUtils;

/**
 * The values are exact, case-sensitive strings. Several differ from the constant name, e.g.
 * ONE_CLICK_CLOSE is "OneClickClose".
 */
public enum CloseCardType {
    OTHER("OTHER"),

    HOME("HOME"),

    ORDER_LIST("ORDER_LIST"),

    ORDER_DETAIL("ORDER_DETAIL"),

    AUTO_01("AUTO_01"),

    AUTO_02("AUTO_02"),

    AUTO_03("AUTO_03"),

    AUTO_04("AUTO_04"),

    FORCE("FORCE"),

    ONE_CLICK_CLOSE("OneClickClose"),

    AUTO_REFUND_SAME("AUTO_REFUND_SAME"),

    WIFI_CLOSE_FAIL("WIFI_CLOSE_FAIL"),

    ORDER_EXPIRED("ORDER_Expired"),

    REGISTER_NETWORK_FAIL("Register_Network_FAIL"),

    VIVO_SEVER_FAIL("vivo_Sever_FAIL"),

    AUTO_FREE_ORDER("AUTO_FreeOrder"),

    PRE_REGISTER_NETWORK_FAIL("Pre_Register_Network_FAIL"),

    PRE_VIVO_SEVER_FAIL("Pre_vivo_Sever_FAIL"),

    USER_ABORT_ENABLE("USER_ABORT_ENABLE"),

    SKILL_CLOSE("SKILL_CLOSE"),
    ;

    private final String mType;

    CloseCardType(String type) {
        mType = type;
    }

    /**
     * TextUtils.equals is null-safe, so a null or unmatched value returns OTHER and never throws.
     */
    public static CloseCardType get(String value) {
        for (CloseCardType type : CloseCardType.values()) {
            if (TextUtils.equals(type.getValue(), value)) {
                return type;
            }
        }
        return OTHER;
    }

    public String getValue() {
        return mType;
    }
}
