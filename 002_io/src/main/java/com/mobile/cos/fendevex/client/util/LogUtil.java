/*
 * Static wrappers that map error, debug, info, verbose and warning calls, with or without a
 * Throwable, onto the matching VLog methods.
 */
package com.mobile.cos.fendevex.client.util;

import vivo.util.VLog;

public class LogUtil
{
    public static void error(String tag, String msg)
    {
        VLog.e(tag, msg);
    }
    
    public static void debug(String tag, String msg)
    {
        VLog.d(tag, msg);
    }

    /**
     * Short alias that goes through debug, so both names log at debug level.
     */
    public static void d(String tag, String msg)
    {
        debug(tag, msg);
    }
    
    public static void errorWithThrowable(String tag, String msg, Throwable tr)
    {
        VLog.e(tag, msg, tr);
    }
    
    public static void info(String tag, String msg)
    {
        VLog.i(tag, msg);
    }
    
    public static void infoWithThrowable(String tag, String msg, Throwable tr)
    {
        VLog.i(tag, msg, tr);
    }
    
    public static void verbose(String tag, String msg)
    {
        VLog.v(tag, msg);
    }
    
    public static void warn(String tag, String msg)
    {
        VLog.w(tag, msg);
    }
}
