package com.mobile.iroaming.bean;

public enum ContinentType {

    ALL(0),
    HOT(1),
    MULTI(2),
    OTHER(3),
    ASIA(4),
    EUROPE(5),
    AMERICA(6),
    OCEANIA(7),
    AFRICA(8);

    private final int mValue;

    ContinentType(int value) {
        mValue = value;
    }

    /**
     * Linear search by code; any code outside 0 to 8 falls back to ALL.
     */
    public static ContinentType get(int value) {
        for (ContinentType type : values()) {
            if(type.getValue() == value) {
                return type;
            }
        }
        return ALL;
    }

    public int getValue() {
        return mValue;
    }
}
