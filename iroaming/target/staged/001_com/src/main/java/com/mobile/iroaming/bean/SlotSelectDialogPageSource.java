package com.mobile.iroaming.bean;

import android.text.TextUtils;

public enum SlotSelectDialogPageSource {

    // 其它
    UNKNOWN("其它"),

    // 商店页
    HOME("商店页"),

    // 订单列表页
    ORDER_LIST("订单列表页"),

    // 我的页
    MY("我的页"),

    // 智能助手页
    SMART_ENABLE("智能助手页"),

    // 订单详情页
    ORDER_DETAIL("订单详情页"),

    // 地区详情页
    LOCATION_DETAIL("地区详情页"),

    // 套餐详情页
    PLAN_DETAIL("套餐详情页");

    private final String mValue;

    SlotSelectDialogPageSource(String value) {
        mValue = value;
    }

    /**
     * Matches on the display text, not the constant name, so "HOME" gives UNKNOWN. Null or
     * unmatched text also gives UNKNOWN. Changing a text changes what it matches.
     */
    public static SlotSelectDialogPageSource get(String value) {
        for(SlotSelectDialogPageSource source: values()) {
            if (TextUtils.equals(source.getValue(), value)) {
                return source;
            }
        }
        return SlotSelectDialogPageSource.UNKNOWN;
    }

    public String getValue() {
        return mValue;
    }
}
