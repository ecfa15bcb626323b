/*
 * Hosts a two-page ViewPager2 in a bare FragmentActivity and gives it one measure, one layout and
 * one main-looper idle. It then checks that the adapter has added the first page's fragment and
 * keyed it by the item id of position 0. It also checks that the fragment's view sits inside a
 * FrameLayout page, which getItemView(0) returns.
 */
package com.mobile.iroaming.adapter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The orders tab shows its two lists as fragment pages of a ViewPager2: the current page's
 * fragment is added and its view hosted by the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ViewPager2FragmentStateAdapterTest {

    /**
     * A minimal page whose view is a single TextView; it is public and static because the fragment
     * framework must be able to recreate it by class.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText("page");
            return text;
        }
    }

    @Test
    public void firstPageFragmentIsAddedAndItsViewHostedByThePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager2 pager = new ViewPager2(activity);
        activity.setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ViewPager2FragmentStateAdapter<Fragment> adapter =
                new ViewPager2FragmentStateAdapter<>(activity.getSupportFragmentManager(), activity.getLifecycle());
        PageFragment current = new PageFragment();
        PageFragment history = new PageFragment();
        // The second fragment is never shown here; only position 0 is asserted.
        adapter.setItems(Arrays.<Fragment>asList(current, history));
        pager.setAdapter(adapter);
        // ViewPager2 creates pages only once it has a size, so the pager is measured at exactly
        // 1080 by 1920 and laid out at that size.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        // Running the main looper's pending tasks lets work posted by the pager and the fragment
        // manager finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(current.isAdded());
        assertSame(current, adapter.getFragments().get(adapter.getItemId(0)));
        assertNotNull(current.getView());
        assertTrue(current.getView().getParent() instanceof FrameLayout);
        assertSame(current.getView(), adapter.getItemView(0));
    }
}
