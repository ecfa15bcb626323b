package io.vsim.card.file;

/** Life-cycle state of a file (ETSI TS 102 221 11.1.1.4.9). */
public final class FileState {
    public static final int CREATION = 0;
    public static final int INITIALISATION = 1;
    public static final int DEACTIVATED = 2;
    public static final int ACTIVATED = 3;
    public static final int TERMINATED = 4;

    private FileState() {
    }
}
