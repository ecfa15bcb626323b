package com.mobile.iroaming.bean;

import android.text.TextUtils;

/**
 * 通知的类型
 */

public enum NotificationSource {

    UNKNOWN("未知"),
    //启用、停用通知
    ENABLE("启用通知"),
    DISABLE("停用通知"),
    //订单结束
    ORDER_END("订单结束通知"),
    //订单过期
    ORDER_EXPIRED("订单过期通知"),
    //订单即将过期通知
    ORDER_WILL_EXPIRED("订单即将过期通知"),
    //抵达落地推荐通知
    ARRIVE_BUY("抵达落地推荐通知"),
    //抵达落地提醒开启通知
    ARRIVE_ENABLE("抵达落地开启通知"),
    //离开服务区通知
    OUT_SERVICE("离开服务区通知"),
    //离开澳门服务区
    OUT_SERVICE_MACAO("离开澳门服务区通知"),
    //回国自动关闭
    BACK_CHINA_DISABLE("回国自动关闭通知"),
    //回国提醒
    BACK_CHINA_REMIND("回国提醒通知"),
    //抵达自动启用失败提示
    AUTO_FAIL_ARRIVE("抵达自动启用失败通知"),
    //非抵达场景，链接启用失败
    AUTO_FAIL_NEXT("链接启用失败通知"),
    //流量限速提醒
    DATA_LIMIT_PART("流量限速提醒通知"),
    DATA_LIMIT_ALL("流量限速通知"),
    //支付成功通知
    PAY_SUCCESS("支付成功通知"),
    //回国提示点击评论
    COMMENT("回国提示评价通知"),
    //剩余时间提醒评论
    COMMENT_TIME_REMAIN("剩余时间提醒评论通知"),
    //剩余流量提醒评论
    COMMENT_TRAFFIC_REMAIN("剩余流量提醒评论通知"),
    //启用失败
    ENABLE_FAIL("套餐启用失败通知"),
    //启用成功
    ENABLE_SUCCESS("启用成功通知"),
    //无网套餐，启用失败
    PILOT_ENABLE_FAIL("无网套餐启用失败通知"),
    //启用中
    ORDER_ENABLING("套餐启用中通知"),
    //出境上网菜单功能迁移通知
    OUTBOUND_MENU_MIGRATION("出境上网菜单功能迁移通知"),
    //自动到达启用因SIM卡变化关闭
    ARRIVE_AUTO_ENABLE_CLOSED("自动抵达启用因SIM卡变化关闭通知"),
    //有待使用订单通知
    HAS_USEFUL_ORDER("有待使用订单通知"),
    //飞机票出境意图通知
    OUTBOUND_INTENTION_TICKET("机票出境意图通知"),
    //漫游短信出境意图通知
    OUTBOUND_INTENTION_ROAMING("漫游短信出境意图通知");

    /**
     * Doubles as the lookup key for get, so editing a label changes which incoming strings resolve
     * to this constant.
     */
    private final String mValue;

    NotificationSource(final String value) {
        mValue = value;
    }

    /**
     * Looks a constant up by its Chinese label, not by its constant name, scanning the values in
     * declaration order. Null or unmatched text returns UNKNOWN, never null. Labels must stay
     * unique, or only the first match can ever be found.
     */
    public static NotificationSource get(String notification) {
        for (NotificationSource src : NotificationSource.values()) {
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
