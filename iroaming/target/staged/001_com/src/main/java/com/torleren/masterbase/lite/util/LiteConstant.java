package com.torleren.masterbase.lite.util;

public class LiteConstant {

    public static final String VCOS_PACKAGE_NAME = "com.torleren.virtual.fendevex";

    private LiteConstant() {
        // Utility class
    }

}
