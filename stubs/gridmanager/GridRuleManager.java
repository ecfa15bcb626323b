// Stand-in for the maker's grid registry gridmanager.GridRuleManager (responsive grid library, renamed package; no
// registry serves it): keeps one grid rule per view.
package gridmanager;

import android.util.AttributeSet;
import android.view.View;

import grid.GridRule;

import java.util.Map;
import java.util.WeakHashMap;

public final class GridRuleManager {
    private static final GridRuleManager INSTANCE = new GridRuleManager();
    private final Map<View, GridRule> rules = new WeakHashMap<>();

    private GridRuleManager() {
    }

    public static GridRuleManager getInstance() {
        return INSTANCE;
    }

    public void applyAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (view != null && !rules.containsKey(view)) {
            rules.put(view, new GridRule());
        }
    }

    public void initGridRule(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        applyAttributes(view, attrs, defStyleAttr, defStyleRes);
    }

    public GridRule getGridRule(View view) {
        GridRule rule = rules.get(view);
        if (rule == null && view != null) {
            rule = new GridRule();
            rules.put(view, rule);
        }
        return rule;
    }
}
