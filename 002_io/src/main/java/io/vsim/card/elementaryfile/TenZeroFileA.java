/*
 * Builds a transparent working elementary file, ID 0x6F22 with short file identifier 4, whose
 * content is ten zero bytes. create stores the newest object in a static field, and binaryLength
 * returns it, which requires create to have run first.
 */
package io.vsim.card.elementaryfile;

import com.google.common.base.Preconditions;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class TenZeroFileA extends SimFile {
    private static TenZeroFileA instance;

    private TenZeroFileA(SimFile parent) {
        fileId = 0x6F22;
        shortFileIdentifier = 4;
        structure = FileType.WORKING_EF;
        sharing = AccessCondition.SHAREABLE;
        recordType = FileStructure.TRANSPARENT;
        securityAttributes = OctetString.of("6F06 01");
        this.parent = parent;
        data = OctetString.of("00 00 00 00 00 00 00 00 00 00");
    }

    /**
     * Returns the object from the latest create call, not a length.
     */
    public static TenZeroFileA binaryLength() {
        // Throws IllegalStateException if create has never run.
        Preconditions.checkState(instance != null);
        return instance;
    }

    static TenZeroFileA create(SimFile parent) {
        instance = new TenZeroFileA(parent);
        return instance;
    }
}
