/*
 * Builds a transparent elementary file whose content is the single byte 07. It is created through
 * a package-private factory that keeps the latest instance statically.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28462
 */
public final class CardFile28462 extends SimFile {

	private static CardFile28462 instance;

	/**
	 * Calling this again replaces the stored instance with a new object.
	 */
	static CardFile28462 create(SimFile parent) {
		instance = new CardFile28462(parent);
		return instance;
	}

	/**
	 * The constructor is private, so the file exists only when create is called.
	 */
	private CardFile28462(SimFile parent) {
		this.fileId = 28462;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		this.data = OctetString.of("07");
	}

}
