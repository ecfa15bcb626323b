/*
 * Builds a transparent elementary file with short identifier 9 whose content is three FF bytes. A
 * package-private factory creates it and stores the latest instance.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28487
 */
public final class CardFile28487 extends SimFile {

	private static CardFile28487 instance;

	/**
	 * Each call builds a new file and overwrites the stored instance.
	 */
	static CardFile28487 create(SimFile parent) {
		instance = new CardFile28487(parent);
		return instance;
	}

	private CardFile28487(SimFile parent) {
		this.fileId = 28487;
		// This short identifier is set in addition to the full file ID.
		this.shortFileIdentifier = 9;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		this.data = OctetString.of("FF FF FF");
	}

}
