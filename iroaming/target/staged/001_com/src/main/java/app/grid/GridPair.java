package app.grid;

/**
 * Span, offset and order for one view. fixedWidth has no setter and stays false, so the listener
 * treats span as a column count.
 */
public class GridPair {

    private float span;

    private int offset;

    private int order;

    private boolean fixedWidth;

    public int getOffset() {
        return offset;
    }

    public int getOrder() {
        return order;
    }

    public float getSpan() {
        return span;
    }

    public boolean isFixedWidth() {
        return fixedWidth;
    }

    public GridPair setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public GridPair setOrder(int order) {
        this.order = order;
        return this;
    }

    public GridPair setSpan(float span) {
        this.span = span;
        return this;
    }

    @Override
    public String toString() {
        return "GridPair{" +
                ", span=" + span +
                ", offset=" + offset +
                ", order=" + order +
                ", isFixedWidth=" + fixedWidth +
                '}';
    }
}
