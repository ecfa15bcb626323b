/*
 * Applies a GridOp to one view. It sizes the width from span and column width, shifts the view by
 * an offset through leftMargin, and hides or shows it by order.
 */
package app.grid;

import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;

public class ViewBreakPointChangeListener implements BreakPointListener {

    private View view;

    public ViewBreakPointChangeListener(View view) {
        this.view = view;
    }

    @Override
    public void onBreakPointChange(GridOp callback) {
        float span = callback.getGridPair().getSpan();
        int columnWidth = callback.getGridLayout().getColumnWidth();
        int gutter = VPixelUtils.dp2Px(callback.getGridLayout().getGutter());
        boolean isFixedWidth = callback.getGridPair().isFixedWidth();
        int offset = callback.getGridPair().getOffset();
        // An offset below the breakpoint's column count is treated as a column index and turned
        // into pixels, e.g. offset 2 with 100px columns becomes 200. Larger offsets are used as
        // they are.
        if (offset < callback.getBreakPoint().getColumn()) {
            offset = offset * columnWidth;
        }

        // An order of 0 leaves visibility unchanged.
        if (callback.getGridPair().getOrder() < 0) {
            view.setVisibility(View.GONE);
        } else if (callback.getGridPair().getOrder() > 0) {
            view.setVisibility(View.VISIBLE);
        }

        try {
            float width;
            if (isFixedWidth) {
                width = span;
            } else {
                // Covers span columns plus the gutters between them: span 3, column width 100 and
                // a converted gutter of 16 give 300 + 32 = 332.
                width = (columnWidth * span) + (gutter * (span - 1));
            }
            // The cast throws when the params are not margin params, and null params throw on
            // assignment. The catch logs the error and leaves the layout unchanged.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.width = (int) width;
            params.leftMargin = offset;
            view.setLayoutParams(params);
        } catch (Exception e) {
            VLogUtils.logError("ViewBreakPointChangeListener", "onBreakPointChange  error：", e);
        }
    }
}
