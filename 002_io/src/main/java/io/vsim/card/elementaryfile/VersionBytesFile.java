/*
 * Builds a transparent working elementary file, ID 0x6F57, whose content is the three bytes 02 00
 * 10. create stores the newest object in a static field and binaryLength returns it, so create has
 * to be called first.
 */
package io.vsim.card.elementaryfile;

import com.google.common.base.Preconditions;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class VersionBytesFile extends SimFile {
    private static VersionBytesFile instance;

    private VersionBytesFile(SimFile parent) {
        fileId = 0x6F57;
        structure = FileType.WORKING_EF;
        sharing = AccessCondition.SHAREABLE;
        recordType = FileStructure.TRANSPARENT;
        securityAttributes = OctetString.of("6F06 01");
        this.parent = parent;
        // Fixed three-byte content, set once here.
        data = OctetString.of("02 00 10");
    }

    /**
     * Returns the stored file object, not a byte count.
     */
    public static VersionBytesFile binaryLength() {
        // Throws IllegalStateException before any create call.
        Preconditions.checkState(instance != null);
        return instance;
    }

    static VersionBytesFile create(SimFile parent) {
        instance = new VersionBytesFile(parent);
        return instance;
    }
}
