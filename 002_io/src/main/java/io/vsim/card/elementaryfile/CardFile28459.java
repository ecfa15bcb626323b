/*
 * Builds a transparent elementary file whose content starts as eight zero bytes. It is created
 * through a package-private factory that keeps the latest instance statically.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28459
 */
public final class CardFile28459 extends SimFile {

	/**
	 * Null until create runs, then it holds the newest file built.
	 */
	private static CardFile28459 instance;

	static CardFile28459 create(SimFile parent) {
		instance = new CardFile28459(parent);
		return instance;
	}

	private CardFile28459(SimFile parent) {
		this.fileId = 28459;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		// Transparent content lives in data, not records, and is eight bytes here.
		this.data = OctetString.of("00 00 00 00 00 00 00 00");
	}

}
