package com.mobile.iroaming.bean;

import android.text.TextUtils;

public enum AllLocationEnterSource {
    UNKNOWN("其它"),
    HOT("热门地区"),
    MULTI("境外跨地区通用");

    private final String mValue;

    AllLocationEnterSource(String value) {
        mValue = value;
    }

    /**
     * Needs an exact label match; null, an unlisted label or any other spelling falls back to
     * UNKNOWN.
     */
    public static AllLocationEnterSource get(String value) {
        for (AllLocationEnterSource type : values()) {
            if(TextUtils.equals(type.getValue(), value)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public String getValue() {
        return mValue;
    }
}
