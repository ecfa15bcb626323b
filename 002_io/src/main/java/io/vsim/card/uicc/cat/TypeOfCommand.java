/*
 * Proactive command type codes; CatSystem places the chosen code as the second byte of the command
 * details.
 */
package io.vsim.card.uicc.cat;

/** Types of proactive commands (ETSI TS 102 223 9.4). */
public enum TypeOfCommand {
    PROVIDE_LOCAL_INFORMATION((byte) 0x26),
    OPEN_CHANNEL((byte) 0x40),
    CLOSE_CHANNEL((byte) 0x41),
    RECEIVE_DATA((byte) 0x42),
    SEND_DATA((byte) 0x43);

    private final byte value;

    TypeOfCommand(byte value) {
        this.value = value;
    }

    public byte val() {
        return value;
    }
}
