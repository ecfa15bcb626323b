package com.torviria.widget.commonlayout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/** A page's scroll target bound to the coordinator decides the app bar: collapsed below the top, expanded at it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VCommonLayoutCoordinatorTest {

    @Test
    public void appBarFollowsTheBoundScrollTarget() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VCommonLayoutCoordinator coordinator = new VCommonLayoutCoordinator(activity, null);
        VAppBarLayout appBar = new VAppBarLayout(activity);
        appBar.addView(new View(activity), new ViewGroup.LayoutParams(-1, 100));
        coordinator.addView(appBar, new CoordinatorLayout.LayoutParams(-1, -2));
        NestedScrollView list = new NestedScrollView(activity);
        View content = new View(activity);
        content.setMinimumHeight(3000);
        list.addView(content);
        coordinator.addView(list, new CoordinatorLayout.LayoutParams(-1, -1));
        activity.setContentView(coordinator);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(coordinator.isAppbarLayoutExpanded());

        // a page whose list is scrolled down is bound (as on a page switch)
        list.scrollTo(0, 500);
        coordinator.bindScrollTargets(null, list);
        assertFalse(coordinator.isScrolledToTop());
        assertFalse(coordinator.isAppbarLayoutExpanded());

        // the list is brought back to its top (the orders' scroll-to-top)
        list.scrollTo(0, 0);
        coordinator.onScrolledToTop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(coordinator.isScrolledToTop());
        assertTrue(coordinator.isAppbarLayoutExpanded());
    }
}
