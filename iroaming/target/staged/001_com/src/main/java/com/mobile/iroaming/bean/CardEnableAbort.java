package com.mobile.iroaming.bean;

import android.text.TextUtils;

public enum CardEnableAbort {
    NO("NO"),
    COS("COS 中断"),
    USER("用户中断"),
    SKILL("技能中断");

    private final String mValue;

    CardEnableAbort(String value) {
        mValue = value;
    }

    /**
     * Needs an exact label match; any unmatched or null label returns NO rather than null.
     */
    public static CardEnableAbort get(String value) {
        for (CardEnableAbort type : values()) {
            if(TextUtils.equals(type.getValue(), value)) {
                return type;
            }
        }
        return NO;
    }

    public String getValue() {
        return mValue;
    }
}
