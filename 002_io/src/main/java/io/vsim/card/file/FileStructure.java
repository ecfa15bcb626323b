/*
 * Integer codes for EF structure; ProfileFile uses TRANSPARENT for byte strings and LINEAR_FIXED
 * for records.
 */
package io.vsim.card.file;

/** Structure of an EF (SimFile.recordType). */
public final class FileStructure {
    public static final int TRANSPARENT = 0;
    public static final int LINEAR_FIXED = 1;
    public static final int CYCLIC = 2;

    private FileStructure() {
    }
}
