// Stand-in for the widget library's scroll-alpha helper for ListView / GridView (scroll.ListViewScrollHelper).
package scroll;

import android.widget.AbsListView;

public class ListViewScrollHelper extends ScrollHelper<AbsListView> {
}
