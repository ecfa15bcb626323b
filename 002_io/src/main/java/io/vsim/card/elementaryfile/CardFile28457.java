/*
 * Builds a linear-fixed elementary file that holds a single eight-byte record of zeros. A
 * package-private factory creates it and stores the most recent instance.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28457
 */
public final class CardFile28457 extends SimFile {

	private static CardFile28457 instance;

	/**
	 * Repeated calls replace the stored instance rather than reusing it.
	 */
	static CardFile28457 create(SimFile parent) {
		instance = new CardFile28457(parent);
		return instance;
	}

	private CardFile28457(SimFile parent) {
		this.fileId = 28457;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.LINEAR_FIXED;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		// One entry means the file has exactly one record, eight bytes long.
		this.records = new OctetString[] {
			OctetString.of("00 00 00 00 00 00 00 00")
		};
	}

}
