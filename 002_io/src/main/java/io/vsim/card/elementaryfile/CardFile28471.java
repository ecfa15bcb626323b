/*
 * Builds a transparent elementary file whose content is one zero byte. A package-private factory
 * creates it and keeps the newest instance in a static field.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28471
 */
public final class CardFile28471 extends SimFile {

	private static CardFile28471 instance;

	/**
	 * Repeated calls replace the stored instance each time.
	 */
	static CardFile28471 create(SimFile parent) {
		instance = new CardFile28471(parent);
		return instance;
	}

	/**
	 * The constructor is private, so create is the only way to obtain this file.
	 */
	private CardFile28471(SimFile parent) {
		this.fileId = 28471;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		this.data = OctetString.of("00");
	}

}
