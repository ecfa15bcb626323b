/*
 * Defines a transparent working elementary file, ID 0x6F56, whose content is the three bytes 48 80
 * 80. Package code builds it through create, which also stores the object in a static field that
 * nothing in this class reads back.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class ConfigBlobFile extends SimFile {
    private static ConfigBlobFile instance;

    private ConfigBlobFile(SimFile parent) {
        fileId = 0x6F56;
        structure = FileType.WORKING_EF;
        sharing = AccessCondition.SHAREABLE;
        recordType = FileStructure.TRANSPARENT;
        securityAttributes = OctetString.of("6F06 01");
        this.parent = parent;
        data = OctetString.of("48 80 80");
    }

    /**
     * Package-private, so only code in this package can build the file; each call makes a fresh
     * object and overwrites the stored one.
     */
    static ConfigBlobFile create(SimFile parent) {
        instance = new ConfigBlobFile(parent);
        return instance;
    }
}
