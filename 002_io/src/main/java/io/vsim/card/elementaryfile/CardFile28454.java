/*
 * Builds a transparent elementary file whose content is a single zero byte. It is created for a
 * given parent through a package-private factory.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28454
 */
public final class CardFile28454 extends SimFile {

	/**
	 * Null until create first runs; after that it points to the latest file built.
	 */
	private static CardFile28454 instance;

	static CardFile28454 create(SimFile parent) {
		instance = new CardFile28454(parent);
		return instance;
	}

	/**
	 * The constructor is private, so other code must go through create to obtain this file.
	 */
	private CardFile28454(SimFile parent) {
		this.fileId = 28454;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		this.data = OctetString.of("00");
	}

}
