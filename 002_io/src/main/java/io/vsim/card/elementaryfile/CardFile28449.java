/*
 * Builds a cyclic elementary file that holds ten two-byte records, all zero. Instances come only
 * from a package-private factory, which keeps the newest one in a static field.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28449
 */
public final class CardFile28449 extends SimFile {

	private static CardFile28449 instance;

	/**
	 * Calling create again replaces the stored instance; objects made earlier are no longer
	 * referenced by this class.
	 */
	static CardFile28449 create(SimFile parent) {
		instance = new CardFile28449(parent);
		return instance;
	}

	private CardFile28449(SimFile parent) {
		this.fileId = 28449;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		// In a cyclic file the records form a ring, and the array length, ten here, sets how many
		// entries the ring holds.
		this.recordType = FileStructure.CYCLIC;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		// The array order gives the initial record order, and every entry is the same two-byte
		// length.
		this.records = new OctetString[] {
			OctetString.of("00 00"),
			OctetString.of("00 00"),
			OctetString.of("00 00"),
			OctetString.of("00 00"),
			OctetString.of("00 00"),
			OctetString.of("00 00"),
			OctetString.of("00 00"),
			OctetString.of("00 00"),
			OctetString.of("00 00"),
			OctetString.of("00 00")
		};
	}

}
