/*
 * Defines transparent elementary file 0x4F20 with short identifier 1 inside directory 0x5F3C;
 * ContainerFile creates it, and its content is a fixed byte string set in the constructor.
 */
package io.vsim.card.uicc.file;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class ImsiFile extends SimFile {

  private static ImsiFile instance;

  private ImsiFile(SimFile parent) {
    fileId = 0x4F20;
    shortFileIdentifier = 1;
    structure = FileType.EF;
    sharing = AccessCondition.SHAREABLE;
    recordType = FileStructure.TRANSPARENT;
    securityAttributes = OctetString.of("2F06 01");
    this.parent = parent;
    data = OctetString.of("000B 01 0001 01 01 00 01 72B7");
  }

  static ImsiFile create(SimFile parent) {
    instance = new ImsiFile(parent);
    return instance;
  }
}
