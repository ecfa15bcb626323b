package com.mobile.iroaming.zalraria

/**
 * 流量订单操作枚举
 *
 * intentEntityId：意图实体ID
 * intentEntityName：意图实体名称
 */
enum class FlowOrderOperation(val intentEntityId: String, val intentEntityName: String) {
    /** 购买流量订单 */
    PURCHASE_FLOW_ORDER("RAW-0301023", "购买流量订单"),

    /** 取消流量订单 */
    CANCEL_FLOW_ORDER("RAW-0301024", "取消流量订单"),

    /** 启用流量订单 */
    ENABLE_FLOW_ORDER("RAW-0301025", "启用流量订单"),

    /** 剩余流量提醒 */
    REMINDER_FLOW_LOW("RAW-0301026", "剩余流量提醒")
}
