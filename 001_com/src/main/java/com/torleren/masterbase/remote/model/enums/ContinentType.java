/*
 * Maps continent names to enum constants. Each constant's value string equals its own name, and of
 * resolves a name by exact, case-sensitive match.
 */
package com.torleren.masterbase.remote.model.enums;

import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.util.LogUtil;

public enum ContinentType {

    /**
     * ASIA
     */
    ASIA("ASIA"),

    /**
     * EUROPE
     */
    EUROPE("EUROPE"),

    /**
     * AFRICA
     */
    AFRICA("AFRICA"),

    /**
     * OCEANIA
     */
    OCEANIA("OCEANIA"),

    /**
     * AMERCIA
     */
    AMERCIA("AMERCIA"),

    /**
     * OTHER
     */
    OTHER("OTHER");


    private static final String LOG_TAG = "ContinentType";
    private final String value;

    ContinentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Enum.valueOf matches the constant name, not getValue, though the two are the same here. An
     * unknown or null name, such as "asia", is logged and returns null rather than throwing, so
     * callers must null-check.
     */
    public static ContinentType of(@NonNull String value) {
        ContinentType continentType = null;
        try {
            continentType = Enum.valueOf(ContinentType.class, value);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, String.format("%s never existed in ContinentType.", value));
        }
        return continentType;
    }
}
