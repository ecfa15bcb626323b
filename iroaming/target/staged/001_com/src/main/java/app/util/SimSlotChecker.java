package app.util;

/**
 * The checks FendeVexManager applies to the ids it hands to the soft SIM service; the same rules
 * as ValidationUtil.
 */
public class SimSlotChecker {

    public static boolean isValidSlotIs(String slotIs) {
        return ValidationUtil.isValidSlotIs(slotIs);
    }

    public static boolean isValidOrderId(String orderId) {
        return ValidationUtil.isValidOrderId(orderId);
    }
}
