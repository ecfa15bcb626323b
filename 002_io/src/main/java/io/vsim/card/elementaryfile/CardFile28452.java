/*
 * Builds a transparent elementary file that has short file identifier 6 and sixteen bytes of
 * initial content. It is created through a package-private factory that stores the newest
 * instance.
 */
package io.vsim.card.elementaryfile;

import io.vsim.card.file.AccessCondition;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.util.OctetString;

/**
 * Implements an SIM elementary file (EF) file card. ID: 28452
 */
public final class CardFile28452 extends SimFile {

	private static CardFile28452 instance;

	static CardFile28452 create(SimFile parent) {
		instance = new CardFile28452(parent);
		return instance;
	}

	private CardFile28452(SimFile parent) {
		this.fileId = 28452;
		// A short identifier is set here in addition to the full file ID.
		this.shortFileIdentifier = 6;
		this.structure = FileType.EF;
		this.sharing = AccessCondition.SHAREABLE;
		this.recordType = FileStructure.TRANSPARENT;
		this.securityAttributes = OctetString.of("6F06 01");
		this.parent = parent;
		// A transparent file keeps one byte string in data instead of records; this one has nine
		// zero bytes, four FF bytes, then three zero bytes.
		this.data = OctetString.of("00 00 00 00 00 00 00 00 00 FF FF FF FF 00 00 00");
	}

}
