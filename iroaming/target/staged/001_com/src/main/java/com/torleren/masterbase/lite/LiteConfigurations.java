package com.torleren.masterbase.lite;

/**
 * Global switches read straight from these fields; their defaults apply until some code reassigns
 * them.
 */
public class LiteConfigurations {

    private LiteConfigurations() {
    }

    public static boolean needCheckMcc = true;
    public static String channel = "preload";
}
