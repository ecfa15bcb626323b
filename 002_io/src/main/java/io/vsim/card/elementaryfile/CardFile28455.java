/*
 * Builds a transparent elementary file whose initial content is seven zero bytes. A
 * package-private factory creates it and keeps the newest instance statically.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28455
 */
public final class CardFile28455 extends SimFile {

	/**
	 * Each create call overwrites this field, so it always refers to the most recent file.
	 */
	private static CardFile28455 instance;

	static CardFile28455 create(SimFile parent) {
		instance = new CardFile28455(parent);
		return instance;
	}

	private CardFile28455(SimFile parent) {
		this.fileId = 28455;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		// Transparent files use data rather than records; this one is seven bytes long.
		this.data = OctetString.of("00 00 00 00 00 00 00");
	}

}
