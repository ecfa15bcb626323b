package com.torleren.masterbase.remote.model.enums;

/**
 * Type of a location as the server sends it in "locationType": a single country or a
 * multi-country location.
 */
public enum LocationType {

    /**
     * Single country
     */
    DEFAULT(1),

    /**
     * Multi-country
     */
    MULTI(2);

    private final int value;

    LocationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
