package com.mobile.iroaming.bean;

import android.text.TextUtils;

public enum SmartEnableSource {

    /*其它*/
    UNKNOWN("其它"),

    /*我的页*/
    MY_PROFILE("我的页"),

    /*智能助手页*/
    SMART_ENABLE_DIALOG("智能助手页");

    private final String mValue;

    SmartEnableSource(String value) {
        mValue = value;
    }

    /**
     * Looks up by display text, and null or unmatched text returns UNKNOWN. The texts overlap
     * SlotSelectDialogPageSource, but the two lookups are independent.
     */
    public static SmartEnableSource get(String value) {
        for(SmartEnableSource source:values()) {
            if (TextUtils.equals(source.getValue(), value)) {
                return source;
            }
        }
        return SmartEnableSource.UNKNOWN;
    }

    public String getValue() {
        return mValue;
    }
}
