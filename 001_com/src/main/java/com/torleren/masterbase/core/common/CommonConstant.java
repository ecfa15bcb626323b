/*
 * Storage key names and a one-week duration shared across the core package.
 */
package com.torleren.masterbase.core.common;

public class CommonConstant {

    public static final String KEY_LOCATIONS = "redtea_locations";
    public static final String KEY_ORDERS = "redtea_engine_orders";
    public static final String KEY_SUGGESTS = "redtea_suggests";
    public static final String KEY_SERVICE_CENTER = "redtea_service_center";
    public static final String KEY_PROMOTION_INFO = "redtea_promotion_info";
    public static final String KEY_HTML_PROTOCOL = "redtea_protocol";
    public static final String KEY_HTML_QUESTION = "redtea_question";
    public static final String KEY_ANALYTICS_DATA = "redtea_analytics_data";
    public static final String KEY_DEVICE_INFO = "redtea_device_info";

    /**
     * One week in milliseconds: 1000 × 60 × 60 × 24 × 7 = 604,800,000.
     */
    public static final long ONE_WEEK = 1000L * 60L * 60L * 24L * 7L;

    /**
     * Private so the class cannot be instantiated.
     */
    private CommonConstant() {
    }
}
