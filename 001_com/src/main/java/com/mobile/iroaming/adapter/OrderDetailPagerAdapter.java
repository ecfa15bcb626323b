/*
 * Serves a fixed set of prebuilt fragments to a ViewPager2, one page per fragment in list order.
 * The list is copied at construction, so later changes to the caller's list do not change the
 * pages.
 */
package com.mobile.iroaming.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.mobile.iroaming.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPagerAdapter extends FragmentStateAdapter {
    private final List<BaseFragment> fragments;

    public OrderDetailPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List<BaseFragment> tabsData) {
        super(fragmentManager, lifecycle);
        this.fragments = new ArrayList();
        this.fragments.clear();
        this.fragments.addAll(tabsData);
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    @NonNull
    public Fragment createFragment(int i) {
        // Returns the stored instance itself instead of building a new one on each call.
        return this.fragments.get(i);
    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }
}
