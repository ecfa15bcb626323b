// Stand-in for the responsive-layout library's indentable container contract (responsive.GridIndentLayout).
package responsive;

public interface GridIndentLayout {
    boolean isSupportGridIndent();

    void setGridIndent(boolean gridIndent);

    void resetPadding();
}
