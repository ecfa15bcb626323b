package com.mobile.iroaming.bean;

import android.text.TextUtils;

/**
 * Where the order detail page was opened from. Each constant carries the label string that get()
 * matches against.
 */
public enum OrderDetailSource {
    /**
     * 其它
     */
    UNKNOWN("其它"),

    HOME("商店页订单推荐"),

    ORDER_LIST("订单列表页"),

    ORDER_HISTORY("历史订单页"),

    DEEPLINK("deeplink"),

    PAY_SUCCESS("购买成功"),

    NOTIFICATION_DATA_LIMIT_WILL("APP通知_限速提醒_即将用完"),
    NOTIFICATION_DATA_LIMIT_OVER("APP通知_限速提醒_已经用完"),

    NOTIFICATION_PAY_SUCCESS("APP通知_购买成功"),

    ;
    private final String mValue;

    OrderDetailSource(String value) {
        this.mValue = value;
    }

    /**
     * Exact, case-sensitive label match. Null or an unmatched string yields UNKNOWN, and with
     * duplicate labels the first constant declared wins.
     */
    public static OrderDetailSource get(String value) {
        for (OrderDetailSource source : OrderDetailSource.values()) {
            if (TextUtils.equals(source.getValue(), value)) {
                return source;
            }
        }
        return OrderDetailSource.UNKNOWN;
    }

    public String getValue() {
        return mValue;
    }
}
