package io.vsim.card.file;

/** Sharing of a file between logical channels (SimFile.sharing). */
public final class AccessCondition {
    public static final int NOT_SHAREABLE = 0;
    public static final int SHAREABLE = 1;

    private AccessCondition() {
    }
}
