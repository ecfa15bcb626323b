/*
 * Defines elementary file 0x2F06 under the root with short identifier 6, as a linear fixed file
 * holding exactly one record, given as a fixed byte string.
 */
package io.vsim.card.uicc.file;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class RecordFile extends SimFile {

  private static RecordFile instance;

  private RecordFile(SimFile parent) {
    fileId = 0x2F06;
    shortFileIdentifier = 6;
    structure = FileType.EF;
    sharing = AccessCondition.SHAREABLE;
    recordType = FileStructure.LINEAR_FIXED;
    securityAttributes = OctetString.of("2F06 01");
    this.parent = parent;
    records = new OctetString[] {OctetString.of("80 01 1B 90 00")};
  }

  static RecordFile create(SimFile parent) {
    instance = new RecordFile(parent);
    return instance;
  }
}
