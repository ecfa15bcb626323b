/*
 * Builds a transparent elementary file whose content is the single byte 07. A package-private
 * factory creates it and stores the newest instance in a static field.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28461
 */
public final class CardFile28461 extends SimFile {

	private static CardFile28461 instance;

	/**
	 * Each call builds a fresh file and overwrites the stored one.
	 */
	static CardFile28461 create(SimFile parent) {
		instance = new CardFile28461(parent);
		return instance;
	}

	/**
	 * The constructor is private, so create is the only entry point.
	 */
	private CardFile28461(SimFile parent) {
		this.fileId = 28461;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		this.data = OctetString.of("07");
	}

}
