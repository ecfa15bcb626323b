// Stand-in for the widget library's scroll-alpha helper for ScrollView-like containers (scroll.ScrollViewHelper).
package scroll;

import android.view.View;

public class ScrollViewHelper extends ScrollHelper<View> {
}
