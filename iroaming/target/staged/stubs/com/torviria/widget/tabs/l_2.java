// Stand-in for the maker's tab scroll helper com.torviria.widget.tabs.l_2 (obfuscated; no registry serves it):
// keeps one divider alpha per pager page and reports the current page's alpha (blended while paging) to c_2.
package com.torviria.widget.tabs;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.util.List;

public class l_2 {
    /** alpha callback */
    public interface c_2 {
        void a(Float value);
    }

    private final Context context;
    private List<Float> alphas;
    private c_2 callback;
    private VTabLayoutInternal tabLayout;
    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            float from = alphaAt(position);
            float to = alphaAt(position + 1);
            report(from + (to - from) * positionOffset);
        }
    };

    public l_2(Context context) {
        this.context = context;
    }

    private float alphaAt(int index) {
        if (alphas == null || index < 0 || index >= alphas.size() || alphas.get(index) == null) {
            return 0f;
        }
        return alphas.get(index);
    }

    private void report(float alpha) {
        if (tabLayout instanceof VTabLayout) {
            ((VTabLayout) tabLayout).setDividerAlpha(alpha);
        }
        if (callback != null) {
            callback.a(alpha);
        }
    }

    /** bind(top bar, tab row, pager, per-page alphas) */
    public void l(View topLayout, VTabLayoutInternal tabLayout, ViewPager2 viewPager, List<Float> alphas) {
        this.tabLayout = tabLayout;
        this.alphas = alphas;
        viewPager.registerOnPageChangeCallback(pageCallback);
    }

    /** setCallback */
    public void m(c_2 callback) {
        this.callback = callback;
    }

    /** unbind */
    public void o(ViewPager2 viewPager) {
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageCallback);
        }
    }

    /** updateAlpha(page, alpha): stores the page's alpha and reports it */
    public void p(int page, Float alpha) {
        if (alphas != null && page >= 0 && page < alphas.size()) {
            alphas.set(page, alpha);
        }
        report(alpha == null ? 0f : alpha);
    }
}
