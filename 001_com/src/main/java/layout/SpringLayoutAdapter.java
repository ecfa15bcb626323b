/*
 * Builds a layout result from a width and a breakpoint. It copies the breakpoint's level, column
 * count, gutter, margin and span, and passes the width through t_2.a.
 */
package layout;

import android.content.res.Resources;

import com.torviria.core.utils.t_2;

import app.grid.BreakPoint;
import responsive.LayoutResult;
import responsive.ResponsiveLog;

public class SpringLayoutAdapter implements LayoutAdapter {

    @Override
    public LayoutResult computeLayout(int width, BreakPoint breakPoint) {
        // Density is read only for the debug log line.
        float density = Resources.getSystem().getDisplayMetrics().density;
        float widthDp = t_2.a((float) width);
        ResponsiveLog.logDebug("SpringLayoutAdapter", density + "," + "value=" + width + "," +
                "" + widthDp + ",getMargin=" + breakPoint.getMargin() + ",getGutter=" + breakPoint.getGutter() +
                ",getColumn=" + breakPoint.getColumn() + "," + breakPoint.getMargin());
        // t_2.a is applied to the width a second time, and both results go into the layout result.
        return new LayoutResult(widthDp, breakPoint.getLevel(), t_2.a((float) width), breakPoint.getColumn(),
                breakPoint.getGutter(), breakPoint.getMargin(), breakPoint.getSpan());
    }

}
