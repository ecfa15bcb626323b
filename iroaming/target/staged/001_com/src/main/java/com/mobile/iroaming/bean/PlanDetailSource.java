package com.mobile.iroaming.bean;

import android.text.TextUtils;

public enum PlanDetailSource {
    /**
     * 其它
     */
    UNKNOWN("其它"),

    HOME_RECOMMEND("首页流量推荐"),

    LOCATION_PLAN_LIST("地区套餐列表"),
    ;

    private final String mValue;

    PlanDetailSource(String value) {
        this.mValue = value;
    }

    /**
     * Exact label match. Null or an unknown label gives UNKNOWN, and a new constant needs a
     * distinct label, since the first match wins.
     */
    public static PlanDetailSource get(String value) {
        for (PlanDetailSource source : PlanDetailSource.values()) {
            if (TextUtils.equals(source.getValue(), value)) {
                return source;
            }
        }
        return PlanDetailSource.UNKNOWN;
    }

    public String getValue() {
        return mValue;
    }
}
