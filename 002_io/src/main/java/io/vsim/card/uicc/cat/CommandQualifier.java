package io.vsim.card.uicc.cat;

/** Command qualifiers of PROVIDE LOCAL INFORMATION (ETSI TS 102 223 8.6). */
public enum CommandQualifier {
    PROVIDE_LOCAL_INFORMATION_NET_MEASUREMENT((byte) 0x02),
    PROVIDE_LOCAL_INFORMATION_ACC_TEC((byte) 0x06);

    private final byte value;

    CommandQualifier(byte value) {
        this.value = value;
    }

    public byte val() {
        return value;
    }
}
