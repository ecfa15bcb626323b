package com.mobile.iroaming.adapter.viewpager2internal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * ViewPager2 adapter whose pages are fragments, like androidx's FragmentStateAdapter, with hooks
 * for subclasses when a page fragment's view is put into (onAttachView) or taken out of
 * (onDetachView) its page container. Fragments are kept per item id in getFragments().
 */
public abstract class FragmentStateAdapter extends RecyclerView.Adapter<FragmentViewHolder> {

    private final FragmentManager fragmentManager;
    private final Lifecycle lifecycle;
    private final LongSparseArray<Fragment> fragments = new LongSparseArray<>();

    public FragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        this.fragmentManager = fragmentManager;
        this.lifecycle = lifecycle;
        super.setHasStableIds(true);
    }

    @NonNull
    public abstract Fragment createFragment(int position);

    public LongSparseArray<Fragment> getFragments() {
        return fragments;
    }

    @NonNull
    @Override
    public final FragmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return FragmentViewHolder.create(parent);
    }

    @Override
    public final void onBindViewHolder(@NonNull FragmentViewHolder holder, int position) {
        long itemId = getItemId(position);
        if (fragments.get(itemId) == null) {
            fragments.put(itemId, createFragment(position));
        }
        if (holder.getContainer().isAttachedToWindow()) {
            placeFragmentInViewHolder(holder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull FragmentViewHolder holder) {
        placeFragmentInViewHolder(holder);
    }

    @Override
    public final void onViewRecycled(@NonNull FragmentViewHolder holder) {
        FrameLayout container = holder.getContainer();
        if (container.getChildCount() > 0) {
            View view = container.getChildAt(0);
            container.removeAllViews();
            onDetachView(view);
        }
        long itemId = holder.getItemId();
        if (!containsItem(itemId)) {
            removeFragment(itemId);
        }
    }

    @Override
    public final boolean onFailedToRecycleView(@NonNull FragmentViewHolder holder) {
        return true;
    }

    private void placeFragmentInViewHolder(@NonNull final FragmentViewHolder holder) {
        final Fragment fragment = fragments.get(holder.getItemId());
        if (fragment == null) {
            return;
        }
        FrameLayout container = holder.getContainer();
        if (!fragment.isAdded()) {
            if (fragmentManager.isStateSaved() || fragmentManager.isDestroyed()) {
                return;
            }
            fragmentManager.beginTransaction()
                    .add(fragment, "f" + holder.getItemId())
                    .commitNow();
        }
        View view = fragment.getView();
        if (view == null) {
            // The view comes once the fragment reaches its view-created state.
            fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                        @NonNull View v, Bundle savedInstanceState) {
                    if (f == fragment) {
                        fm.unregisterFragmentLifecycleCallbacks(this);
                        placeFragmentInViewHolder(holder);
                    }
                }
            }, false);
            return;
        }
        if (view.getParent() != container) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            onAttachView(view, container);
        }
    }

    private void removeFragment(long itemId) {
        Fragment fragment = fragments.get(itemId);
        fragments.remove(itemId);
        if (fragment != null && fragment.isAdded() && !fragmentManager.isStateSaved()) {
            fragmentManager.beginTransaction().remove(fragment).commitNow();
        }
    }

    /**
     * Called after the page fragment's view is put into its page container.
     */
    protected void onAttachView(View view, FrameLayout container) {
    }

    /**
     * Called after the page fragment's view is taken out of its page container.
     */
    protected void onDetachView(View view) {
    }

    /**
     * Shows (true) or hides (false) a page fragment's view.
     */
    protected void updateViewState(View view, boolean attached) {
        if (view != null) {
            view.setVisibility(attached ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean containsItem(long itemId) {
        return itemId >= 0 && itemId < getItemCount();
    }

    @Override
    public final void setHasStableIds(boolean hasStableIds) {
        throw new UnsupportedOperationException("Stable Ids are required for the adapter to function properly");
    }
}
