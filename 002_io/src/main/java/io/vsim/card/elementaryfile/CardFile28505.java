/*
 * Builds a transparent elementary file whose content is a single zero byte. A package-private
 * factory creates it for a parent and keeps the most recent instance statically.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28505
 */
public final class CardFile28505 extends SimFile {

	private static CardFile28505 instance;

	/**
	 * Each call overwrites the static field with a new file.
	 */
	static CardFile28505 create(SimFile parent) {
		instance = new CardFile28505(parent);
		return instance;
	}

	/**
	 * The constructor is private, so create is the only way to obtain this file.
	 */
	private CardFile28505(SimFile parent) {
		this.fileId = 28505;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		this.data = OctetString.of("00");
	}

}
