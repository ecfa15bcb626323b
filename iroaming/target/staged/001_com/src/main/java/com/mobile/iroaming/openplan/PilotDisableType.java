package com.mobile.iroaming.openplan;

import android.text.TextUtils;

/**
 * The values are exact, case-sensitive strings and mostly differ from the constant name, e.g.
 * TIME_OUT is "Time_out".
 */
public enum PilotDisableType {
    OTHER("OTHER"),

    ACTIVATE_FREE_ORDER("Activate_free_order"),

    GET_FREE_ORDER_FAIL_001("Get_free_order_fail_001"),

    GET_FREE_ORDER_FAIL_002("Get_free_order_fail_002"),

    GET_FREE_ORDER_FAIL_003("Get_free_order_fail_003"),

    GET_FREE_ORDER_FAIL_004("Get_free_order_fail_004"),

    GET_FREE_ORDER_FAIL_005("Get_free_order_fail_005"),

    GET_FREE_ORDER_FAIL_006("Get_free_order_fail_006"),

    GET_FREE_ORDER_FAIL_007("Get_free_order_fail_007"),

    GET_FREE_ORDER_FAIL_008("Get_free_order_fail_008"),

    CLOSE_WIFI_FAIL("Close_wifi_fail"),

    SERVER_ERROR("Server_error"),

    TIME_OUT("Time_out"),
    ;

    private final String mType;

    PilotDisableType(String type) {
        mType = type;
    }

    /**
     * TextUtils.equals is null-safe. A null or unknown value returns OTHER instead of throwing.
     */
    public static PilotDisableType get(String value) {
        for (PilotDisableType type : PilotDisableType.values()) {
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
