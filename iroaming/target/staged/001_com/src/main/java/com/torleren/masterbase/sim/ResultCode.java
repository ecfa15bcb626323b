package com.torleren.masterbase.sim;

public class ResultCode {

    private ResultCode() {

    }

    /**
     * Codes overlap: SUCCESS and IMSI_FOUND are both 0, and FAILURE and IMSI_NOT_FOUND are both 1.
     * What a value means depends on which call returned it.
     */
    public static final int SUCCESS = 0;

    public static final int FAILURE = 1;

    public static final int IMSI_FOUND = 0;

    public static final int IMSI_NOT_FOUND = 1;

    public static final int SERVICE_UNAVAILABLE = -1;

    public static final int ACCESS_DENIED = -2;

    public static final int UNEXPECTED_EXCEPTION = -3;

    public static final int SERVICE_NULL = -4;

    public static final int PARAMS_INVALID = -100;

    /**
     * Only four negative service errors get names. Any other code, including PARAMS_INVALID, comes
     * back as its decimal text, e.g. -100 gives "-100".
     */
    public static String toMsg(int errorCode) {
        String msg;
        switch (errorCode) {
            case UNEXPECTED_EXCEPTION:
                msg = "UNEXPECTED_EXCEPTION";
                break;
            case SERVICE_UNAVAILABLE:
                msg = "SERVICE_UNAVAILABLE";
                break;
            case ACCESS_DENIED:
                msg = "ACCESS_DENIED";
                break;
            case SERVICE_NULL:
                msg = "SERVICE_NULL";
                break;
            default:
                msg = String.valueOf(errorCode);
        }
        return msg;
    }
}
