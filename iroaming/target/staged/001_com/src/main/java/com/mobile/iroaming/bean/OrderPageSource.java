package com.mobile.iroaming.bean;

import android.text.TextUtils;

/**
 * Where the order page was opened from. The label strings, not the constant names, are the lookup
 * keys.
 */
public enum OrderPageSource {
    /**
     * 其它
     */
    UNKNOWN("其它"),

    HOME("首页订单推荐"),

    HOME_TAB("底部订单"),

    PAY("支付")
    ;

    private final String mValue;

    OrderPageSource(String value) {
        this.mValue = value;
    }

    /**
     * Falls back to UNKNOWN for null or unknown labels instead of throwing like valueOf(String).
     */
    public static OrderPageSource get(String value) {
        for (OrderPageSource source : OrderPageSource.values()) {
            if (TextUtils.equals(source.getValue(), value)) {
                return source;
            }
        }
        return OrderPageSource.UNKNOWN;
    }

    public String getValue() {
        return mValue;
    }
}
