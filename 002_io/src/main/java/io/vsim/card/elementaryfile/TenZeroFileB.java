/*
 * Builds the 0x6F23 file with short file identifier 4's neighbour, 5; it matches the 0x6F22 file
 * except for ID and short file identifier. create must be called before binaryLength, which
 * otherwise fails.
 */
package io.vsim.card.elementaryfile;

import com.google.common.base.Preconditions;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Blank, 10-byte elementary file.
 */
public final class TenZeroFileB extends SimFile {
    private static TenZeroFileB instance;

    private TenZeroFileB(SimFile parent) {
        fileId = 0x6F23;
        shortFileIdentifier = 5;
        structure = FileType.WORKING_EF;
        sharing = AccessCondition.SHAREABLE;
        recordType = FileStructure.TRANSPARENT;
        securityAttributes = OctetString.of("6F06 01");
        this.parent = parent;
        data = OctetString.of("00 00 00 00 00 00 00 00 00 00");
    }

    /**
     * Hands back the object kept by the most recent create call.
     */
    public static TenZeroFileB binaryLength() {
        // Throws IllegalStateException when no instance has been created yet.
        Preconditions.checkState(instance != null);
        return instance;
    }

    static TenZeroFileB create(SimFile parent) {
        instance = new TenZeroFileB(parent);
        return instance;
    }
}
