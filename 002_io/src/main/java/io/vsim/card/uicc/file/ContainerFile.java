/*
 * Defines directory 0x5F3C, which LinkedFile creates. It creates ImsiFile and ServiceFile as its
 * children, in that order.
 */
package io.vsim.card.uicc.file;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

public final class ContainerFile extends SimFile {

  private static ContainerFile instance;

  private ContainerFile(SimFile parent) {
    fileId = 0x5F3C;
    structure = FileType.DF;
    sharing = AccessCondition.SHAREABLE;
    securityAttributes = OctetString.of("2F06 01");
    this.parent = parent;

    children.add(ImsiFile.create(this));
    children.add(ServiceFile.create(this));
  }

  static ContainerFile create(SimFile parent) {
    instance = new ContainerFile(parent);
    return instance;
  }
}
