package com.mobile.iroaming.util;

/**
 * 和网络相关的常量类
 */

public class NetworkConstant {
    //ApkStore 地址
    public static final String VIVO_UPDATE_VERSION_BASE_URL = "http://203.0.113.10:2111";
    //ApkStore  更新接口
    public static final String CHECK_UPDATE_URL = "/upapk/apk/query";
    //ApkStore  更新错误上报接口
    public static final String UPDATE_ERROR_REPORT = "/upapk/apk/erroreport";
}
