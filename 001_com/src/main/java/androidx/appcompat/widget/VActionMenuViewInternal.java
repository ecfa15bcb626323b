/*
 * A horizontal, vertically centred row of toolbar menu views. creatMenuItem and addCustomView each
 * wrap a view in a new VMenuItemImpl tied to the shared VToolbarInternal, then insert it by its
 * order so that items stay sorted. Clicks on items pass through onClick to the single
 * OnMenuItemClickListener. startMenuAnimation checks the item's merged action view and its
 * measured width, waiting with post() until it has a width. startMenuAnimationInternal then fades
 * and scales that view while sliding the items from getLeftMenuList by that width. drawChild can
 * keep children redrawing while the owning VToolbar's flag is set.
 */
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.VMenuItemImpl;
import androidx.appcompat.widget.view.VMenuItemView;

import com.torviria.core.utils.j0_2;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewAnimationMode;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;
import com.torviria.widget.toolbar.listener.onMenuAnimationListener;

import java.util.Iterator;
import java.util.List;

@RestrictTo({androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public class VActionMenuViewInternal extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "VActionMenuViewInternal";
    // Handed to every item created here, so all items share one internal toolbar.
    private final VToolbarInternal mVToolbarInternal;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    // Read only in drawChild, for its invalidate flag.
    private final VToolbar mVToolbar;

    public VActionMenuViewInternal(Context context, VToolbar vToolbar, VToolbarInternal vToolbarInternal) {
        this(context, null, -1, -1, vToolbar, vToolbarInternal);
        setId(R.id.torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0);
    }

    public VActionMenuViewInternal(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, VToolbar vToolbar, VToolbarInternal vToolbarInternal) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.mVToolbarInternal = vToolbarInternal;
        this.mVToolbar = vToolbar;
        init();
        j0_2.n0(this, false);
    }

    // Walks children from the last one backwards and inserts just after the first whose item order
    // is at most order. If none qualifies, or a null child is met, the view goes in at index 0.
    // Children with no VMenuItemImpl are passed over. Example: orders [1, 3, 5] with order 4 skips
    // 5, matches 3 at index 1, and inserts at index 2. An equal order lands after the existing
    // item, so ties keep insertion order.
    private void addMenuViewByOrder(View view, int order, LayoutParams layoutParams) {
        int index;
        int childCount = getChildCount() - 1;
        while (true) {
            View childAt;
            if (childCount >= 0 && (childAt = getChildAt(childCount)) != null) {
                VMenuItemImpl menuItemImpl = VToolbarUtils.getMenuItemImpl(childAt);
                if (menuItemImpl != null && menuItemImpl.getOrder() <= order) {
                    index = childCount + 1;
                    break;
                }
                childCount--;
            } else {
                index = 0;
                break;
            }
        }
        addView(view, index, layoutParams);
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
    }

    // Only mode 1 animates. A missing view or any other mode ends at once with
    // onAnimationEnd(null). Showing (show true) fades and scales from 0 to 1 while left items slide
    // from size[0] to 0. Hiding reverses both.
    private void startMenuAnimationInternal(final VMenuItemImpl vMenuItemImpl, final boolean show, final int animationMode, final int[] size, final onMenuAnimationListener om) {
        View menuViewMergeActionView = vMenuItemImpl.getMenuViewMergeActionView();
        if (menuViewMergeActionView == null) {
            if (om != null) {
                om.onAnimationEnd(null);
            }
        } else if (animationMode == 1) {
            // size[0] is the measured width. With 120, showing slides translationX from 120 to 0,
            // and hiding slides it from 0 to 120.
            int slideDistance = size[0];
            float[] slideValues = new float[]{0.0f, (float) slideDistance};
            if (show) {
                slideValues = new float[]{(float) slideDistance, 0.0f};
            }
            float[] fadeScaleValues = new float[]{0.0f, 1.0f};
            if (!show) {
                fadeScaleValues = new float[]{1.0f, 0.0f};
            }
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(menuViewMergeActionView, "alpha", fadeScaleValues);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(menuViewMergeActionView, "scaleX", fadeScaleValues);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(menuViewMergeActionView, "scaleY", fadeScaleValues);
            AnimatorSet animatorSet = new AnimatorSet();
            // Duration and interpolator set on the AnimatorSet apply to every child animator,
            // including the slide animators added below.
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            animatorSet.playTogether(new Animator[]{alphaAnimator, scaleYAnimator, scaleXAnimator});
            final List leftMenuList = VToolbarUtils.getLeftMenuList(this, vMenuItemImpl);
            Iterator it = leftMenuList.iterator();
            // Each playTogether call adds to the same set, so every left item's slide starts with
            // the fade and scale. An empty list leaves only those three animators.
            while (it.hasNext()) {
                animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(((VMenuItemImpl) it.next()).getMenuViewMergeActionView(), "translationX", slideValues)});
            }
            // Forwards each phase to om when it is present. Cancelling an AnimatorSet also fires
            // onAnimationEnd, so om sees cancel and then end.
            animatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(@NonNull Animator animator) {
                    if (om != null) {
                        om.onAnimationCancel(animator);
                    }
                }

                public void onAnimationEnd(@NonNull Animator animator) {
                    // Runs after a normal end or a cancel. It passes each left item's view to
                    // j0_2.e1 with 0, skipping null entries and null views.
                    for (int i = 0; i < leftMenuList.size(); i++) {
                        VMenuItemImpl vMenuItemImpl = (VMenuItemImpl) com.torviria.core.utils.i_2.e(leftMenuList, i);
                        if (vMenuItemImpl != null) {
                            View menuViewMergeActionView = vMenuItemImpl.getMenuViewMergeActionView();
                            if (menuViewMergeActionView != null) {
                                j0_2.e1(menuViewMergeActionView, 0.0f);
                            }
                        }
                    }
                    if (om != null) {
                        om.onAnimationEnd(animator);
                    }
                }

                public void onAnimationRepeat(@NonNull Animator animator) {
                    if (om != null) {
                        om.onAnimationRepeat(animator);
                    }
                }

                public void onAnimationStart(@NonNull Animator animator) {
                    if (om != null) {
                        om.onAnimationStart(animator);
                    }
                }
            });
            animatorSet.start();
        } else if (om != null) {
            om.onAnimationEnd(null);
        }
    }

    // The caller's own view is added, not a wrapper. The item gets UI mode -1 and takes this as
    // its click listener only when the view has no listener of its own.
    public VMenuItemImpl addCustomView(int itemId, int order, View view) {
        VMenuItemImpl vMenuItemImpl = new VMenuItemImpl(getContext());
        vMenuItemImpl.initActionView(itemId, order, view, null, this.mVToolbarInternal);
        vMenuItemImpl.setGravity(Gravity.CENTER);
        vMenuItemImpl.setMenuViewUIMode(-1);
        if (!view.hasOnClickListeners()) {
            vMenuItemImpl.setOnClickListener(this);
        }
        j0_2.k0(view);
        // Custom views fill the row's height (MATCH_PARENT), while menu items from creatMenuItem
        // wrap theirs.
        addMenuViewByOrder(view, order, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return vMenuItemImpl;
    }

    public VMenuItemImpl creatMenuItem(int id, int order, CharSequence title, @MenuViewUIMode int uiMode) {
        VMenuItemImpl vMenuItemImpl = new VMenuItemImpl(getContext());
        vMenuItemImpl.initVMenuView(id, order, title, this.mVToolbarInternal);
        vMenuItemImpl.setGravity(Gravity.CENTER);
        vMenuItemImpl.setMenuViewUIMode(uiMode);
        vMenuItemImpl.setOnClickListener(this);
        // When w_2.e is true for the context, every item except id 3873 goes through j0_2.k0, the
        // call addCustomView makes on every view.
        if (com.torviria.core.utils.w_2.e(getContext())) {
            int itemId = vMenuItemImpl.getItemId();
            if (itemId != 3873) {
                j0_2.k0(vMenuItemImpl.getVMenuView());
            }
        }
        addMenuViewByOrder(vMenuItemImpl.getVMenuView(), order, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return vMenuItemImpl;
    }

    // Invalidating a child after drawing it schedules another pass, so while
    // isDrawableChildInvalidate() stays true the children keep redrawing.
    protected boolean drawChild(Canvas canvas, View child, long j) {
        boolean drawChild = super.drawChild(canvas, child, j);
        if (this.mVToolbar.isDrawableChildInvalidate()) {
            child.invalidate();
        }
        return drawChild;
    }

    public void loadVToolbarColorFromAttrs(TypedArray typedArray, boolean fromToolbarStyle) {
        // Only children that are VMenuItemView take the colors. Other custom views from
        // addCustomView are left as they are.
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof VMenuItemView) {
                ((VMenuItemView) childAt).loadVToolbarColorFromAttrs(typedArray, fromToolbarStyle);
            }
        }
    }

    // Maps the clicked view back to its item. A click is dropped when no listener is set or no
    // item is found, and the listener's boolean result is ignored.
    public void onClick(View view) {
        VMenuItemImpl menuItemImpl = VToolbarUtils.getMenuItemImpl(view);
        if (this.mOnMenuItemClickListener != null && menuItemImpl != null) {
            this.mOnMenuItemClickListener.onMenuItemClick(menuItemImpl);
        }
    }

    // Returns false when no child matches itemId; otherwise it removes that view and returns true.
    public boolean removeMenuItem(int itemId) {
        View menuItemView = VToolbarUtils.getMenuItemView(this, itemId);
        if (menuItemView == null) {
            return false;
        }
        removeView(menuItemView);
        return true;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    // Mode -256 is caught here, before any measuring, and ends with onAnimationEnd(null) just like
    // a missing view. A positive width from j0_2.H animates right away.
    public void startMenuAnimation(final VMenuItemImpl vMenuItemImpl, final boolean show, @MenuViewAnimationMode final int animationMode, final onMenuAnimationListener om) {
        final View menuViewMergeActionView = vMenuItemImpl.getMenuViewMergeActionView();
        if (menuViewMergeActionView == null || animationMode == -256) {
            if (om != null) {
                om.onAnimationEnd(null);
            }
            return;
        }
        int[] size = j0_2.H(menuViewMergeActionView, 0, 0);
        if (size[0] > 0) {
            startMenuAnimationInternal(vMenuItemImpl, show, animationMode, size, om);
        } else {
            // Not measured yet: run once the view has been laid out
            post(new Runnable() {
                public void run() {
                    VActionMenuViewInternal.this.startMenuAnimationInternal(vMenuItemImpl, show, animationMode, j0_2.J(menuViewMergeActionView), om);
                }
            });
        }
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem menuItem);
    }
}
