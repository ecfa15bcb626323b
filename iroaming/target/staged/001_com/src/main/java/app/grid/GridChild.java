package app.grid;

/**
 * Read-only holder for a child's span, column and gutter. The class never assigns them itself, so
 * they read as zero.
 */
public class GridChild {

    private float childColumn;

    private float childSpan;

    private int childGutter;

    public float getChildColumn() {
        return childColumn;
    }

    public int getChildGutter() {
        return childGutter;
    }

    public float getChildSpan() {
        return childSpan;
    }

    @Override
    public String toString() {
        return "GridChild{" +
                ", childSpan=" + childSpan +
                ", childColumn=" + childColumn +
                ", childGutter=" + childGutter +
                '}';
    }
}
