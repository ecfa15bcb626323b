/*
 * Defines directory 0x7F10 under the root, whose only child is ContainerFile, so building it also
 * builds 0x5F3C and both files inside that.
 */
package io.vsim.card.uicc.file;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class LinkedFile extends SimFile {

  private static LinkedFile instance;

  private LinkedFile(SimFile parent) {
    fileId = 0x7F10;
    structure = FileType.DF;
    sharing = AccessCondition.SHAREABLE;
    securityAttributes = OctetString.of("2F06 01");
    this.parent = parent;

    children.add(ContainerFile.create(this));
  }

  static LinkedFile create(SimFile parent) {
    instance = new LinkedFile(parent);
    return instance;
  }
}
