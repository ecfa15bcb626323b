package com.torviria.widget.navigation;

import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieDrawable;

/**
 * 导航条中某一项的图标资源
 */
class NavItemDrawables {
    /**
     * Set only by the resource-id constructor; 0 when built from drawables.
     */
    protected final int iconResId;
    protected final int labelResId;
    protected final LottieDrawable activeAnimation;
    protected final LottieDrawable inactiveAnimation;
    /**
     * Every constructor sets this to null.
     */
    protected final Drawable placeholderDrawable;
    protected final Drawable activeDrawable;
    protected final Drawable inactiveDrawable;

    /**
     * The inactive animation is null in this form.
     */
    public NavItemDrawables(Drawable activeDrawable, Drawable inactiveDrawable, LottieDrawable activeAnimation) {
        this(activeDrawable, inactiveDrawable, activeAnimation, null);
    }

    /**
     * Resource-id form; all three drawable fields are null.
     */
    public NavItemDrawables(int iconResId, int labelResId, LottieDrawable activeAnimation, LottieDrawable inactiveAnimation) {
        this.iconResId = iconResId;
        this.labelResId = labelResId;
        this.activeAnimation = activeAnimation;
        this.placeholderDrawable = null;
        this.activeDrawable = null;
        this.inactiveDrawable = null;
        this.inactiveAnimation = inactiveAnimation;
    }

    public NavItemDrawables(Drawable activeDrawable, Drawable inactiveDrawable, LottieDrawable activeAnimation, LottieDrawable inactiveAnimation) {
        this.activeDrawable = activeDrawable;
        this.inactiveDrawable = inactiveDrawable;
        this.activeAnimation = activeAnimation;
        this.placeholderDrawable = null;
        this.iconResId = 0;
        this.labelResId = 0;
        this.inactiveAnimation = inactiveAnimation;
    }
}
