/*
 * Bundles what a BreakPointListener needs to lay out one view: the breakpoint settings, the
 * per-view GridPair (span, offset, order), a GridChild, and the LayoutResult holding column width
 * and gutter. Builder creates a BreakPoint with level defaults plus an empty GridPair and
 * GridChild, applies overrides, and builds a GridOp with no layout. configureLayout must then
 * attach the column count and LayoutResult before the op reaches ViewBreakPointChangeListener,
 * which dereferences getGridLayout().
 */
package app.grid;

import responsive.LayoutResult;

public class GridOp {

    /**
     * Assigned only through configureLayout, so it stays 0 until then.
     */
    private int columnCount;

    private BreakPoint breakPoint;

    private LayoutResult gridLayout;

    private GridPair gridPair;

    private GridChild gridChild;

    public GridOp(BreakPoint breakPoint, GridPair gridPair, GridChild gridChild) {
        this.breakPoint = breakPoint;
        this.gridPair = gridPair;
        this.gridChild = gridChild;
    }

    /**
     * Used when the LayoutResult is already known. columnCount still starts at 0.
     */
    public GridOp(BreakPoint breakPoint, LayoutResult layoutResult, GridPair gridPair, GridChild gridChild) {
        this.breakPoint = breakPoint;
        this.gridLayout = layoutResult;
        this.gridPair = gridPair;
        this.gridChild = gridChild;
    }

    public BreakPoint getBreakPoint() {
        return breakPoint;
    }


    public GridChild getGridChild() {
        return gridChild;
    }

    public LayoutResult getGridLayout() {
        return gridLayout;
    }

    public GridPair getGridPair() {
        return gridPair;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setBreakPoint(BreakPoint breakPoint) {
        this.breakPoint = breakPoint;
    }

    /**
     * Returns this so a built op can be configured and passed on in one expression, e.g.
     * builder.build().configureLayout(8, result).
     */
    public GridOp configureLayout(int column, LayoutResult layoutResult) {
        this.columnCount = column;
        this.gridLayout = layoutResult;
        return this;
    }

    @Override
    public String toString() {
        // Each section is appended only when its field is non-null, followed by a newline.
        StringBuffer sb = new StringBuffer();
        sb.append("GridOp{");
        if (breakPoint != null) {
            sb.append("BreakPoint=");
            sb.append(breakPoint.toString());
            sb.append("\n");
        }
        if (gridLayout != null) {
            sb.append(", GridLayout=");
            sb.append(gridLayout.toString());
            sb.append("\n");
        }
        if (gridPair != null) {
            sb.append(", GridPair=");
            sb.append(gridPair.toString());
            sb.append("\n");
        }
        sb.append('}');
        return sb.toString();
    }


    public static class Builder {

        BreakPoint breakPoint;

        GridPair gridPair;

        GridChild gridChild;

        /**
         * The level selects the BreakPoint defaults. Later column, gutter and margin calls
         * overwrite them, and the last call to a given setter wins.
         */
        public Builder(int level) {
            breakPoint = new BreakPoint(level);
            gridPair = new GridPair();
            gridChild = new GridChild();
        }

        public Builder adapter(String adapter) {
            breakPoint.setAdapter(adapter);
            return this;
        }

        /**
         * Every build call wraps the same BreakPoint, GridPair and GridChild instances, so two ops
         * built from one Builder share state.
         */
        public GridOp build() {
            return new GridOp(breakPoint, gridPair, gridChild);
        }

        public Builder column(int column) {
            breakPoint.setColumn(column);
            return this;
        }

        public Builder gutter(int gutter) {
            breakPoint.setGutter(gutter);
            return this;
        }

        public Builder margin(int margin) {
            breakPoint.setMargin(margin);
            return this;
        }

        /**
         * offset, order and span go to the GridPair, not the BreakPoint.
         * ViewBreakPointChangeListener reads them from there.
         */
        public Builder offset(int offset) {
            gridPair.setOffset(offset);
            return this;
        }

        public Builder order(int order) {
            gridPair.setOrder(order);
            return this;
        }

        public Builder reference(String reference) {
            breakPoint.setReference(reference);
            return this;
        }

        public Builder span(float span) {
            gridPair.setSpan(span);
            return this;
        }

    }

}
