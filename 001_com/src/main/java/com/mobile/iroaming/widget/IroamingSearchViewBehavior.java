/*
 * CoordinatorLayout behavior that keeps the attached view below any IroamingSearchTextView
 * sibling. It does this by rewriting the view's top margin each time that sibling changes. The new
 * margin is the sibling's full vertical extent, meaning its height plus its top and bottom
 * margins, plus the child's own top margin as it was on the first callback.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 动态搜索框位置控制
 *
 */
public class IroamingSearchViewBehavior extends CoordinatorLayout.Behavior<View> {
    private int initialTopMargin;

    private boolean initialTopMarginSaved;

    public IroamingSearchViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof IroamingSearchTextView;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, View child, View dependency) {
        // Both views must carry CoordinatorLayout params, or these casts throw.
        ViewGroup.MarginLayoutParams dependencyLayoutParams = (CoordinatorLayout.LayoutParams) dependency.getLayoutParams();
        ViewGroup.MarginLayoutParams childLayoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

        // Saving the first margin keeps repeated callbacks from adding onto an already enlarged
        // margin. Example: a sibling 120 px tall with margins 30 and 0, plus an initial child
        // margin of 8, gives 158 on every call.
        if (!initialTopMarginSaved) {
            // 只保存一次初始 margin
            initialTopMargin = childLayoutParams.topMargin;
            initialTopMarginSaved = true;
        }

        // Math.abs turns a negative total into its positive value.
        childLayoutParams.topMargin = Math.abs(
                dependency.getHeight() + dependencyLayoutParams.topMargin + dependencyLayoutParams.bottomMargin + initialTopMargin
        );
        child.setLayoutParams(childLayoutParams);
        return false;
    }
}
