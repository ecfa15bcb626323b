/*
 * Defines a transparent working elementary file, ID 0x6F45, that starts as four 0xFF bytes. It has
 * no short file identifier, and create keeps the latest object in a static field.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class FfQuadFile extends SimFile {
    private static FfQuadFile instance;

    private FfQuadFile(SimFile parent) {
        fileId = 0x6F45;
        structure = FileType.WORKING_EF;
        sharing = AccessCondition.SHAREABLE;
        recordType = FileStructure.TRANSPARENT;
        securityAttributes = OctetString.of("6F06 01");
        this.parent = parent;
        data = OctetString.of("FF FF FF FF");
    }

    /**
     * Each call replaces the stored instance, so the object last built is the one kept.
     */
    static FfQuadFile create(SimFile parent) {
        instance = new FfQuadFile(parent);
        return instance;
    }
}
