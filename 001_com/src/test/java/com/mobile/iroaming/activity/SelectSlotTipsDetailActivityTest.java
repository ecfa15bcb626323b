/*
 * Opens the slot tips help screen under Robolectric and checks three things in order: the toolbar
 * title text, the size rule of the third guide image, and that the toolbar's navigation button
 * finishes the activity.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.IroamingToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectSlotTipsDetailActivityTest {

    /** The slot help page (from the profile tab's slot dialog) shows its title and three guide pictures; back closes it. */
    @Test
    public void showsTheSlotTipsAndCloses() throws Exception {
        Host.start();
        SelectSlotTipsDetailActivity activity = Robolectric.buildActivity(SelectSlotTipsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectSlotTipsDetailActivity.class)).setup().get();

        IroamingToolBar toolBar = activity.findViewById(R.id.title_layout);
        assertEquals(activity.getString(R.string.slot_tips_title), toolBar.getTitle().toString());
        // The height must equal the width divided by 2.4 and cast down to int, so a width of 1080
        // must give a height of 450. A zero width would satisfy that rule trivially, which is why
        // the width is checked to be positive first.
        int width = activity.findViewById(R.id.slot_tips_image3).getLayoutParams().width;
        assertTrue(width > 0);
        assertEquals((int) (width / 2.4), activity.findViewById(R.id.slot_tips_image3).getLayoutParams().height);
        toolBar.getNavigationView().performClick();
        assertTrue(activity.isFinishing());
    }
}
