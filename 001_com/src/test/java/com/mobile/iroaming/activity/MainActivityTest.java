package com.mobile.iroaming.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.fragment.MainLocationFragment;
import com.mobile.iroaming.fragment.OrderParentFragment;
import com.mobile.iroaming.fragment.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The start as the launcher does it: the Home tab shows the server's locations and plans, the tabs switch. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {

    @Test
    public void startShowsServerLocationsAndTabsOpen() throws Exception {
        Host.start();
        Host.agreed();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.mobile.iroaming", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Host.idle();
        View root = activity.getWindow().getDecorView();

        assertTrue(tab(activity, "0") instanceof MainLocationFragment);
        // "日本" and its plan "日本每日不限量" are in stubs/server/seed.json
        assertNotNull(find(root, "日本"));
        assertNotNull(find(root, "日本每日不限量"));

        click(find(root, activity.getString(R.string.tab_order)));
        Host.idle();
        assertTrue(tab(activity, "1") instanceof OrderParentFragment);
        assertTrue(tab(activity, "1").isVisible());
        // the orders tab's pages are named by its tab row: "My orders", "Order history"
        for (String title : activity.getResources().getStringArray(R.array.tabs_order_parent)) {
            assertNotNull(title, find(tab(activity, "1").getView(), title));
        }

        click(find(root, activity.getString(R.string.tab_profile)));
        Host.idle();
        assertTrue(tab(activity, "2") instanceof ProfileFragment);
        assertTrue(tab(activity, "2").isVisible());
    }

    private static Fragment tab(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A person taps the text: the nearest clickable view around it takes the click. */
    private static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
