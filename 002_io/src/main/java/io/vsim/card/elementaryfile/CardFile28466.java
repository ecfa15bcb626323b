/*
 * Builds a transparent elementary file with short identifier 2 and two bytes of content, 80 62. A
 * package-private factory creates it and stores the most recent instance.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28466
 */
public final class CardFile28466 extends SimFile {

	private static CardFile28466 instance;

	/**
	 * Each call overwrites the static field with a new file for the given parent.
	 */
	static CardFile28466 create(SimFile parent) {
		instance = new CardFile28466(parent);
		return instance;
	}

	private CardFile28466(SimFile parent) {
		this.fileId = 28466;
		// This short identifier is set in addition to the full file ID.
		this.shortFileIdentifier = 2;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		this.data = OctetString.of("80 62");
	}

}
