/*
 * Defines transparent elementary file 0x2FE2 under the root, with short identifier 2 and ten bytes
 * of 0xFF as content.
 */
package io.vsim.card.uicc.file;

import com.google.common.base.Preconditions;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class FixedFile extends SimFile {

  private static FixedFile instance;

  private FixedFile(SimFile parent) {
    fileId = 0x2FE2;
    shortFileIdentifier = 2;
    structure = FileType.EF;
    sharing = AccessCondition.SHAREABLE;
    recordType = FileStructure.TRANSPARENT;
    securityAttributes = OctetString.of("2F06 01");
    this.parent = parent;
    data = OctetString.of("FF FF FF FF FF FF FF FF FF FF");
  }

  public static FixedFile getInstance() {
    // Throws IllegalStateException before RootFile has built the tree through create; after that
    // it returns the last instance created.
    Preconditions.checkState(instance != null);
    return instance;
  }

  static FixedFile create(SimFile parent) {
    instance = new FixedFile(parent);
    return instance;
  }
}
