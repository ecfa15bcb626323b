package com.mobile.iroaming.adapter;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Pager over a list of prebuilt page views, where each page's key object is the View itself.
 */
public class SlidePagerAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<View> pages;

    public SlidePagerAdapter(ArrayList<View> pages, Activity activity) {
        this.pages = pages;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // The default answer keeps existing pages in place on notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view as its key.
        return view == object;
    }

    /**
     * The container must be a ViewPager. Pages are looked up by position, so the list must not
     * change while pages are attached.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }
}
