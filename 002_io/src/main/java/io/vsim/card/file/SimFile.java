package io.vsim.card.file;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Ints;

import io.vsim.card.apdu.ApduException;
import io.vsim.card.apdu.StatusWord;
import io.vsim.card.util.BerTlv;
import io.vsim.card.util.OctetString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * This structure builds a tree starting from the MF. Each SIM file points to its parent, as well as
 * to a list of child files. The file tree additionally maps DF names to files, which allows SELECT
 * by DF name.
 */
public abstract class SimFile {
    // The file ID
    public short fileId;

    // The DF name: must be set for ADF files
    public OctetString dfName;

    // The short file identifier
    public byte shortFileIdentifier;

    // The file type
    public int structure;

    // The file sharing: currently, one-shot locks are supported
    public int sharing;

    // Null if this is the root directory, i.e. the MF
    public SimFile parent;

    // The list of child files
    public List<SimFile> children = new ArrayList<>();

    // The access encoding for all access conditions
    public FileAccess access;

    // The life cycle state: activated by default
    protected int state = FileState.ACTIVATED;

    // The file data: not to be set for record-based files.
    public OctetString data;

    // The records: most file types won't use this.
    public OctetString[] records;

    // An internal attribute that helps with record browsing (cyclic files)
    private int currentRecord = 0;

    // Record type (transparent, fixed, etc.)
    public int recordType;

    // Whether a non-shareable file is currently locked
    private boolean verified = false;

    // Set of proprietary security attributes
    public OctetString securityAttributes;

    /**
     * @return Length in bytes of the binary file, if applicable. Not valid for record-based files.
     */
    private int binaryLength() {
        // Transparent data is kept below 64 KiB so the file size fits the 16-bit size field in the
        // FCP.
        Preconditions.checkState(data.length() < 65536);
        return data.length();
    }

    /**
     * Obtains the record index to use internally, given an external record number.
     * <p/>
     * The record number 1..|r| is normally a 1-based index. For cyclic files, record numbers are
     * relative to the most recently written record.
     *
     * @param recordNumber Interpreted according to specific rules
     * @return Index of the record in the internal record list. Different for different types.
     */
    private int recordIndex(int recordNumber) {
        // Record number must be within the correct range
        Preconditions.checkArgument(recordNumber > 0 && recordNumber <= getRecordCount());

        // Maps the external 1-based record number to a slot in records. For example, a cyclic file
        // with 5 records and currentRecord 2 maps record 1 to slot 2 and record 4 to slot (2 + 3)
        // % 5 = 0.
        switch (recordType) {
            case FileStructure.LINEAR_FIXED:
                return recordNumber - 1;
            case FileStructure.CYCLIC:
                // The record is one based and relative to the current record
                return (currentRecord + recordNumber - 1) % getRecordCount();
            default:
                // In other cases, we cannot use this record
                throw new IllegalStateException("Must be record based EF file");
        }
    }

    /**
     * @param recordNumber The record number or record offset
     * @return The record value, padded using octet 0xFF, so that all records are the same length.
     */
    private OctetString getPaddedRecord(int recordNumber) {
        // Records may be stored shorter than the longest one, so reads and searches all see the
        // padded form. For example, stored lengths 3 and 5 give the 3-byte record two trailing
        // 0xFF octets.
        int index = recordIndex(recordNumber);
        OctetString record = records[index];
        return record.pad((byte) 0xFF, getRecordLength() - record.length());
    }

    /**
     * @return Length in bytes of the single records, if applicable. Not valid for binary files.
     */
    private int getRecordLength() {
        // The record length of the file is that of its longest stored record, not a fixed value.
        // Storing a longer record therefore lengthens every padded record.
        int largest = 0;
        for (OctetString record : records) {
            if (largest < record.length()) {
                largest = record.length();
            }
        }

        // Maximum record length is up to 255 octets
        Preconditions.checkState(largest < 256);
        return largest;
    }

    /**
     * @return The total file size for the given file type. Only used when exporting the file
     * structure to the client.
     */
    private int getFileSize() {
        // Only EFs report their own size; for DFs, MF and ADFs this is 0 and only children count
        // toward getTotalSize. For example, 4 records with the longest being 20 octets give 80.
        switch (structure) {
            case FileType.EF:
                switch (recordType) {
                    case FileStructure.TRANSPARENT:
                        return binaryLength();
                    case FileStructure.LINEAR_FIXED:
                    case FileStructure.CYCLIC:
                        return getRecordCount() * getRecordLength();
                    default:
                        break;
                }
                break;
        }
        return 0;
    }

    /**
     * This is exported for EF files.
     *
     * @return The BER TLV structure containing the file size.
     */
    private BerTlv buildSizeTlv() {
        // The cast to short does not lose information: transparent data is below 65536 octets, and
        // a record file has at most 254 records of at most 255 octets (64770).
        return BerTlv.of(0x80, OctetString.of(new short[]{(short) getFileSize()}));
    }

    /**
     * @return The total size of the file. This is used for DF size exports.
     */
    private int getTotalSize() {
        int size = getFileSize();
        for (SimFile child : children) {
            size += child.getTotalSize();
        }
        return size;
    }

    /**
     * @return A tag encoding the total file size: including all children. This is exported
     * by all non-EF files.
     */
    private BerTlv buildTotalSizeTlv() {
        // Strips leading zero octets but always keeps the last one. For example, 300 gives 00 00
        // 01 2C and is encoded as 01 2C, while 0 is encoded as the single octet 00.
        byte[] fileSize = Ints.toByteArray(getTotalSize());

        // Ints use 4 bytes, but we only need whatever is necessary
        int i;
        for (i = 0; i < fileSize.length - 1; ++i) {
            if (fileSize[i] != 0x00) {
                break;
            }
        }
        return BerTlv.of(0x81, OctetString.of(Arrays.copyOfRange(fileSize, i, fileSize.length)));
    }

    /**
     * Constructs the file descriptor tag.
     *
     * @return The descriptor BER TLV tag.
     */
    private BerTlv buildDescriptorTlv() {
        OctetString.Builder descriptor = OctetString.newBuilder();

        // The descriptor byte is built from OR-ed bits. For example, a shareable cyclic EF gives
        // 0x40 | 0x02 | 0x04 = 0x46, and a non-shareable DF gives 0x38.
        byte fileDescriptor = 0;
        switch (sharing) {
            case AccessCondition.NOT_SHAREABLE:
                break;
            case AccessCondition.SHAREABLE:
                fileDescriptor |= 0x40;
                break;
        }

        if (structure != FileType.EF) {
            fileDescriptor |= 0x38;
        } else {
            switch (recordType) {
                case FileStructure.TRANSPARENT:
                    fileDescriptor |= 0x01;
                    break;
                case FileStructure.LINEAR_FIXED:
                    fileDescriptor |= 0x02;
                    break;
                case FileStructure.CYCLIC:
                    fileDescriptor |= 0x02;
                    fileDescriptor |= 0x04;
                    break;
                default:
                    break;
            }
        }

        descriptor.append(new byte[]{fileDescriptor});
        descriptor.append(new byte[]{0x21});

        // Only record-based EFs append record length and record count. The count fits one octet
        // because setRecords allows fewer than 255 records.
        if (structure == FileType.EF) {
            if (recordType == FileStructure.LINEAR_FIXED || recordType == FileStructure.CYCLIC) {
                descriptor.append(new short[]{(short) getRecordLength()});
                descriptor.append(new byte[]{(byte) getRecordCount()});
            }
        }
        return BerTlv.of(0x82, descriptor.build());
    }


    /**
     * Obtains up to 256 bytes from a binary file, starting from the given offset.
     *
     * @param offset The offset inside the file.
     * @param length The number of octets to read.
     * @return An octet string containing the file data.
     * @throws ApduException If preconditions are not met, after determining the error code.
     */
    public final OctetString readBinary(int offset, int length) throws ApduException {
        // An offset equal to the file length is accepted and, with length 0, yields an empty
        // result.
        Preconditions.checkArgument(offset >= 0 && length >= 0);
        Preconditions.checkState(structure == FileType.EF && recordType == FileStructure.TRANSPARENT);

        if (state != FileState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }

        if (offset > binaryLength()) {
            throw new ApduException(StatusWord.OFFSET_OUTSIDE_FILE);
        }

        final int fileLimit = offset + length;
        if (fileLimit > binaryLength()) {
            throw new ApduException(StatusWord.WRONG_LENGTH);
        }

        // Length 0 means "up to 256 octets". For example, from a 1000-octet file at offset 600
        // this returns octets 600 to 855, while at offset 900 it returns the remaining 100.
        if (length > 0) {
            return data.substring(offset, fileLimit);
        } else if (binaryLength() - offset > 256) {
            return data.substring(offset, offset + 256);
        } else {
            return data.substring(offset);
        }
    }

    /**
     * This command searches for any number of records, starting from the given record, containing
     * the pattern at or after the first occurrence of the given byte value.
     *
     * @param recordNumber The first record to try to match.
     * @param forward      true if searching forward, else backward.
     * @param offset       The byte value after which the pattern is searched.
     * @param pattern      The search pattern.
     * @return A list of record numbers.
     * @throws ApduException If preconditions are not met, after determining the error code.
     */
    public final List<Integer> searchRecordsByByte(int recordNumber, boolean forward, byte offset, OctetString pattern) throws ApduException {
        // The results are 1-based record numbers as produced by RecordIterator, not internal
        // slots. For cyclic files they are relative to the current record.
        Preconditions.checkArgument(recordNumber > 0);
        Preconditions.checkState(structure == FileType.EF && (recordType == FileStructure.LINEAR_FIXED || recordType == FileStructure.CYCLIC));

        if (state != FileState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }

        if (recordNumber > getRecordCount()) {
            throw new ApduException(StatusWord.RECORD_NOT_FOUND);
        }

        List<Integer> matches = new ArrayList<>();
        RecordIterator iter = new RecordIterator(recordNumber, forward);
        while (iter.hasNext()) {
            int index = iter.nextIndex();

            OctetString record = getPaddedRecord(index);
            // The match starts at the first occurrence of the given byte, and that byte itself is
            // part of the searched range. The 0xFF padding is searched as well.
            int offsetIndex = record.indexOf(offset);
            if (offsetIndex != -1) {
                if (record.substring(offsetIndex).contains(pattern)) {
                    matches.add(index);
                }
            }
        }
        return matches;
    }

    /**
     * This command searches for any number of records, starting from the given record, containing
     * at least one instance of the pattern at or after the given offset.
     *
     * @param recordNumber The first record to try to match.
     * @param forward      true if searching forward, else backward.
     * @param offset       The offset within each record where the search starts.
     * @param pattern      The search pattern.
     * @return A list of record numbers.
     * @throws ApduException If preconditions are not met, after determining the error code.
     */
    public final List<Integer> searchRecordsByOffset(int recordNumber, boolean forward, int offset, OctetString pattern) throws ApduException {
        Preconditions.checkArgument(recordNumber > 0 && offset >= 0);
        Preconditions.checkState(structure == FileType.EF && (recordType == FileStructure.LINEAR_FIXED || recordType == FileStructure.CYCLIC));

        if (state != FileState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }

        if (recordNumber > getRecordCount()) {
            throw new ApduException(StatusWord.RECORD_NOT_FOUND);
        }

        // An offset equal to the record length is accepted and leaves an empty range to search.
        if (offset > getRecordLength()) {
            throw new ApduException(StatusWord.OFFSET_OUTSIDE_RECORD);
        }

        List<Integer> matches = new ArrayList<>();
        RecordIterator iter = new RecordIterator(recordNumber, forward);
        while (iter.hasNext()) {
            int index = iter.nextIndex();

            OctetString record = getPaddedRecord(index);
            if (record.substring(offset).contains(pattern)) {
                matches.add(index);
            }
        }
        return matches;
    }

    /**
     * Writes data into a binary file, starting from the given offset.
     *
     * @param offset The offset inside the file.
     * @param data   The data that has to be written in binary format.
     * @throws ApduException If preconditions are not met, after determining the error code.
     */
    public final void updateBinary(int offset, OctetString data) throws ApduException {
        Preconditions.checkArgument(offset >= 0);
        Preconditions.checkState(structure == FileType.EF && recordType == FileStructure.TRANSPARENT);

        if (state != FileState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }

        // An offset up to and including the current length is allowed, so writes can extend the
        // file but never leave a gap.
        if (offset > binaryLength()) {
            throw new ApduException(StatusWord.OFFSET_OUTSIDE_FILE);
        }

        // The data may reach past the old end and grow the file. For example, 5 octets at offset 8
        // of a 10-octet file give 13 octets. The limit keeps the 64 KiB rule that binaryLength
        // checks.
        final int valueLimit = data.length() + offset;
        if (valueLimit >= 65536) {
            throw new ApduException(StatusWord.DATA_TOO_LONG);
        }

        // Do the actual replacement
        OctetString.Builder value = OctetString.newBuilder();
        value.append(this.data.substring(0, offset)).append(data);
        // Keeps the old tail only when the written data ends before the old end.
        if (valueLimit < binaryLength()) {
            value.append(this.data.substring(valueLimit));
        }

        this.data = value.build();
    }

    /**
     * Setter for the binary data of this file.
     *
     * @param data An octet string less than 65536 bytes long.
     */
    public final void setData(OctetString data) {
        Preconditions.checkArgument(data.length() < 65536);
        this.data = data;
    }

    /**
     * Setter for the record-based data of this file.
     *
     * @param records The list of octet strings: fewer than 255, each shorter than 256 octets.
     */
    public final void setRecords(OctetString[] records) {
        // Fewer than 255 records and fewer than 256 octets each keep the count and length within
        // one octet in the FCP descriptor.
        Preconditions.checkState(records.length < 255);
        for (OctetString record : records) {
            Preconditions.checkArgument(record.length() < 256);
        }
        // Copies the array so later changes to the caller's array do not alter the file; the
        // OctetString elements themselves are shared.
        this.records = Arrays.copyOf(records, records.length);
    }

    /**
     * Obtains a single record by its record number. Otherwise similar to
     * {@link SimFile#readBinary(int, int)}.
     *
     * @param recordNumber The 1-based record index.
     * @param length       The length of the read data, 0 for default.
     * @return An octet string containing the record data.
     * @throws ApduException If preconditions are not met, after determining the error code.
     */
    public final OctetString readRecord(int recordNumber, int length) throws ApduException {
        Preconditions.checkArgument(recordNumber > 0 && length >= 0);
        Preconditions.checkState(structure == FileType.EF && (recordType == FileStructure.LINEAR_FIXED || recordType == FileStructure.CYCLIC));

        if (state != FileState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }

        if (recordNumber > getRecordCount()) {
            throw new ApduException(StatusWord.RECORD_NOT_FOUND);
        }

        // Length 0 returns the whole padded record.
        if (length > getRecordLength()) {
            throw new ApduException(StatusWord.WRONG_LENGTH);
        }

        OctetString record = getPaddedRecord(recordNumber);
        if (length > 0) {
            return record.substring(0, length);
        } else {
            return record.length() > 256 ? record.substring(0, 256) : record;
        }
    }

    /**
     * Writes a single record by its record number.
     *
     * @param recordNumber The 1-based record index.
     * @param content      The record to store.
     * @throws ApduException If preconditions are not met, after determining the error code.
     */
    public final void updateRecord(int recordNumber, OctetString content) throws ApduException {
        Preconditions.checkArgument(recordNumber > 0);
        // Only linear fixed files can be updated by record number.
        Preconditions.checkState(structure == FileType.EF && recordType == FileStructure.LINEAR_FIXED);

        if (state != FileState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }

        if (recordNumber > getRecordCount()) {
            throw new ApduException(StatusWord.RECORD_NOT_FOUND);
        }

        // A shorter record is stored as is and padded on read. A longer one raises the record
        // length of the whole file.
        if (content.length() >= 256) {
            throw new ApduException(StatusWord.DATA_TOO_LONG);
        }

        // Do the actual replacement
        int recordIndex = recordIndex(recordNumber);
        records[recordIndex] = content;
    }

    /**
     * Takes the one-shot lock of a non-shareable file.
     *
     * @throws ApduException If the file is already locked.
     */
    public final void lock() throws ApduException {
        // Shareable files never take the lock. A second lock() before unlock() fails.
        if (sharing == AccessCondition.NOT_SHAREABLE) {
            if (verified) {
                throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
            }
            verified = true;
        }
    }

    /**
     * Stores the given record at the position of the last record number, which becomes the
     * current record.
     *
     * @param record The record to store.
     * @throws ApduException If preconditions are not met, after determining the error code.
     */
    public final void appendRecord(OctetString record) throws ApduException {
        // With no records, recordIndex(0) fails its argument check and throws
        // IllegalArgumentException.
        Preconditions.checkState(structure == FileType.EF && recordType == FileStructure.LINEAR_FIXED);

        if (state != FileState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }

        if (record.length() >= 256) {
            throw new ApduException(StatusWord.DATA_TOO_LONG);
        }

        // Compute the insert location
        int location = recordIndex(getRecordCount());
        currentRecord = location;
        records[location] = record;
    }

    /**
     * Releases the one-shot lock of a non-shareable file.
     */
    public final void unlock() {
        if (sharing == AccessCondition.NOT_SHAREABLE) {
            verified = false;
        }
    }

    /**
     * Adds the given value to the first record and stores the result as the new first record. The
     * file must be cyclic.
     *
     * @param record The value to be added.
     * @return false if the result would be longer than the record, else true.
     * @throws ApduException If preconditions are not met, after determining the error code.
     */
    public final boolean appendToRecord(OctetString record) throws ApduException {
        Preconditions.checkState(structure == FileType.EF && recordType == FileStructure.CYCLIC);

        if (state != FileState.ACTIVATED) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }

        // Works on the padded form, so the result must fit within the file's record length.
        OctetString padded = getPaddedRecord(1);
        OctetString result = padded.add(record);
        if (result.length() > padded.length()) {
            // The result does not fit into the record
            return false;
        }

        // Store the result as the new first record
        int location = recordIndex(getRecordCount());
        currentRecord = location;
        records[location] = result;
        return true;
    }

    /**
     * Sets the state of the SIM file to activated. Not possible for terminated files.
     *
     * @throws ApduException If preconditions are not met, after determining the error code.
     */
    public final void activate() throws ApduException {
        // Activating an activated file is a no-op. Any state not listed is left unchanged without
        // error.
        switch (state) {
            case FileState.CREATION:
            case FileState.INITIALISATION:
            case FileState.DEACTIVATED:
            case FileState.ACTIVATED:
                state = FileState.ACTIVATED;
                break;
            case FileState.TERMINATED:
                throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }
    }

    /**
     * Sets the state of the SIM file to deactivated. Only possible from the activated or
     * deactivated state.
     *
     * @throws ApduException If preconditions are not met, after determining the error code.
     */
    public final void deactivate() throws ApduException {
        // Deactivating a deactivated file is a no-op. Any state not listed is left unchanged
        // without error.
        switch (state) {
            case FileState.CREATION:
            case FileState.INITIALISATION:
            case FileState.TERMINATED:
                throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
            case FileState.DEACTIVATED:
            case FileState.ACTIVATED:
                state = FileState.DEACTIVATED;
                break;
        }
    }

    public final boolean hasParent() {
        return parent != null;
    }

    public final SimFile getParent() {
        Preconditions.checkState(hasParent());
        return parent;
    }

    /**
     * @return The number of records in a record-based file.
     */
    public final int getRecordCount() {
        Preconditions.checkState(records.length < 255);
        return records.length;
    }

    /**
     * Exported in place of the file ID for ADF files.
     *
     * @return The BER TLV structure containing the DF name.
     */
    public final BerTlv buildDfNameTlv() {
        // DF names must be 1 to 16 octets.
        Preconditions.checkState(dfName.length() > 0 && dfName.length() <= 16);
        return BerTlv.of(0x84, dfName);
    }

    /**
     * Exports the file control parameters. The result should be a valid FCP record, to be returned
     * along with a success code during file selection.
     *
     * @return The BER TLV structure containing the file information.
     */
    public final BerTlv buildFcp() {
        // The TLVs are added in the order descriptor, ID, 0xA5 (non-EF only), 0x8A, 0x8B, then
        // either 0xC6 and 0x81 for non-EFs or 0x80 and 0x88 for EFs.
        List<BerTlv> tlvList = new ArrayList<>();

        // The descriptor encodes the file access type
        tlvList.add(buildDescriptorTlv());

        // There's a file ID or a DF name, depending on the file type
        BerTlv idTlv;
        // ADFs are identified by their DF name under tag 0x84 instead of a file ID, and every
        // other file needs a non-zero file ID.
        if (structure != FileType.ADF) {
            Preconditions.checkState(fileId != 0);
            idTlv = BerTlv.of(0x83, OctetString.of(new short[]{fileId}));
        } else {
            idTlv = buildDfNameTlv();
        }
        tlvList.add(idTlv);

        // The rest of the information depends on the underlying file type
        final int fileType = structure;

        // The MF adds a proprietary characteristics tag
        List<BerTlv> securities = new ArrayList<>();
        if (fileType == FileType.MF) {
            securities.add(BerTlv.of(0x80, OctetString.of("71")));
        }

        // Non-EF files add tag 0x87
        if (fileType != FileType.EF) {
            securities.add(BerTlv.of(0x87, OctetString.of("01")));
        }

        // Add the proprietary information if there is any
        BerTlv securityTlv;
        // Tag 0xA5 is left out entirely when there is nothing to put in it, which is the case for
        // EFs.
        if (securities.isEmpty()) {
            securityTlv = null;
        } else {
            securityTlv = BerTlv.of(0xA5, securities);
        }
        if (securityTlv != null) {
            tlvList.add(securityTlv);
        }

        // All files report their life cycle state
        byte stateCoding = 0;
        // A state not listed is encoded as 0x00. The fall-through from TERMINATED into default
        // leaves 0x0C unchanged.
        switch (state) {
            case FileState.CREATION:
                stateCoding = 0x01;
                break;
            case FileState.INITIALISATION:
                stateCoding = 0x03;
                break;
            case FileState.DEACTIVATED:
                stateCoding = 0x04;
                break;
            case FileState.ACTIVATED:
                stateCoding = 0x05;
                break;
            case FileState.TERMINATED:
                stateCoding = 0x0C;
            default:
                break;
        }
        tlvList.add(BerTlv.of(0x8A, OctetString.of(new byte[]{stateCoding})));
        tlvList.add(BerTlv.of(0x8B, securityAttributes));

        // Size information depends on the file type
        BerTlv sizeTlv;
        if (structure != FileType.EF) {
            // Proprietary information for non-EF files
            tlvList.add(BerTlv.of(0xC6, OctetString.of("90 01 00 83 01 01")));
            sizeTlv = buildTotalSizeTlv();
        } else {
            // An EF gives its file size
            tlvList.add(buildSizeTlv());

            // Files given access by SFI should export it
            Preconditions.checkState((shortFileIdentifier & 0xFF) < 31);
            // The SFI is sent in the upper five bits. For example, SFI 5 gives 5 << 3 = 0x28. SFI
            // 0 gives an empty 0x88 tag.
            sizeTlv = BerTlv.of(0x88,
                    shortFileIdentifier == 0 ? OctetString.EMPTY : OctetString.of(new byte[]{(byte) (shortFileIdentifier << 3)}));
        }
        tlvList.add(sizeTlv);

        // Return the FCP template
        return BerTlv.of(0x62, tlvList);
    }

    /**
     * Implement iterator logic for cases where the record number wrapping depends on the file type.
     */
    private final class RecordIterator implements Iterator<Integer> {
        /**
         * count is the 1-based record number where iteration starts, and it is yielded first.
         * position 0 marks the end.
         */
        private final int count;
        private final boolean forward;
        private int position;

        /**
         * The iterator yields record numbers, not slots. For a linear fixed file of 5 records
         * starting at 3, forward gives 3, 4, 5 and backward gives 3, 2, 1. For a cyclic file it
         * gives 3, 4, 5, 1, 2 and 3, 2, 1, 5, 4.
         */
        private RecordIterator(int count, boolean forward) {
            Preconditions.checkArgument(count > 0 && count <= getRecordCount());
            this.count = count;
            this.forward = forward;
            this.position = count;
        }

        @Override
        public boolean hasNext() {
            return position != 0;
        }

        public Integer nextIndex() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }

            int result = position;
            if (forward) {
                // Forward one
                position++;

                // Wrap if at end of cyclic
                if (recordType == FileStructure.CYCLIC && position > getRecordCount()) {
                    position = 1;
                }

                // Stop if linear fixed and at end
                if (recordType == FileStructure.LINEAR_FIXED && position > getRecordCount()) {
                    position = 0;
                }

                // Stop if at starting record
                if ((recordType == FileStructure.CYCLIC) && position == count) {
                    position = 0;
                }
            } else {
                // Backward one
                position--;

                // Wrap if at beginning of cyclic
                if (recordType == FileStructure.CYCLIC && position <= 0) {
                    position = getRecordCount();
                }

                // Stop if linear fixed and at beginning
                if (recordType == FileStructure.LINEAR_FIXED && position <= 0) {
                    position = 0;
                }

                // Stop if at starting record
                if ((recordType == FileStructure.CYCLIC) && position == count) {
                    position = 0;
                }
            }
            return result;
        }

        @Override
        public Integer next() {
            return nextIndex();
        }

        @Override
        public void remove() {
            // The file's records are read-only through this iterator.
            throw new UnsupportedOperationException();
        }
    }
}
