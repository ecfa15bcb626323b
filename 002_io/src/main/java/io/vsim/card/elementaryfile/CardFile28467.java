/*
 * Builds a transparent elementary file whose content starts as three zero bytes. It is created
 * only through a package-private factory that stores the newest instance.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28467
 */
public final class CardFile28467 extends SimFile {

	/**
	 * Null until create first runs; afterwards it holds the latest file.
	 */
	private static CardFile28467 instance;

	static CardFile28467 create(SimFile parent) {
		instance = new CardFile28467(parent);
		return instance;
	}

	private CardFile28467(SimFile parent) {
		this.fileId = 28467;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		// Three bytes of transparent content, kept in data rather than records.
		this.data = OctetString.of("00 00 00");
	}

}
