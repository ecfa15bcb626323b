package app.dialog;

public final class DialogStyleIds {

    public static final int dialogStyleId;
    public static final int dialogStyleAltId;

    static {
        dialogStyleId = 2130968626;
        dialogStyleAltId = 2130968627;
    }

}
