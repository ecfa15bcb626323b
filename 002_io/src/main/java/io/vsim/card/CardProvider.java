/*
 * Holds, in two static fields shared across threads, the last access technology and network
 * measurement values the terminal reported; callers set and read them directly, in any order.
 */
package io.vsim.card;

import io.vsim.card.util.OctetString;

/** What the card learned of the terminal's network through PROVIDE LOCAL INFORMATION. */
public final class CardProvider {
    private static volatile OctetString accessTechnology = OctetString.EMPTY;
    private static volatile OctetString netMeasurement = OctetString.EMPTY;

    private CardProvider() {
    }

    public static void setAccessTechnology(OctetString value) {
        // A null argument is stored as EMPTY, so the getters never hand back null.
        accessTechnology = value == null ? OctetString.EMPTY : value;
    }

    public static OctetString getAccessTechnology() {
        return accessTechnology;
    }

    public static void setNetMeasurement(OctetString value) {
        netMeasurement = value == null ? OctetString.EMPTY : value;
    }

    public static OctetString getNetMeasurement() {
        return netMeasurement;
    }
}
