/*
 * Defines transparent elementary file 0x4F21 inside directory 0x5F3C, with fixed content set in
 * the constructor. Its short identifier 2 matches FixedFile's, which sits directly under the root
 * instead.
 */
package io.vsim.card.uicc.file;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class ServiceFile extends SimFile {

  private static ServiceFile instance;

  private ServiceFile(SimFile parent) {
    fileId = 0x4F21;
    shortFileIdentifier = 2;
    structure = FileType.EF;
    sharing = AccessCondition.SHAREABLE;
    recordType = FileStructure.TRANSPARENT;
    securityAttributes = OctetString.of("2F06 01");
    this.parent = parent;
    data = OctetString.of("0015 01 0001 01 01 05 07F8027C01BE007F005F00 D529");
  }

  static ServiceFile create(SimFile parent) {
    instance = new ServiceFile(parent);
    return instance;
  }
}
