/*
 * Defines elementary file 0x2F00 directly under the root, a linear fixed file with short
 * identifier 30 and an empty record array.
 */
package io.vsim.card.uicc.file;

import com.google.common.base.Preconditions;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class DefaultFile extends SimFile {

  private static DefaultFile instance;

  private DefaultFile(SimFile parent) {
    fileId = 0x2F00;
    shortFileIdentifier = 30;
    structure = FileType.EF;
    sharing = AccessCondition.SHAREABLE;
    recordType = FileStructure.LINEAR_FIXED;
    securityAttributes = OctetString.of("2F06 01");
    this.parent = parent;
    records = new OctetString[] {};
  }

  public static DefaultFile getInstance() {
    // Guava's checkState throws IllegalStateException until create has run from RootFile's tree
    // building; after that it returns the most recently created instance.
    Preconditions.checkState(instance != null);
    return instance;
  }

  static DefaultFile create(SimFile parent) {
    instance = new DefaultFile(parent);
    return instance;
  }
}
