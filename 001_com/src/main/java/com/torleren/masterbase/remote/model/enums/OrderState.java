/*
 * Lists the states an order can be in, each carrying its own name as its state string, with of
 * turning a string back into a constant.
 */
package com.torleren.masterbase.remote.model.enums;

import androidx.annotation.NonNull;

public enum OrderState {

    /**
     * ACTIVATED
     */
    ACTIVATED("ACTIVATED"),

    /**
     * PURCHASED
     */
    PURCHASED("PURCHASED"),

    /**
     * EXPIRED
     */
    EXPIRED("EXPIRED"),

    /**
     * REFUNDED
     */
    REFUNDED("REFUNDED"),

    /**
     * REFUNDING
     */
    REFUNDING("REFUNDING"),

    /**
     * RESERVED
     */
    RESERVED("RESERVED"),

    /**
     * OBSOLETE
     */
    OBSOLETE("OBSOLETE"),

    /**
     * DELETED
     */
    DELETED("DELETED"),

    /**
     * USEDUP
     */
    USEDUP("USEDUP");

    private final String state;

    OrderState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    /**
     * Lookup is exact and case-sensitive on the constant name. Unlike ContinentType.of, an unknown
     * name throws IllegalArgumentException and null throws NullPointerException.
     */
    public static OrderState of(@NonNull String state) {
        return Enum.valueOf(OrderState.class, state);
    }
}
