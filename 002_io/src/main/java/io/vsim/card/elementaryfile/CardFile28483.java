/*
 * Builds a transparent elementary file with short identifier 1 and three zero bytes of content. A
 * package-private factory creates it and keeps the latest instance statically.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28483
 */
public final class CardFile28483 extends SimFile {

	private static CardFile28483 instance;

	/**
	 * Calling create again replaces the stored object with a new one.
	 */
	static CardFile28483 create(SimFile parent) {
		instance = new CardFile28483(parent);
		return instance;
	}

	private CardFile28483(SimFile parent) {
		this.fileId = 28483;
		// This short identifier is set alongside the full file ID.
		this.shortFileIdentifier = 1;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		this.data = OctetString.of("00 00 00");
	}

}
