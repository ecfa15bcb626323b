// Stand-in for the maker's common-layout scroll binder helper.SystemLoginImpl (scrambled name in a renamed package;
// no registry serves it): owns the coordinator's VCommonBlurMergeScroll and (re)binds it to the current scroll
// targets, bars and anchors; the bars' blur/divider alphas follow the scroll through CommonLayoutUtils.
package helper;

import android.content.Context;
import android.view.View;

import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.commonlayout.blur.VCommonBlurMergeScroll;

import layout2.CommonLayoutUtils;
import scroll.AlphaAdjustable;

public class SystemLoginImpl {
    private final VCommonLayoutCoordinator coordinator;
    private VCommonBlurMergeScroll<View, View> mergeScroll;
    private View nestScroll;
    private View scroll;
    private View topAnchor;
    private View bottomAnchor;
    private final AlphaAdjustable config = new AlphaAdjustable() {
        @Override
        public void setAlpha(float alpha) {
            CommonLayoutUtils.updateBlurAlpha(coordinator, coordinator.getTargetTopBarView(), alpha);
        }

        @Override
        public void setTopAlpha(float alpha) {
            CommonLayoutUtils.updateBlurAlpha(coordinator, coordinator.getTargetTopBarView(), alpha);
        }

        @Override
        public void setBottomAlpha(float alpha) {
            CommonLayoutUtils.updateBlurAlpha(coordinator, coordinator.getTargetBottomBarView(), alpha);
        }
    };

    public SystemLoginImpl(VCommonLayoutCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    public void init(Context context) {
        if (mergeScroll == null) {
            mergeScroll = new VCommonBlurMergeScroll<>();
        }
    }

    /** binds new scroll targets; false when they are the ones already bound and no immediate rebind is asked */
    public boolean applyTargets(View nestScroll, View scroll, View top, View bottom, boolean immediate) {
        if (!immediate && nestScroll == this.nestScroll && scroll == this.scroll) {
            return false;
        }
        this.nestScroll = nestScroll;
        this.scroll = scroll;
        if (top != null) {
            this.topAnchor = top;
        }
        if (bottom != null) {
            this.bottomAnchor = bottom;
        }
        bind(!immediate);
        return true;
    }

    /** binds new top/bottom anchor views */
    public void attachAnchors(VCommonLayoutCoordinator coordinator, View top, View bottom) {
        this.topAnchor = top;
        this.bottomAnchor = bottom;
        bind(false);
    }

    private void bind(boolean force) {
        init(coordinator.getContext());
        mergeScroll.bindTarget(coordinator, config, coordinator.getTargetTopBarView(),
                coordinator.getTargetBottomBarView(), topAnchor, bottomAnchor, nestScroll, scroll, force);
    }

    public void release() {
        nestScroll = null;
        scroll = null;
        mergeScroll = null;
    }
}
