/*
 * Builds master file 0x3F00 and, through its children's create calls, the whole file tree: five
 * direct children, with LinkedFile adding the nested directories.
 */
package io.vsim.card.uicc.file;

import com.google.common.base.Preconditions;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class RootFile extends SimFile {

  /**
   * Set during class initialization, so the tree exists once RootFile is first used, and the other
   * files' getInstance methods fail with IllegalStateException until then.
   */
  private static RootFile instance = new RootFile();

  private RootFile() {
    fileId = 0x3F00;
    structure = FileType.MF;
    sharing = AccessCondition.SHAREABLE;
    securityAttributes = OctetString.of("2F06 01");

    children.add(DefaultFile.create(this));
    children.add(FixedFile.create(this));
    children.add(KeyFile.create(this));
    children.add(RecordFile.create(this));
    children.add(LinkedFile.create(this));
  }

  public static RootFile getInstance() {
    Preconditions.checkState(instance != null);
    return instance;
  }
}
