package io.vsim.card.file;

/** Kind of a file (SimFile.structure). A working EF is an EF. */
public final class FileType {
    public static final int MF = 0;
    public static final int DF = 1;
    public static final int ADF = 2;
    public static final int EF = 3;
    public static final int WORKING_EF = EF;

    private FileType() {
    }
}
