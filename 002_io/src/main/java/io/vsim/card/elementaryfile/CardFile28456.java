/*
 * Builds a linear-fixed elementary file that has short identifier 12 and five records, each five
 * zero bytes long. It is created only through a package-private factory that stores the latest
 * instance.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28456
 */
public final class CardFile28456 extends SimFile {

	private static CardFile28456 instance;

	/**
	 * Each call makes a new file for the parent and replaces the saved instance.
	 */
	static CardFile28456 create(SimFile parent) {
		instance = new CardFile28456(parent);
		return instance;
	}

	private CardFile28456(SimFile parent) {
		this.fileId = 28456;
		// This short identifier is set alongside the full file ID.
		this.shortFileIdentifier = 12;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.LINEAR_FIXED;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		// Linear-fixed records share one length, so all five entries are five bytes; the array
		// order gives the record order.
		this.records = new OctetString[] {
			OctetString.of("00 00 00 00 00"),
			OctetString.of("00 00 00 00 00"),
			OctetString.of("00 00 00 00 00"),
			OctetString.of("00 00 00 00 00"),
			OctetString.of("00 00 00 00 00")
		};
	}

}
