// Stand-in for the responsive-layout library's grid-indent delegate (responsive.GridDelegate): pads its view so its
// content keeps to the grid (indent type 0: none, 1: by grid columns, 2: custom default indent).
package responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

public class GridDelegate {
    private final View view;
    private final Context context;
    private int customDefaultIndent;
    private int foldPageMargin;
    private boolean gridIndent;
    private int indentType;
    private int offset;
    private boolean cardStyle;
    private boolean splitScreen;
    private boolean leftSplitScreen;
    private int appliedIndent;

    public GridDelegate(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.view = view;
        this.context = context;
    }

    public void init() {
        apply();
    }

    public void onConfigurationChanged(Configuration config) {
        apply();
    }

    private void apply() {
        int indent = 0;
        if (gridIndent && !splitScreen) {
            if (indentType == 2) {
                indent = customDefaultIndent;
            } else if (indentType == 1) {
                ResponsiveState state = new ResponsiveState(context);
                LayoutResult r = state.getLayoutResult();
                float density = context.getResources().getDisplayMetrics().density;
                indent = Math.round((r.getPageMargin() + r.getColumnWidth(r.getIndentColumnCount())) * density);
            }
            indent += offset;
        }
        if (indent != appliedIndent) {
            view.setPaddingRelative(view.getPaddingStart() - appliedIndent + indent, view.getPaddingTop(),
                    view.getPaddingEnd() - appliedIndent + indent, view.getPaddingBottom());
            appliedIndent = indent;
        }
    }

    public int getCustomDefaultIndent() {
        return customDefaultIndent;
    }

    public void setCustomDefaultIndent(int customDefaultIndent) {
        this.customDefaultIndent = customDefaultIndent;
        apply();
    }

    public int getFoldPageMargin() {
        return foldPageMargin;
    }

    public void setFoldPageMargin(int foldPageMargin) {
        this.foldPageMargin = foldPageMargin;
    }

    public int getGridIndent() {
        return appliedIndent;
    }

    public void setGridIndent(boolean gridIndent) {
        this.gridIndent = gridIndent;
        apply();
    }

    public int getIndentType() {
        return indentType;
    }

    public void setIndentType(int indentType) {
        this.indentType = indentType;
        apply();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
        apply();
    }

    public void setCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setSplitScreen(boolean splitScreen) {
        this.splitScreen = splitScreen;
        apply();
    }

    public void setLeftSplitScreen(boolean left) {
        this.leftSplitScreen = left;
    }
}
