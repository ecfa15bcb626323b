package com.mobile.cos.fendevex.client.util;

/**
 * Slot numbers of the phone: the virtual card goes into slot 0 or 1.
 */
public class SlotUtils {

    public static boolean isValidSlot(int slot) {
        return slot == 0 || slot == 1;
    }
}
