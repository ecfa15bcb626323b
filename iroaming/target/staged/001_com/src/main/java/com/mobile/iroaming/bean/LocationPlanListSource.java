package com.mobile.iroaming.bean;

import android.text.TextUtils;

/**
 * 打开套餐详情来源枚举
 **/
public enum LocationPlanListSource {
    UNKNOWN("其它"),
    HOME_RECOMMEND("首页流量推荐"),
    HOT("热门地区"),
    MULTI("境外跨地区通用"),
    LOCATION_SEARCH("地区搜索"),
    ALL_LOCATION("地区索引列表");


    private final String mValue;

    LocationPlanListSource(String value) {
        this.mValue=value;
    }

    /**
     * Matches on the display value, not on the constant name. No match, including a null query,
     * returns UNKNOWN.
     */
    public static LocationPlanListSource get(String query) {
        for (LocationPlanListSource interact : values()) {
            if (TextUtils.equals(interact.getValue(), query)) {
                return interact;
            }
        }
        return UNKNOWN;
    }


    public String getValue() {
        return mValue;
    }

}
