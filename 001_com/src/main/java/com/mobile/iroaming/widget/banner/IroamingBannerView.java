/*
 * Shows banner pages in a ViewPager2 inflated from a layout, with a VPageIndicator that follows
 * the real data index obtained from the adapter's getRealPosition. Paging starts at
 * Integer.MAX_VALUE / 2, or at 0 while touch exploration is on, which leaves room to scroll either
 * way. A weakly held LoopTask advances one page every loopTime milliseconds and reposts itself
 * until maxLoopCount advances have run. startLoop and stopLoop are driven by touches, window
 * attach and detach, lifecycle start and stop, and adapter changes. setAdapter must be called
 * before setData, and release on destroy unregisters the listeners and cancels the pending
 * advance.
 */
package com.mobile.iroaming.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.SimpleBannerAdapter;
import com.mobile.iroaming.bean.BannerDataBean;
import com.torviria.widget.pageindicator.VPageIndicator;

import java.lang.ref.WeakReference;
import java.util.List;

import app.base2.StyleableAttrs;

import app.util.AccessibilityUtils;
import app.util.DisplayUtils;

/**
 * 无限轮播
 */
public class IroamingBannerView extends FrameLayout implements AutoBannerLifecycleObserver {

    private SimpleBannerAdapter adapter;
    private ViewPager2 viewPager;
    private VPageIndicator indicator;
    private PageChangeListener pageChangeListener;
    private LoopTask loopTask;
    /**
     * Delay in milliseconds before each automatic advance; a change only affects tasks posted
     * afterwards.
     */
    private long loopTime = 3000L;
    /**
     * Adapter position the pager jumps to after setAdapter, after setData, and after touch
     * exploration changes.
     */
    private int initialPosition = 0;
    private Context context;
    private int touchSlop;
    private float startX, startY;
    private boolean intercepting;
    /**
     * Counts automatic advances. A maxLoopCount of -1 means no limit; otherwise startLoop and
     * LoopTask stop scheduling once loopCount reaches it. Nothing in this class resets loopCount.
     */
    private int loopCount = 0;
    private int maxLoopCount = -1;
    private AccessibilityManager accessibilityManager;
    private boolean indicatorBelow;
    private AccessibilityManager.TouchExplorationStateChangeListener touchExplorationListener;
    /**
     * Registered in setAdapter. Whenever the adapter reports a full change, looping stops if there
     * is one real page or none, and otherwise restarts with a fresh delay.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (getRealCount() <= 1) {
                stopLoop();
            } else {
                startLoop();
            }
        }
    };

    public IroamingBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IroamingBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.BANNER_VIEW);
        // Index 0 of the styleable array decides whether the indicator sits below the pager or
        // over its bottom edge.
        indicatorBelow = a.getBoolean(0, false);
        a.recycle();
        this.context = context;
        // Uses half the system slop so horizontal drags are claimed sooner; for example, a 16 px
        // slop becomes 8 px.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;//缩小检测范围
        pageChangeListener = new PageChangeListener();
        loopTask = new LoopTask(this);
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_banner, null, false);
        indicator = view.findViewById(R.id.viewpager_indicator2);
        // Stays hidden until setData knows how many real pages there are.
        indicator.setVisibility(INVISIBLE);
        indicator.e(false);
        // Converts an indicator index into an adapter position near the current one by shifting by
        // the index difference. If item 1000 maps to real index 3, choosing index 1 moves to 998,
        // so the large position keeps its room on both sides.
        indicator.setOnPageLongPressListener(new VPageIndicator.b_2() {
            @Override
            public void onPageSelected(int i) {
                int curItem = getCurrentItem();
                int curIndex = toRealPosition(curItem);
                int tarIndex = curItem + (i - curIndex);
                setCurrentItem(tarIndex);
            }
        });
        viewPager = view.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(pageChangeListener);

        ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        // The rules are rewritten only when the inflated layout gives the indicator RelativeLayout
        // parameters. Each branch removes the opposite rule so the two are never set together.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            if (indicatorBelow) {
                params.removeRule(RelativeLayout.ALIGN_BOTTOM);
                params.addRule(RelativeLayout.BELOW, R.id.viewpager);
                indicator.j(DisplayUtils.dpToPx(this.context, 6), DisplayUtils.dpToPx(this.context, 12));
            } else {
                params.removeRule(RelativeLayout.BELOW);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.viewpager);
                indicator.j(DisplayUtils.dpToPx(this.context, 6), DisplayUtils.dpToPx(this.context, 8));
            }
        }

        removeAllViews();
        addView(view);

        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        initialPosition = accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled()
                ? 0 : Integer.MAX_VALUE / 2;
        // When touch exploration toggles, the start position is swapped. If an adapter exists, the
        // data is refreshed and the pager jumps there without animation.
        touchExplorationListener = new AccessibilityManager.TouchExplorationStateChangeListener() {
            @Override
            public void onTouchExplorationStateChanged(boolean enabled) {
                if (enabled) {
                    initialPosition = 0;
                } else {
                    initialPosition = Integer.MAX_VALUE / 2;
                }
                if (getAdapter() != null) {
                    getAdapter().notifyDataSetChanged();
                    setCurrentItem(initialPosition, false);
                }
            }
        };
        if (accessibilityManager != null) {
            accessibilityManager.addTouchExplorationStateChangeListener(touchExplorationListener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With user input disabled, touches neither pause nor restart the loop.
        if (!viewPager.isUserInputEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        // A press pauses auto-advance. Lifting, cancelling or leaving restarts it with a full
        // loopTime delay, so no advance follows immediately after the finger lifts.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                startLoop();
                break;
            case MotionEvent.ACTION_DOWN:
                stopLoop();
                break;
            default:
        }
        return super.dispatchTouchEvent(ev);
    }

    public SimpleBannerAdapter getAdapter() {
        return adapter;
    }


    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }


    public int getItemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    public int getRealCount() {
        return getAdapter() == null ? 0 : getAdapter().getDataCount();
    }


    public ViewPager2 getViewPager2() {
        return viewPager;
    }

    /**
     * The wrapper is registered instead of this view because only the wrapper's methods carry
     * lifecycle annotations. A null owner is ignored.
     */
    public IroamingBannerView bindLifecycle(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(new AutoBannerLifecycleObserverAdapter(lifecycleOwner, this));
        }
        return this;
    }

    /**
     * Setting pageChangeListener to null makes a second call skip the unregister step.
     */
    public void release() {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeListener);
            pageChangeListener = null;
        }
        if (accessibilityManager != null) {
            accessibilityManager.removeTouchExplorationStateChangeListener(touchExplorationListener);
        }
        stopLoop();
    }


    /**
     * Needs an adapter; with none set, this throws NullPointerException.
     */
    public int toRealPosition(int position) {
        return getAdapter().getRealPosition(position);
    }

    /**
     * The observer is registered before the adapter is handed to the pager, and then the pager
     * jumps to initialPosition without animation. The adapter must not be null.
     */
    public IroamingBannerView setAdapter(SimpleBannerAdapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(dataObserver);
        viewPager.setAdapter(adapter);
        setCurrentItem(initialPosition, false);
        return this;
    }

    public IroamingBannerView setCurrentItem(int item) {
        return setCurrentItem(item, true);
    }

    public IroamingBannerView setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        release();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!viewPager.isUserInputEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        // Only steers the parent; the return value is always super's. On DOWN, the parent is told
        // not to intercept. On MOVE, the gesture stays here only while horizontal travel exceeds
        // both touchSlop and vertical travel. With a slop of 8, dx 12 and dy 5 keep the gesture,
        // while dx 6 releases it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = ev.getX();
                float endY = ev.getY();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                intercepting = distanceX > touchSlop && distanceX > distanceY;
                getParent().requestDisallowInterceptTouchEvent(intercepting);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        startLoop();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        stopLoop();
    }


    public void setIndicatorSpacing(int startSpacing, int endSpacing) {
        if (indicator == null) {
            return;
        }
        indicator.i(startSpacing, endSpacing);
    }

    /**
     * Does nothing until an adapter is set. After loading, the pager returns to initialPosition
     * and the loop restarts. The indicator is shown only for two or more real pages; otherwise it
     * is GONE.
     */
    public IroamingBannerView setData(List<BannerDataBean> list) {
        if (getAdapter() == null) {
            return this;
        }
        getAdapter().setData(list);
        getAdapter().notifyDataSetChanged();
        setCurrentItem(initialPosition, false);
        startLoop();
        indicator.setCount(getRealCount());
        indicator.setVisibility(getRealCount() > 1 ? VISIBLE : GONE);

        // With the indicator below the pager, a single page (whose indicator is GONE) gives the
        // pager a 12 dp bottom margin, while more pages clear that margin.
        if (indicatorBelow) {
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) params;
                if (getRealCount() > 1) {
                    marginLayoutParams.setMargins(0, 0, 0, 0);
                } else {
                    marginLayoutParams.setMargins(0, 0, 0,DisplayUtils.dpToPx(context,12));
                }
            }
        }

        return this;
    }


    public IroamingBannerView startLoop() {
        // over is true only when a limit is set and loopCount has reached it.
        boolean over = maxLoopCount != -1 && loopCount >= maxLoopCount;
        boolean interceptFlag = AccessibilityUtils.isTalkbackEnabled();
        if (!interceptFlag && !over) {
            // Removing any pending task first keeps at most one advance queued.
            stopLoop();
            postDelayed(loopTask, loopTime);
        }
        return this;
    }

    public IroamingBannerView stopLoop() {
        removeCallbacks(loopTask);
        return this;
    }


    public void setIndicatorColorType(int type) {
        if (indicator == null) {
            return;
        }
        indicator.setColorType(type);
    }

    public void setLoopTime(long loopTime) {
        this.loopTime = loopTime;
    }

    public void setMaxLoopCount(int maxLoopCount) {
        this.maxLoopCount = maxLoopCount;
    }


    /**
     * Holds the banner weakly so a queued advance does not keep the view reachable. A collected
     * banner, an empty adapter or TalkBack ends the chain without reposting.
     */
    static class LoopTask implements Runnable {
        private final WeakReference<IroamingBannerView> bannerRef;

        LoopTask(IroamingBannerView banner) {
            this.bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            IroamingBannerView banner = bannerRef.get();
            if (banner == null) {
                return;
            }
            int itemCount = banner.getItemCount();
            if (itemCount == 0) {
                return;
            }
            boolean interceptFlag = AccessibilityUtils.isTalkbackEnabled();
            if (interceptFlag) {
                return;
            }
            // Wraps to 0 after the last position: with 5 items, item 4 goes to 0. The move is
            // animated.
            banner.setCurrentItem((banner.getCurrentItem() + 1) % itemCount);
            banner.loopCount++;
            // With maxLoopCount 3, the third advance raises loopCount to 3, and the task stops
            // reposting.
            if (banner.maxLoopCount != -1 && banner.loopCount >= banner.maxLoopCount) {
                return;
            }
            banner.postDelayed(banner.loopTask, banner.loopTime);
        }
    }

    /**
     * Forwards scrolling to the indicator through indicator.h(), converting each adapter position
     * to a real index first.
     */
    class PageChangeListener extends ViewPager2.OnPageChangeCallback {

        private int selectedPage = -1;
        private boolean userScrolling;
        private float lastOffset = 0f;

        @Override
        public void onPageScrollStateChanged(int state) {
            // Passes true while the pager is dragging or settling, and false once it is idle.
            indicator.h().b(state != ViewPager2.SCROLL_STATE_IDLE);
            switch (state) {
                case ViewPager2.SCROLL_STATE_DRAGGING:
                case ViewPager2.SCROLL_STATE_SETTLING:
                    // Settling also follows a programmatic smooth scroll, such as an automatic
                    // advance, so userScrolling is not limited to finger drags.
                    userScrolling = true;
                    break;
                case ViewPager2.SCROLL_STATE_IDLE:
                    userScrolling = false;
                    break;
                default:
                    break;
            }
        }

        float[] offsetDelta = new float[2];
        float[] previousOffset = new float[1];

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            indicator.h().a(toRealPosition(position), positionOffset);
            // offsetDelta[0] is the change in offset since the previous callback; offsets of 0.2
            // and then 0.5 give 0.3.
            offsetDelta[0] = positionOffset - previousOffset[0];
            if (offsetDelta[1] == lastOffset) {
                offsetDelta[1] = offsetDelta[0];
            }
            previousOffset[0] = positionOffset;
            offsetDelta[1] = offsetDelta[0];
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            indicator.h().onPageSelected(toRealPosition(position));
            // selectedPage is updated only when the selection arrives while the pager is not idle.
            if (userScrolling) {
                selectedPage = position;
            }
        }
    }
}
