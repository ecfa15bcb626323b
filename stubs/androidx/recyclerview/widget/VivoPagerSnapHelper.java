// Stand-in for the maker's spring pager snap helper (androidx.recyclerview.widget.VivoPagerSnapHelper): snaps a
// list page by page, as the public PagerSnapHelper does.
package androidx.recyclerview.widget;

public class VivoPagerSnapHelper extends PagerSnapHelper {
}
