/*
 * Defines a transparent working elementary file, ID 0x6F3A with short file identifier 10, whose
 * content starts as two 0xFF bytes. create builds it under the given parent and keeps the latest
 * object in a static field.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class FfPairFile extends SimFile {
    private static FfPairFile instance;

    private FfPairFile(SimFile parent) {
        fileId = 0x6F3A;
        // Of the files in this package, only this one and the 0x6F75, 0x6F22 and 0x6F23 files set
        // a short file identifier.
        shortFileIdentifier = 10;
        structure = FileType.WORKING_EF;
        sharing = AccessCondition.SHAREABLE;
        recordType = FileStructure.TRANSPARENT;
        securityAttributes = OctetString.of("6F06 01");
        this.parent = parent;
        data = OctetString.of("FF FF");
    }

    static FfPairFile create(SimFile parent) {
        instance = new FfPairFile(parent);
        return instance;
    }
}
