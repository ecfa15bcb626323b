package com.mobile.iroaming.bean;

import android.text.TextUtils;

public enum EnableSource {
    UNKNOWN("其它"),
    HOME("首页订单推荐"),
    ORDER_LIST("订单列表页"),
    ORDER_DETAIL("订单详情页"),
    AUTO_ARRIVE("抵达自动启用"),
    AUTO_NEXT("链接启用");

    private final String mValue;

    EnableSource(String value) {
        mValue = value;
    }

    /**
     * Needs an exact label match; null, unmatched or differently spelled labels return UNKNOWN,
     * never null.
     */
    public static EnableSource get(String value) {
        for (EnableSource type : values()) {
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
