/*
 * CAT data object tags; CatSystem sets bit 80 on the simple tags for comprehension required, while
 * PROACTIVE_COMMAND_TAG is used unchanged as the outer BER tag.
 */
package io.vsim.card.uicc.cat;

/** Tags of the CAT data objects (ETSI TS 102 223 9.3), without the comprehension-required bit. */
public enum CatTag {
    PROACTIVE_COMMAND_TAG(0xD0),
    EVENT_DOWNLOAD_TAG(0xD6),
    COMMAND_DETAILS_TAG(0x01),
    DEVICE_IDENTITIES_TAG(0x02),
    RESULT_TAG(0x03),
    NETWORK_MEASUREMENT_TAG(0x16),
    EVENT_LIST_TAG(0x19),
    BEARER_DESCRIPTION_TAG(0x35),
    CHANNEL_DATA_TAG(0x36),
    CHANNEL_DATA_LENGTH_TAG(0x37),
    CHANNEL_STATUS_TAG(0x38),
    BUFFER_SIZE_TAG(0x39),
    ACCESS_TECHNOLOGY_TAG(0x3F);

    private final int value;

    CatTag(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
