/*
 * Names the status words the card returns, each with its two-byte value, which sw1 and sw2 split
 * for the response trailer.
 */
package io.vsim.card.apdu;

/** Status words of a response APDU (ETSI TS 102 221 10.2.1). */
public enum StatusWord {
    OK(0x9000),
    WRONG_LENGTH(0x6700),
    /**
     * Shares 6700 with WRONG_LENGTH, so both give identical bytes to the terminal.
     */
    DATA_TOO_LONG(0x6700),
    SECURITY_NOT_SATISFIED(0x6982),
    CONDITIONS_NOT_SATISFIED(0x6985),
    AUTHENTICATION_ERROR(0x9862),
    FUNCTION_NOT_SUPPORTED(0x6A81),
    FILE_NOT_FOUND(0x6A82),
    RECORD_NOT_FOUND(0x6A83),
    INCORRECT_PARAMETERS(0x6A86),
    OFFSET_OUTSIDE_FILE(0x6B00),
    OFFSET_OUTSIDE_RECORD(0x6B00),
    INS_NOT_SUPPORTED(0x6D00),
    CLA_NOT_SUPPORTED(0x6E00),
    TECHNICAL_PROBLEM(0x6F00);

    private final int value;

    StatusWord(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * High byte; for 6A82 it is 6A and sw2 gives 82.
     */
    public byte sw1() {
        return (byte) (value >> 8);
    }

    public byte sw2() {
        return (byte) value;
    }
}
