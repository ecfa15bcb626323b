/*
 * Builds a transparent elementary file whose content is a single zero byte. It is created through
 * a package-private factory that stores the newest instance.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28486
 */
public final class CardFile28486 extends SimFile {

	/**
	 * Null until create runs; afterwards it refers to the latest file built.
	 */
	private static CardFile28486 instance;

	static CardFile28486 create(SimFile parent) {
		instance = new CardFile28486(parent);
		return instance;
	}

	/**
	 * The constructor is private, so create is the only way to build this file.
	 */
	private CardFile28486(SimFile parent) {
		this.fileId = 28486;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		this.data = OctetString.of("00");
	}

}
