/*
 * Defines transparent elementary file 0x2F05 directly under the root, with short identifier 5 and
 * two bytes of 0xFF as content; RootFile creates it through the package-private create method.
 */
package io.vsim.card.uicc.file;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class KeyFile extends SimFile {

  private static KeyFile instance;

  private KeyFile(SimFile parent) {
    fileId = 0x2F05;
    shortFileIdentifier = 5;
    structure = FileType.EF;
    sharing = AccessCondition.SHAREABLE;
    recordType = FileStructure.TRANSPARENT;
    securityAttributes = OctetString.of("2F06 01");
    this.parent = parent;
    data = OctetString.of("FF FF");
  }

  static KeyFile create(SimFile parent) {
    instance = new KeyFile(parent);
    return instance;
  }
}
