/*
 * Builds a transparent elementary file with short identifier 8 whose content is a nine-byte prefix
 * followed by a run of FF bytes. A public accessor hands out the stored instance once the
 * package-private create has run.
 */
package io.vsim.card.elementaryfile;

import com.google.common.base.Preconditions;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28481
 */
public final class CardFile28481 extends SimFile {

	private static CardFile28481 instance;

	/**
	 * Returns the file most recently made by create. Guava's checkState throws
	 * IllegalStateException if create has not run yet.
	 */
	public static CardFile28481 binaryLength() {
		Preconditions.checkState(instance != null);
		return instance;
	}

	/**
	 * A second call replaces the instance that binaryLength returns, so earlier holders and later
	 * callers can see different objects.
	 */
	static CardFile28481 create(SimFile parent) {
		instance = new CardFile28481(parent);
		return instance;
	}

	private CardFile28481(SimFile parent) {
		this.fileId = 28481;
		this.shortFileIdentifier = 8;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		// The whole byte string is the initial transparent content, and its length sets the file
		// size.
		this.data = OctetString.of("01 02 01 52 65 64 74 65 61 FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF");
	}

}
