/*
 * Defines a transparent working elementary file, ID 0x6F56's neighbour 0x6F55, whose content is
 * three zero bytes. create builds it under the given parent and keeps the latest object in a
 * static field.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class ThreeZeroFile extends SimFile {
    private static ThreeZeroFile instance;

    private ThreeZeroFile(SimFile parent) {
        fileId = 0x6F55;
        structure = FileType.WORKING_EF;
        sharing = AccessCondition.SHAREABLE;
        recordType = FileStructure.TRANSPARENT;
        securityAttributes = OctetString.of("6F06 01");
        this.parent = parent;
        data = OctetString.of("00 00 00");
    }

    /**
     * Package-private; calling it again replaces the stored instance.
     */
    static ThreeZeroFile create(SimFile parent) {
        instance = new ThreeZeroFile(parent);
        return instance;
    }
}
