package com.mobile.cos.fendevex.client.util;

public class StateHolder
{
    public static int status;
    
    public static String info = "";

}
