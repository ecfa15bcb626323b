// Stand-in for the maker's bottom-sheet dialog com.torviria.widget.sheet.k_2 (obfuscated; no registry serves it):
// a real Dialog whose content sits in a sheet at the bottom of a CoordinatorLayout, moved by VBottomSheetBehavior.
// Obfuscated names as the callers use them: H() behaviour, V(state), S(draggable), E() show the handle bar,
// J() the handle bar view, T(dim outside), X() refit the sheet to its content.
package com.torviria.widget.sheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class k_2 extends Dialog {
    protected final CoordinatorLayout coordinator;
    protected final LinearLayout sheet;
    protected final View handleBar;
    protected final FrameLayout container;
    private final VBottomSheetBehavior<LinearLayout> behavior;
    private boolean canceledOnTouchOutside = true;

    public k_2(Context context) {
        this(context, 0);
    }

    public k_2(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        coordinator = new CoordinatorLayout(context);
        sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadii(new float[]{24 * density, 24 * density, 24 * density, 24 * density, 0, 0, 0, 0});
        sheet.setBackground(bg);
        handleBar = new View(context);
        handleBar.setBackgroundColor(0x33000000);
        LinearLayout.LayoutParams handleLp = new LinearLayout.LayoutParams((int) (36 * density), (int) (4 * density));
        handleLp.gravity = Gravity.CENTER_HORIZONTAL;
        handleLp.topMargin = (int) (8 * density);
        handleBar.setVisibility(View.GONE);
        sheet.addView(handleBar, handleLp);
        container = new FrameLayout(context);
        sheet.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        behavior = new VBottomSheetBehavior<>();
        behavior.setHideable(true);
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setBehavior(behavior);
        coordinator.addView(sheet, lp);
        coordinator.setOnClickListener(v -> {
            if (canceledOnTouchOutside && isShowing()) {
                cancel();
            }
        });
        sheet.setClickable(true);
        behavior.n(new VBottomSheetBehavior.h_2() {
            @Override
            public void a(boolean isExpanded) {
            }

            @Override
            public void b(View bottomSheet, boolean visible) {
            }

            @Override
            public void c(View bottomSheet, float slideOffset, int top, int bottom) {
            }

            @Override
            public void d() {
            }

            @Override
            public void e(View bottomSheet, int newState) {
                if (newState == VBottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }
        });
        super.setContentView(coordinator);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setContentView(View view) {
        container.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, container, false));
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        canceledOnTouchOutside = cancel;
    }

    /** the sheet behaviour */
    public VBottomSheetBehavior<LinearLayout> H() {
        return behavior;
    }

    /** set the sheet state (3 expanded, 4 collapsed) */
    public void V(int state) {
        behavior.setState(state);
    }

    /** draggable */
    public void S(boolean draggable) {
        behavior.setDraggable(draggable);
    }

    /** show the handle bar */
    public void E() {
        handleBar.setVisibility(View.VISIBLE);
    }

    /** the handle bar view */
    public View J() {
        return handleBar;
    }

    /** fit the sheet again to its content after the content changed (e.g. another layout shown) */
    public void X() {
        container.requestLayout();
        sheet.requestLayout();
    }

    /** dim the window behind the sheet */
    public void T(boolean dim) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (dim) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.3f);
        } else {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
