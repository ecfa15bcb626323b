// Stand-in for the maker's grid rule grid.GridRule (responsive grid library, renamed package; no registry serves
// it): column count, margin and gutter of a responsive grid.
package grid;

public class GridRule {
    public int columns = 4;
    public int margin;
    public int gutter;
}
