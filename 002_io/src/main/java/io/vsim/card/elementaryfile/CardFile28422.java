/*
 * Builds a linear-fixed elementary file that holds one five-byte record. A package-private factory
 * creates it and keeps the newest instance in a static field.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28422
 */
public final class CardFile28422 extends SimFile {

	private static CardFile28422 instance;

	/**
	 * Each call builds a new file under the given parent and overwrites the stored instance, so
	 * only the latest one is kept.
	 */
	static CardFile28422 create(SimFile parent) {
		instance = new CardFile28422(parent);
		return instance;
	}

	private CardFile28422(SimFile parent) {
		this.fileId = 28422;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.LINEAR_FIXED;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		// A single entry here gives the file exactly one record.
		this.records = new OctetString[] {
			OctetString.of("80 01 1B 90 00")
		};
	}

}
