/*
 * Callback that is handed a SwipeMenu to fill; implementers add its items in create.
 */
package com.mobile.iroaming.widget.swipemenulistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
