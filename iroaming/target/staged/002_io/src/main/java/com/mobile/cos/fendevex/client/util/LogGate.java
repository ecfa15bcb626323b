package com.mobile.cos.fendevex.client.util;

public class LogGate
{
    private static int level = 2;
    
    public static void error(String tag, String msg)
    {
        if (isEnabled())
        {
            LogUtil.error(tag, msg);
        }
    }
    
    public static void errorWithThrowable(String tag, String msg, Throwable tr)
    {
        if (isEnabled())
        {
            LogUtil.errorWithThrowable(tag, msg, tr);
        }
    }
    
    public static void info(String tag, String msg)
    {
        if (isEnabled())
        {
            LogUtil.info(tag, msg);
        }
    }
    
    private static boolean isEnabled()
    {
        return level > 0;
    }
    
    public static void warn(String tag, String msg)
    {
        if (isEnabled())
        {
            LogUtil.warn(tag, msg);
        }
    }
}
