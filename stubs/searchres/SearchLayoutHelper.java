// Stand-in for the search bar's layout helper searchres.SearchLayoutHelper (widget library, renamed package; no
// registry serves it): a tap anywhere on the content row that no icon takes goes to the edit text.
package searchres;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.ViewGroup;
import android.widget.EditText;

public final class SearchLayoutHelper {
    private SearchLayoutHelper() {
    }

    public static void bind(ViewGroup root, EditText edit, ViewGroup content) {
        content.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
                content.setTouchDelegate(new TouchDelegate(new Rect(0, 0, r - l, b - t), edit)));
    }
}
