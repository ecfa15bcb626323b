/*
 * Projects exposure items and scroll containers onto the window-wide debug overlay.
 * applyDebugRects first shows the overlay through the manager singleton. It then shifts each item
 * from container-relative to window coordinates using the container's summed offset and feeds the
 * items to the overlay. Next it numbers items whose boxes coincide and stores the scroller's
 * padded frame. addDebugRect and removeDebugRect register or drop a scroller's red frame, and act
 * only when the target is a View. findViewBounds supplies the offsets by walking up the parent
 * chain.
 */
package com.vivo.expose.debug;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import expose.model.ExposeItem;

import java.util.List;

import expose.ExposeTarget;
import expose.ViewPadding;

public class ExposeDebugHelper {
    public static void applyDebugRects(List<ExposeItem> items, View scrollerContainer,
                                       @Nullable ExposeTarget debugRectScroller, @Nullable Rect scrollerPadding) {
        HideDebugOverlayManager overlayManager = HideDebugOverlayManager.getInstance(scrollerContainer.getContext());
        HideDebugOverlayView overlayView = overlayManager.show();
        // Without an overlay view there is nothing to draw into, so the items are left untouched.
        if (overlayView == null) {
            return;
        }
        ViewBounds containerBounds = findViewBounds(scrollerContainer);
        Rect containerRect = containerBounds == null ? null : containerBounds.bounds;
        // scrollerPadding is used as the scroller's visible area in its own coordinates. When none
        // is given, it comes from the view's size minus its padding option; e.g. width 1080 with
        // right padding 40 gives right = 1040.
        if (debugRectScroller instanceof View && scrollerPadding == null) {
            ViewPadding paddingOption =
                    debugRectScroller.getRootViewOption();
            scrollerPadding = new Rect();
            if (paddingOption == null) {
                scrollerPadding.left = 0;
                scrollerPadding.right = ((View) debugRectScroller).getWidth();
                scrollerPadding.top = 0;
                scrollerPadding.bottom = ((View) debugRectScroller).getHeight();
            } else {
                scrollerPadding.left = paddingOption.getLeft();
                scrollerPadding.right = ((View) debugRectScroller).getWidth() - paddingOption.getRight();
                scrollerPadding.top = paddingOption.getTop();
                scrollerPadding.bottom = ((View) debugRectScroller).getHeight() - paddingOption.getBottom();
            }
        }
        String extraTxt = null;
        if (scrollerContainer == debugRectScroller && containerBounds != null
                && containerRect != null
                && scrollerPadding != null) {
            // containerRect is a point (left == right), so this sum is twice the horizontal centre
            // of the red box in window coordinates. For example, left 1500 with padding 0..1080
            // gives 4080, which exceeds 2 × 1080 on a 1080-wide root, so the box is treated as
            // off-screen.
            int width = (containerRect.right + scrollerPadding.right)
                    + (containerRect.left + scrollerPadding.left);
            // The red box lies outside the visible area: draw it at the left edge and report the real position
            if (width > containerBounds.view.getWidth() * 2 || width < 0) {
                extraTxt =
                        "为便于测试,红色框实际位置左上角(" + (containerRect.left + scrollerPadding.left) + "," + (containerRect.top + scrollerPadding.top) + ")移至(" + scrollerPadding.left + "," + (containerRect.top + scrollerPadding.top) + ")";
                // Zeroing the point's x moves both the red box and every item's horizontal offset
                // to the left edge. This only happens when the container is itself the scroller.
                containerRect.left = 0;
                containerRect.right = 0;
            }
        }
        // Item coordinates are rewritten in place by adding the container's top-left offset.
        // updateItem then keeps the item only while it is exposing.
        for (ExposeItem itemPair : items) {
            if (containerRect != null) {
                itemPair.setTop(itemPair.getTop() + containerRect.top);
                itemPair.setBottom(itemPair.getBottom() + containerRect.top);
                itemPair.setLeft(itemPair.getLeft() + containerRect.left);
                itemPair.setRight(itemPair.getRight() + containerRect.left);
            }
            overlayView.updateItem(itemPair);
        }
        // Numbering runs after every item is updated, so orders reflect only the items currently
        // exposing.
        overlayView.sortAndNumber();
        if (debugRectScroller instanceof View) {
            if (debugRectScroller != scrollerContainer) {
                // A separate scroller needs its own window origin instead of the container's.
                ViewBounds bounds = findViewBounds((View) debugRectScroller);
                containerRect = bounds == null ? null : bounds.bounds;
            }
            // scrollerPadding cannot be null here, because a View scroller either passed one in or
            // had one built above. updateRect ignores scrollers that were never registered through
            // addDebugRect.
            if (containerRect != null) {
                containerRect.top += scrollerPadding.top;
                containerRect.left += scrollerPadding.left;
                containerRect.bottom += scrollerPadding.bottom;
                containerRect.right += scrollerPadding.right;
                overlayView.updateRect(debugRectScroller, containerRect);
            }
        }
        // A null hint clears any earlier off-screen message. invalidate also starts or cancels the
        // overlay's auto-hide.
        overlayView.setHintExtra(extraTxt);
        overlayView.invalidate();
    }

    public static void removeDebugRect(ExposeTarget exposeItem) {
        if (exposeItem instanceof View) {
            HideDebugOverlayView overlayView = HideDebugOverlayManager.getInstance(((View) exposeItem).getContext()).show();
            if (overlayView != null) {
                overlayView.removeRect(exposeItem);
            }
        }
    }

    public static void addDebugRect(ExposeTarget exposeItem) {
        if (exposeItem instanceof View) {
            HideDebugOverlayView overlayView = HideDebugOverlayManager.getInstance(((View) exposeItem).getContext()).show();
            if (overlayView != null) {
                overlayView.addRect(exposeItem);
            }
        }
    }

    // Sums the offsets of the view and its parents up to the root; the rect holds only the top-left point
    @Nullable
    private static ViewBounds findViewBounds(View tempView) {
        // A detached or zero-size view yields null, so callers apply no offset and skip the
        // scroller frame.
        if (tempView == null) {
            return null;
        }
        if (tempView.getParent() == null) {
            return null;
        }
        if (tempView.getWidth() == 0 || tempView.getHeight() == 0) {
            return null;
        }
        int globalLeft = tempView.getLeft();
        int globalTop = tempView.getTop();
        // The walk stops once the parent is not a View, leaving tempView at the topmost view,
        // which is returned alongside the point.
        while (tempView.getParent() != null && tempView.getParent() instanceof View) {
            tempView = (ViewGroup) tempView.getParent();
            int parentLeft = tempView.getLeft();
            int parentScrollX = tempView.getScrollX();
            float parentTranslateX = tempView.getTranslationX();
            int parentTop = tempView.getTop();
            int parentScrollY = tempView.getScrollY();
            float parentTranslateY = tempView.getTranslationY();
            // Each ancestor adds its position, minus its scroll, plus its translation, truncated
            // to int at every step; e.g. child left 10 under a parent at left 100, scrollX 30,
            // translationX 5.5 gives 85. The view's own translation is not included.
            globalLeft = (int) (globalLeft + (parentLeft - parentScrollX + parentTranslateX));
            globalTop = (int) (globalTop + (parentTop - parentScrollY + parentTranslateY));
        }
        ViewBounds viewBounds = new ViewBounds();
        viewBounds.view = tempView;
        viewBounds.bounds =
                new Rect(globalLeft, globalTop, globalLeft, globalTop);
        return viewBounds;
    }

    /**
     * Pairs the topmost view reached by the walk with the computed top-left point.
     */
    static class ViewBounds {
        View view;
        Rect bounds;
    }
}
