// Stand-in for the maker's grid interface grid.GridRuleProvider (responsive grid library, renamed package; no
// registry serves it).
package grid;

public interface GridRuleProvider {
    GridRule getGridRule();
}
