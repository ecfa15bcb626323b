/*
 * Contract for turning a pixel width and a grid breakpoint into a layout result.
 */
package layout;

import app.grid.BreakPoint;
import responsive.LayoutResult;

public interface LayoutAdapter {

    LayoutResult computeLayout(int width, BreakPoint breakPoint);
}
