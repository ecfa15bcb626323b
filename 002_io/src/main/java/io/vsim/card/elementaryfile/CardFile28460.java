/*
 * Builds a transparent elementary file with short identifier 3 and one zero byte of content. Other
 * code can fetch the stored instance through a public accessor once the package-private create has
 * run.
 */
package io.vsim.card.elementaryfile;

import com.google.common.base.Preconditions;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28460
 */
public final class CardFile28460 extends SimFile {

	private static CardFile28460 instance;

	/**
	 * Returns the instance most recently built by create. Guava's checkState throws
	 * IllegalStateException while it is still null, so this must follow at least one create call.
	 */
	public static CardFile28460 binaryLength() {
		Preconditions.checkState(instance != null);
		return instance;
	}

	/**
	 * A later call replaces the object that binaryLength returns.
	 */
	static CardFile28460 create(SimFile parent) {
		instance = new CardFile28460(parent);
		return instance;
	}

	private CardFile28460(SimFile parent) {
		this.fileId = 28460;
		this.shortFileIdentifier = 3;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		this.data = OctetString.of("00");
	}

}
