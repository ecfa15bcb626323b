// Stand-in for the maker's common-layout flag tests divider.DividerPolicy (renamed package; no registry serves it):
// bit tests on the coordinator's anchor-view flag attributes (default 0xffff = everything on).
package divider;

public class DividerPolicy {
    public static final int ANCHOR_ENABLED = 0x1;
    public static final int HEIGHT_MERGED = 0x2;
    public static final int HIDE_DIVIDER = 0x4;
    public static final int BLUR_ALPHA = 0x8;
    public static final int DIVIDER_ALPHA = 0x10;

    protected DividerPolicy() {
    }

    public static boolean isAnchorEnabled(int flag) {
        return (flag & ANCHOR_ENABLED) != 0;
    }

    public static boolean isHeightMerged(int flag) {
        return (flag & HEIGHT_MERGED) != 0;
    }

    public static boolean hidesDivider(int flag) {
        return (flag & HIDE_DIVIDER) != 0;
    }

    public static boolean supportsBlurAlpha(int flag) {
        return (flag & BLUR_ALPHA) != 0;
    }

    public static boolean supportsDividerAlpha(int flag) {
        return (flag & DIVIDER_ALPHA) != 0;
    }
}
