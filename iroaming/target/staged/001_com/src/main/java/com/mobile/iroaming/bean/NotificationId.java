package com.mobile.iroaming.bean;

/**
 * 通知ID枚举。
 * 后续如果需新增通知ID，请在该枚举下加。
 **/
public enum NotificationId {

    /**
     * Every number must be unique. get() returns the first match, so a duplicate would never
     * resolve to the later constant.
     */
    NOTIFICATION_ID(1001),//普通消息
    NOTIFICATION_TRAFFIC_ID(1002),//套餐不足消息
    NOTIFICATION_DISABLE_ORDER_ID(1003),//disable order msg
    NOTIFICATION_ORDER_USED_UP(1004), NOTIFICATION_AUTO_ENABLE_ORDER_FAILED(1005),NOTIFICATION_BACK_CHINA(1006),NOTIFICATION_ORDER_EXPIRED(1007),NOTIFICATION_ORDER_WILL_EXPIRED(1008),
    NOTIFICATION_TRAFFIC_REMAIN(1009),NOTIFICATION_TIME_REMAIN(1010),NOTIFICATION_ENABLE_FAIL(1011),NOTIFICATION_ENABLE_SUCCESS(1012),NOTIFICATION_PILOT_ENABLE_FAIL(1013),
    NOTIFICATION_ORDER_ENABLING(1014),NOTIFICATION_OUTBOUND_MENU_MIGRATION(1015),NOTIFICATION_ARRIVE_AUTO_ENABLE_CLOSED(1016),
    NOTIFICATION_HAS_USEFUL_ORDER(1017),
    NOTIFICATION_OUTBOUND_INTENTION(1018)
    ;

    private final int mValue;
    NotificationId(int value){
        this.mValue = value;
    }

    /**
     * Scans values() in order. An unknown number falls back to NOTIFICATION_ID, so get(2000)
     * returns the 1001 entry.
     */
    public static NotificationId get(int query) {
        for (NotificationId interact : values()) {
            if (interact.getValue() == query) {
                return interact;
            }
        }
        return NOTIFICATION_ID;
    }

    public int getValue() {
        return mValue;
    }
}
