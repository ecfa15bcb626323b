/*
 * Serves a list of fragments as pages through FragmentStateAdapter and exposes each page's root
 * view and a layout coordinator through CoordinatorHost. setItems replaces the list and triggers a
 * full refresh, getItemCount reports the list size, and createFragment returns the entry for the
 * requested index. getItemView maps a page index to its item id and then to the fragment the
 * superclass keeps for that id. onAttachView passes true to updateViewState, while onDetachView
 * does nothing.
 */
package com.mobile.iroaming.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.mobile.iroaming.adapter.viewpager2internal.FragmentStateAdapter;
import com.mobile.iroaming.adapter.viewpager2internal.FragmentViewHolder;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;

import java.util.ArrayList;
import java.util.List;

import coordinator.CoordinatorHost;

public class ViewPager2FragmentStateAdapter<T extends Fragment> extends FragmentStateAdapter implements CoordinatorHost {
    @Nullable
    private LongSparseArray<T> fragmentArray = null;
    private VCommonLayoutCoordinator coordinator;
    /**
     * Starts empty, so the pager shows no pages until setItems runs.
     */
    private List<T> items = new ArrayList();

    public ViewPager2FragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * 安全地按 key 从 LongSparseArray 中取值，取不到时返回 null
     */
    @Nullable public static <T> T getFragmentOrNull(
            LongSparseArray<T> fragmentArray, long itemId) {
        return getOrDefaultSafe(fragmentArray, itemId, null);
    }

    /**
     * Returns defaultValue both when the key is missing and when the lookup throws, including the
     * NullPointerException from a null array.
     */
    public static <T> T getOrDefaultSafe(LongSparseArray<T> sparseArray, long key, T defaultValue) {
        try {
            return sparseArray.get(key, defaultValue);
        } catch (Throwable e) {
            // 如果发生任何类型的异常，返回默认值
            return defaultValue;
        }
    }

    @Override
    public VCommonLayoutCoordinator getCoordinator() {
        return coordinator;
    }

    /**
     * Returns null when no fragment exists yet for the page's id; the fragment's own view can also
     * be null before it has been created.
     */
    @Override
    public View getItemView(int i) {
        long itemId = getItemId(i);
        Fragment fragment = getFragmentOrNull(getFragments(), itemId);
        if (fragment == null) {
            return null;
        }
        return fragment.getView();
    }

    @Override
    public boolean containsItem(long l) {
        return super.containsItem(l);
    }

    @Override
    public T createFragment(int i) {
        return (T) com.torviria.core.utils.i_2.e(items, i);
    }

    @Override
    protected void onAttachView(View view, FrameLayout frameLayout) {
        updateViewState(view, true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    protected void onDetachView(View view) {
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentViewHolder fragmentViewHolder, int i, @NonNull List<Object> list) {
        super.onBindViewHolder(fragmentViewHolder, i, list);
    }

    public void setItems(List<T> list) {
        com.torviria.core.utils.i_2.b(items, list);
        // A full change notification follows because replacing the list gives no per-item changes.
        notifyDataSetChanged();
    }

    public void setCoordinator(VCommonLayoutCoordinator vCommonLayoutCoordinator) {
        this.coordinator = vCommonLayoutCoordinator;
    }
}
