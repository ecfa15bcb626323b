/*
 * Defines a transparent working elementary file, ID 0x6F48, holding a single zero byte and no
 * short file identifier. create builds it under the given parent and records the newest object in
 * a static field.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class SingleZeroFile extends SimFile {
    private static SingleZeroFile instance;

    private SingleZeroFile(SimFile parent) {
        fileId = 0x6F48;
        structure = FileType.WORKING_EF;
        sharing = AccessCondition.SHAREABLE;
        recordType = FileStructure.TRANSPARENT;
        securityAttributes = OctetString.of("6F06 01");
        this.parent = parent;
        data = OctetString.of("00");
    }

    /**
     * Each call replaces the stored instance with a new object.
     */
    static SingleZeroFile create(SimFile parent) {
        instance = new SingleZeroFile(parent);
        return instance;
    }
}
