// Stand-in for the responsive-layout library's grid result (responsive.LayoutResult): the grid of a window width -
// columns, gutter, page margin and span - with the navigation-bar sizes derived from it.
package responsive;

public class LayoutResult {
    /** Layout types: 2 phone, 4 foldable / medium, 8 tablet / wide. */
    private final float widthDp;
    private final int level;
    private final float height;
    private int columnCount;
    private final int gutter;
    private final int margin;
    private final int span;
    private int fixedHeight;

    public LayoutResult(float widthDp, int level, float height, int columnCount, int gutter, int margin, int span) {
        this.widthDp = widthDp;
        this.level = level;
        this.height = height;
        this.columnCount = columnCount;
        this.gutter = gutter;
        this.margin = margin;
        this.span = span;
    }

    public int getLayoutType() {
        if (level >= 8) {
            return 8;
        }
        return level >= 4 ? 4 : 2;
    }

    public int getWindowSizeType() {
        return level;
    }

    public int getFixedHeight() {
        return fixedHeight;
    }

    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    /** Height (dp) of the bar's tail below its items. */
    public int getTailHeight() {
        return getLayoutType() == 2 ? 0 : 8;
    }

    /** 0 gesture navigation, 1 button bar. */
    public int getNavigationBarMode() {
        return 0;
    }

    public int getNavigationBarHeight(int mode) {
        return mode == 1 ? 48 : 0;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getPageMargin() {
        return margin;
    }

    public int getGutter() {
        return gutter;
    }

    public int getSpan() {
        return span;
    }

    /** Width (px at the width's own scale) of n columns with the gutters between them. */
    public int getColumnWidth(int columns) {
        if (columnCount <= 0 || columns <= 0) {
            return 0;
        }
        float content = widthDp - 2f * margin - (columnCount - 1) * (float) gutter;
        float one = content / columnCount;
        return Math.round(one * columns + gutter * (columns - 1));
    }

    /** Width of one column. */
    public int getColumnWidth() {
        return getColumnWidth(1);
    }

    /** Columns an indented page leaves out on each side. */
    public int getIndentColumnCount() {
        return columnCount >= 12 ? 2 : (columnCount >= 8 ? 1 : 0);
    }

    @Override
    public String toString() {
        return "LayoutResult{width=" + widthDp + ", level=" + level + ", height=" + height + ", column=" + columnCount
                + ", gutter=" + gutter + ", margin=" + margin + ", span=" + span + "}";
    }
}
