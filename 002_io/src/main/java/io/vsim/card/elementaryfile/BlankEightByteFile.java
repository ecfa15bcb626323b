/*
 * Builds one transparent working elementary file, ID 0x6F38, whose content is eight zero bytes,
 * under whatever parent the caller passes in. create keeps the newest object in a static field,
 * and binaryLength hands back that same object, so create must run before any binaryLength call.
 */
package io.vsim.card.elementaryfile;

import com.google.common.base.Preconditions;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class BlankEightByteFile extends SimFile {
    /**
     * Null until create runs; each later create call replaces it.
     */
    private static BlankEightByteFile instance;

    private BlankEightByteFile(SimFile parent) {
        fileId = 0x6F38;
        structure = FileType.WORKING_EF;
        sharing = AccessCondition.SHAREABLE;
        recordType = FileStructure.TRANSPARENT;
        securityAttributes = OctetString.of("6F06 01");
        this.parent = parent;
        data = OctetString.of("00 00 00 00 00 00 00 00");
    }

    public static BlankEightByteFile binaryLength() {
        // Guava throws IllegalStateException here when create has not yet been called.
        Preconditions.checkState(instance != null);
        return instance;
    }

    static BlankEightByteFile create(SimFile parent) {
        instance = new BlankEightByteFile(parent);
        return instance;
    }
}
