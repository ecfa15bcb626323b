// Stand-in for the responsive-layout library's grid-indent callback (responsive.GridIndentListener): the grid column
// count changed and whether content is indented; returns true when handled.
package responsive;

public interface GridIndentListener {
    boolean onGridChanged(int gridNumber, boolean isIndent);
}
