/*
 * Layout adapter whose computeLayout returns null for every width and breakpoint.
 */
package layout;

import app.grid.BreakPoint;
import responsive.LayoutResult;

public class EmptyLayoutAdapter implements LayoutAdapter {
    @Override
    public LayoutResult computeLayout(int width, BreakPoint breakPoint) {
        return null;
    }
}
