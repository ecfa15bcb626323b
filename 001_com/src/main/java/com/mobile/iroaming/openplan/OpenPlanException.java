/*
 * Checked exception for plan-opening failures. It carries a numeric code, BASE_ERRORCODE plus an
 * offset, and optionally network registration details. The two-argument constructor sets only the
 * code. The five-argument one also records online state, one registration record and a list of all
 * registration reasons; getNetworkRegistrationErrCode turns the record into an SD-prefixed string.
 */
package com.mobile.iroaming.openplan;

import java.util.List;

import app.util.NetworkRejectCauseUtil;

public class OpenPlanException extends Exception {

    /**
     * Codes are offsets from 300000, so DONT_GET_MCC_ERRORCODE is 300010 and TIME_ZONE_NO_AUTO is
     * 300020. The constants are declared out of numeric order, so check existing offsets for
     * collisions before adding one.
     */
    public static final int BASE_ERRORCODE = 300000;
    //IMSI EMPTY
    public static final int IMSI_EMPTY_ERRORCODE = BASE_ERRORCODE + 1;
    //IMSI获取有误，需要重试
    public static final int IMSI_RETRY_GET_ERRORCODE = BASE_ERRORCODE + 2;
    //已有套餐在使用
    public static final int HAS_PLAN_USING_ERRORCODE = BASE_ERRORCODE + 3;
    //无可用空闲卡槽
    public static final int NO_IDLE_SLOT_ERRORCODE = BASE_ERRORCODE + 4;
    //无法获取mcc号
    public static final int DONT_GET_MCC_ERRORCODE = BASE_ERRORCODE + 10;
    //调用core启用卡失败
    public static final int CALL_CORE_ENABLE_CARD_FAILURE = BASE_ERRORCODE + 7;
    //RESET CORE失败
    public static final int RESET_CORE_FAILURE_ERROR = BASE_ERRORCODE + 5;
    //负责检测的方法失败，先验条件检查
    public static final int CHECK_FAILURE_ERRORCODE = BASE_ERRORCODE + 8;

    //国内不开启试用
    public static final int DONT_OPEN_PILOT_IN_CHINA_ERRORCODE = BASE_ERRORCODE + 9;
    public static final int HAS_WIFI_CONNECTED = BASE_ERRORCODE + 17;

    public static final int FORCE_ABORT = BASE_ERRORCODE + 18;
    // 有误的试用IMSI
    public static final int INVALID_PILOT_IMSI_ERRORCODE = BASE_ERRORCODE + 12;
    //飞行模式
    public static final int AIR_PLANE_MODE = BASE_ERRORCODE + 14;
    //IMSI号有误
    public static final int IMSI_INVALID_ERRORCODE = BASE_ERRORCODE + 6;
    //包含了可用的订单
    public static final int HAS_AVAILABLE_ORDER = BASE_ERRORCODE + 15;

    //服务端开关要求：检查服务端此国家是否在黑名单中
    public static final int DONT_SUPPORT_PILOT_ERRORCODE = BASE_ERRORCODE + 11;

    //Pilot订单过期了
    public static final int ORDER_IS_EXPIRE = BASE_ERRORCODE + 16;
    //当前国家没有次数
    public static final int HAS_NO_TIMES_TO_USE_PILOT = BASE_ERRORCODE + 13;
    //未开启自动时区开关
    public static final int TIME_ZONE_NO_AUTO = BASE_ERRORCODE + 20;
    //订单不在服务区域
    public static final int ORDER_NO_IN_SERVICE_AREA = BASE_ERRORCODE + 21;
    //服务端错误
    public static final int SERVER_ERROR = BASE_ERRORCODE + 19;
    public static final String SERVER_ERROR_CODE = "SD0000200";

    private int mErrorCode;
    /**
     * Set only by the five-argument constructor; false otherwise.
     */
    private boolean mIsOnline;
    private NetworkRejectCauseUtil.RegistrationInfoData mNetworkRegistrationInfoData;
    // 保存所有原因
    private List<String> mAllNetworkRegistrationInfos;

    /**
     * Leaves mErrorCode at 0, a value no constant here uses, and leaves the registration fields
     * null.
     */
    public OpenPlanException(String message) {
        super(message);
    }

    public List<String> getAllNetworkRegistrationInfos() {
        return mAllNetworkRegistrationInfos;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    // SD1000或SD0000 + rejectCause，没有取到就是""
    public String getNetworkRegistrationErrCode() {
        if (mNetworkRegistrationInfoData == null) {
            return "";
        }
        // Builds "SD", then "1000" if registration was denied or "0000" if not, then the reject
        // cause padded to two digits. Denied with cause 7 gives "SD100007"; not denied with cause
        // 15 gives "SD000015". Causes of 100 or more are not truncated.
        return "SD" + (mNetworkRegistrationInfoData.isRegistrationDenied() ? "1000" : "0000") +
                (mNetworkRegistrationInfoData.getRejectCause() < 10 ? "0" : "") + mNetworkRegistrationInfoData.getRejectCause();
    }

    public NetworkRejectCauseUtil.RegistrationInfoData getNetworkRegistrationInfoData() {
        return mNetworkRegistrationInfoData;
    }

    public boolean isOnline() {
        return mIsOnline;
    }

    @Override
    public String toString() {
        // Overrides Throwable's default, so logs show the numeric code and message instead of the
        // class name.
        return "errorCode:" + mErrorCode + " message:" + getMessage();
    }

    public OpenPlanException(int errorCode, String message) {
        this(message);
        this.mErrorCode = errorCode;
    }

    public OpenPlanException(int errorCode, String message, boolean isOnline, NetworkRejectCauseUtil.RegistrationInfoData registrationInfoData, List<String> allRegistrationInfos) {
        this(message);
        this.mErrorCode = errorCode;
        this.mIsOnline = isOnline;
        this.mNetworkRegistrationInfoData = registrationInfoData;
        this.mAllNetworkRegistrationInfos = allRegistrationInfos;
    }
}
