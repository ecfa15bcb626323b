/*
 * Builds a transparent elementary file whose content starts as two zero bytes. create builds it
 * for a parent and saves it as the static instance.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28453
 */
public final class CardFile28453 extends SimFile {

	/**
	 * Stays null until create first runs, and afterwards holds the most recent file it built.
	 */
	private static CardFile28453 instance;

	static CardFile28453 create(SimFile parent) {
		instance = new CardFile28453(parent);
		return instance;
	}

	/**
	 * The constructor is private, so the package-private create is the only way to get this file.
	 */
	private CardFile28453(SimFile parent) {
		this.fileId = 28453;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		this.data = OctetString.of("00 00");
	}

}
