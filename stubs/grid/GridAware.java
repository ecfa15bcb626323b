// Stand-in for the maker's grid interface grid.GridAware (responsive grid library, renamed package; no registry
// serves it): a view that takes its layout from a grid rule.
package grid;

import android.util.AttributeSet;
import android.view.View;

public interface GridAware {
    void applyGridAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes);

    GridRule getGridRule();

    View getView();
}
