/*
 * Builds a transparent elementary file whose content is one zero byte. It is created only through
 * a package-private factory that keeps the newest instance in a static field.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28489
 */
public final class CardFile28489 extends SimFile {

	private static CardFile28489 instance;

	/**
	 * Repeated calls replace the stored file rather than reusing it.
	 */
	static CardFile28489 create(SimFile parent) {
		instance = new CardFile28489(parent);
		return instance;
	}

	/**
	 * The constructor is private, so create is the sole entry point.
	 */
	private CardFile28489(SimFile parent) {
		this.fileId = 28489;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		this.data = OctetString.of("00");
	}

}
