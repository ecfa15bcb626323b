package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.fragment.MainLocationFragment;
import com.mobile.iroaming.fragment.OrderParentFragment;
import com.mobile.iroaming.fragment.ProfileFragment;
import com.mobile.iroaming.widget.GradientLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The start as the launcher does it: the Home tab shows the server's locations and plans, the tabs switch. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {

    @Test
    public void startShowsServerLocationsAndTabsOpen() throws Exception {
        Host.start();
        Host.agreed();
        MainActivity activity = Host.launch();
        View root = activity.getWindow().getDecorView();

        assertTrue(tab(activity, "0") instanceof MainLocationFragment);
        // "日本" and its plan "日本每日不限量" are in stubs/server/seed.json
        assertNotNull(Screen.find(root, "日本"));
        assertNotNull(Screen.find(root, "日本每日不限量"));

        Screen.click(root, activity.getString(R.string.tab_order));
        Host.idle();
        assertTrue(tab(activity, "1") instanceof OrderParentFragment);
        assertTrue(tab(activity, "1").isVisible());
        // the orders tab's pages are named by its tab row: "My orders", "Order history"
        for (String title : activity.getResources().getStringArray(R.array.tabs_order_parent)) {
            assertNotNull(title, Screen.find(tab(activity, "1").getView(), title));
        }

        Screen.click(root, activity.getString(R.string.tab_profile));
        Host.idle();
        assertTrue(tab(activity, "2") instanceof ProfileFragment);
        assertTrue(tab(activity, "2").isVisible());
    }

    /** A tap on a Home tool card's text reaches the card, which opens the tool. */
    @Test
    public void toolCardOpensItsTool() throws Exception {
        Host.start();
        Host.agreed();
        MainActivity activity = Host.launch();
        Screen.click(activity.getWindow().getDecorView(), activity.getString(R.string.overseas_translate));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** The Home tab's overseas tool card paints its gradient fill on a layout with no background. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolCardPaintsItsFill() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        GradientLinearLayout card = new GradientLinearLayout(RuntimeEnvironment.getApplication());
        card.setColors(Color.RED, Color.RED, Color.RED, Color.RED);
        parent.addView(card, new FrameLayout.LayoutParams(100, 40));
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 40);
        Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(50, 20));
    }

    private static Fragment tab(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
