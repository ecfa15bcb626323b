/*
 * Defines a transparent working elementary file, ID 0x6F75 with short file identifier 15, holding
 * one zero byte. Its content matches the 0x6F48 file; the two differ only in ID and in having a
 * short file identifier.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class SingleZeroByteFile extends SimFile {
    private static SingleZeroByteFile instance;

    private SingleZeroByteFile(SimFile parent) {
        fileId = 0x6F75;
        shortFileIdentifier = 15;
        structure = FileType.WORKING_EF;
        sharing = AccessCondition.SHAREABLE;
        recordType = FileStructure.TRANSPARENT;
        securityAttributes = OctetString.of("6F06 01");
        this.parent = parent;
        data = OctetString.of("00");
    }

    /**
     * Package-private factory; a repeat call discards the earlier stored object.
     */
    static SingleZeroByteFile create(SimFile parent) {
        instance = new SingleZeroByteFile(parent);
        return instance;
    }
}
