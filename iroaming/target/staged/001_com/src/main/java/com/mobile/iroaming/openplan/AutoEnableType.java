package com.mobile.iroaming.openplan;

import com.google.gson.annotations.SerializedName;

public enum AutoEnableType {
    AUTO_NOT(-1),

    AUTO_ARRIVE(1),

    AUTO_NEXT(2),

    AUTO_SKILL(3);

    @SerializedName(value = "type")
    private final int mType;

    AutoEnableType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * Unknown codes, including 0, map to AUTO_NOT instead of throwing as Enum.valueOf(String)
     * would.
     */
    public static AutoEnableType valueOf(int type) {
        switch (type) {
            case -1:
                return AUTO_NOT;
            case 1:
                return AUTO_ARRIVE;
            case 2:
                return AUTO_NEXT;
            case 3:
                return AUTO_SKILL;
            default:
                return AUTO_NOT;
        }
    }
}
