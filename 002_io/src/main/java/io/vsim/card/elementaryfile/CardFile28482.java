/*
 * Builds a transparent elementary file whose content is one zero byte. Other code fetches the
 * stored instance through a public accessor after the package-private create has run.
 */
package io.vsim.card.elementaryfile;

import com.google.common.base.Preconditions;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28482
 */
public final class CardFile28482 extends SimFile {

	private static CardFile28482 instance;

	/**
	 * Returns the latest instance from create. Guava's checkState throws IllegalStateException
	 * when the field is still null, so call order matters.
	 */
	public static CardFile28482 binaryLength() {
		Preconditions.checkState(instance != null);
		return instance;
	}

	/**
	 * Each call overwrites the stored file, and binaryLength then returns the new one.
	 */
	static CardFile28482 create(SimFile parent) {
		instance = new CardFile28482(parent);
		return instance;
	}

	private CardFile28482(SimFile parent) {
		this.fileId = 28482;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		// Unlike some of its neighbours, this file sets no short identifier.
		this.data = OctetString.of("00");
	}

}
