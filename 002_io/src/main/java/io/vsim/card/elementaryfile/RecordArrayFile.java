/*
 * Defines a linear-fixed working elementary file, ID 0x6F44, holding a single record of eleven
 * zero bytes. Unlike its transparent siblings it fills records instead of data, and create stores
 * the newest object in a static field.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class RecordArrayFile extends SimFile {
    private static RecordArrayFile instance;

    private RecordArrayFile(SimFile parent) {
        fileId = 0x6F44;
        structure = FileType.WORKING_EF;
        sharing = AccessCondition.SHAREABLE;
        // Linear-fixed structure goes with the records array set below rather than the data field.
        recordType = FileStructure.LINEAR_FIXED;
        securityAttributes = OctetString.of("6F06 01");
        this.parent = parent;
        // One entry, so the file holds exactly one record, 11 bytes long.
        records = new OctetString[] { OctetString.of("00 00 00 00 00 00 00 00 00 00 00") };
    }

    static RecordArrayFile create(SimFile parent) {
        instance = new RecordArrayFile(parent);
        return instance;
    }
}
