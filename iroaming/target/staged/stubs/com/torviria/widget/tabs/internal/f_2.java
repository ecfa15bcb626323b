// Stand-in for the maker's tab/pager mediator com.torviria.widget.tabs.internal.f_2 (obfuscated; no registry
// serves it): a() fills the tab row from a ViewPager2's adapter, lets the strategy b_2 name each tab, and keeps
// tab selection and pager page in step.
package com.torviria.widget.tabs.internal;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class f_2 {
    /** tab configuration strategy */
    public interface b_2 {
        void a(VTabLayoutInternal.p_2 tab, int position);
    }

    private final VTabLayoutInternal tabLayout;
    private final ViewPager2 viewPager;
    private final b_2 strategy;
    private boolean attached;

    public f_2(VTabLayoutInternal tabLayout, ViewPager2 viewPager, b_2 strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.strategy = strategy;
    }

    /** attach */
    public void a() {
        if (attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        attached = true;
        populate();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabLayout.setScrollPosition(position, positionOffset, false);
            }

            @Override
            public void onPageSelected(int position) {
                if (tabLayout.getSelectedTabPosition() != position) {
                    tabLayout.setSelectTab(position);
                }
            }
        });
        tabLayout.a0(new VTabLayoutInternal.n_2() {
            @Override
            public void a(VTabLayoutInternal.p_2 tab) {
            }

            @Override
            public void b(VTabLayoutInternal.p_2 tab) {
                viewPager.setCurrentItem(tab.i(), true);
            }

            @Override
            public void c(VTabLayoutInternal.p_2 tab) {
            }
        });
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        });
    }

    private void populate() {
        tabLayout.l1();
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            VTabLayoutInternal.p_2 tab = tabLayout.J3("", false);
            strategy.a(tab, i);
        }
        if (count > 0) {
            tabLayout.setSelectTab(Math.min(viewPager.getCurrentItem(), count - 1));
        }
    }
}
