package com.mobile.iroaming.bean;

import android.text.TextUtils;

/**
 * @Description: 开通上网的页面来源
 */
public enum OpenPilotOrderPageSource {

    UNKNOWN("其它"),
    HOME("首页"),
    ORDER_LIST("订单页"),
    LOCATION_DETAIL("地区详情页"),
    PLAN_DETAIL_BUY("套餐购买详情页"),
    PLAN_DETAIL("套餐已买详情页"),
    CHOOSE_DAYS("有网天数选择页"),
    DeTAIL_CHOOSE_DAYS("无需联网天数选择页");

    private final String mValue;

    OpenPilotOrderPageSource(final String value) {
        mValue = value;
    }

    /**
     * Matches on the Chinese page label, not the constant name. Null or unmatched text returns
     * UNKNOWN, and the first equal label wins.
     */
    public static OpenPilotOrderPageSource get(String notification) {
        for (OpenPilotOrderPageSource src : OpenPilotOrderPageSource.values()) {
            if (TextUtils.equals(src.getValue(), notification)) {
                return src;
            }
        }

        return UNKNOWN;
    }

    public String getValue() {
        return mValue;
    }
}
