// Stand-in for the maker's title bar com.torviria.widget.toolbar.VToolbar (no registry serves it): a vertical bar
// holding a framework Toolbar row (navigation button, title, menu) and a divider line under it. Navigation icon type
// codes (e.g. 3859 back, 3873 search) map to framework/appcompat drawables. No ROM blur here: isBlurSuccess() is false.
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

public class VToolbar extends LinearLayout {
    public static final int ICON_BACK = 3859;
    public static final int ICON_SEARCH = 3873;

    private final Toolbar toolbar;
    private final TextView titleView;
    private final View divider;
    private Toolbar.OnMenuItemClickListener menuItemClickListener;
    private int heightType;
    private float blurAlpha = 1f;
    private boolean cardStyle;
    private boolean useOsBackground;
    private int headingLevel;

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        toolbar = new Toolbar(context);
        toolbar.setContentInsetsRelative(0, 0);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setSingleLine(true);
        titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        Toolbar.LayoutParams titleLp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        toolbar.addView(titleView, titleLp);
        addView(toolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
        divider = new View(context);
        divider.setBackgroundColor(0x1F000000);
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));
        toolbar.setOnMenuItemClickListener(item -> menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(item));
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public void setTitleTextSize(int unit, float size) {
        titleView.setTextSize(unit, size);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleContentDescription(CharSequence description) {
        titleView.setContentDescription(description);
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /** title centred (true) or at the start (false) */
    public void showInCenter(boolean center) {
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) titleView.getLayoutParams();
        lp.gravity = center ? Gravity.CENTER : (Gravity.START | Gravity.CENTER_VERTICAL);
        titleView.setLayoutParams(lp);
    }

    /** heading level for accessibility; a large (level 1) heading gets a larger, bold title */
    public void setHeadingLevel(int level, boolean heading) {
        this.headingLevel = level;
        titleView.setAccessibilityHeading(heading);
        if (level == 1) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            titleView.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        }
    }

    /** title text tinted with the given colour when highlight is on */
    public void setHighlightColor(boolean highlight, int color) {
        if (highlight) {
            titleView.setTextColor(color);
        }
    }

    public void setCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setUseVToolbarOSBackground(boolean use) {
        this.useOsBackground = use;
    }

    public void setVToolBarHeightType(int type) {
        this.heightType = type;
        LayoutParams lp = (LayoutParams) toolbar.getLayoutParams();
        lp.height = dp(type > 0 ? type : 56);
        toolbar.setLayoutParams(lp);
    }

    public int getVToolBarHeightType() {
        return heightType;
    }

    private Drawable iconFor(int iconType) {
        if (iconType == ICON_BACK) {
            return getContext().getDrawable(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        }
        if (iconType == ICON_SEARCH) {
            return getContext().getDrawable(androidx.appcompat.R.drawable.abc_ic_search_api_material);
        }
        if ((iconType >>> 24) != 0) {
            return getContext().getDrawable(iconType);
        }
        return null;
    }

    /** navigation icon: a resource id, or one of the library's icon type codes (3859 = back) */
    public void setNavigationIcon(int iconType) {
        toolbar.setNavigationIcon(iconFor(iconType));
    }

    public void setNavigationIcon(Drawable icon) {
        toolbar.setNavigationIcon(icon);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    public void setNavigationContentDescription(CharSequence description) {
        toolbar.setNavigationContentDescription(description);
    }

    public void setNavigationContentDescription(int resId) {
        toolbar.setNavigationContentDescription(resId);
    }

    public void setNavigationViewVisiable(boolean visible) {
        View nav = getNavigationView();
        if (nav != null) {
            nav.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public View getNavigationView() {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        return null;
    }

    private MenuItem addItem(int itemId, CharSequence title, View actionView) {
        final MenuItem item = toolbar.getMenu().add(0, itemId, toolbar.getMenu().size(), title);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        actionView.setOnClickListener(v -> {
            if (menuItemClickListener != null) {
                menuItemClickListener.onMenuItemClick(item);
            }
        });
        actionView.setContentDescription(title);
        item.setActionView(actionView);
        return item;
    }

    /** adds an icon item: the icon is a resource id or an icon type code (3873 = search) */
    public MenuItem addMenuItem(int iconType, int itemId) {
        ImageButton button = new ImageButton(getContext());
        button.setBackground(null);
        button.setImageDrawable(iconFor(iconType));
        return addItem(itemId, "", button);
    }

    /** adds a text item */
    public MenuItem addMenuTextItem(CharSequence text, int itemId) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setPadding(dp(12), 0, dp(12), 0);
        tv.setGravity(Gravity.CENTER);
        return addItem(itemId, text, tv);
    }

    public View getMenuItemView(int itemId) {
        MenuItem item = toolbar.getMenu().findItem(itemId);
        return item == null ? null : item.getActionView();
    }

    public void removeMenuItem(int itemId) {
        toolbar.getMenu().removeItem(itemId);
    }

    public void setMenuItemVisibility(int itemId, boolean visible) {
        MenuItem item = toolbar.getMenu().findItem(itemId);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public void setMenuItemTint(int itemId, ColorStateList tint) {
        View view = getMenuItemView(itemId);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(tint);
        } else if (view instanceof ImageButton) {
            ((ImageButton) view).setImageTintList(tint);
        }
    }

    public void setMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /** alpha of the (ROM) blurred background; here the background drawable's alpha */
    public void setVToolbarBlureAlpha(float alpha) {
        this.blurAlpha = alpha;
        Drawable bg = getBackground();
        if (bg != null) {
            bg.mutate().setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }

    public float getVToolbarBlureAlpha() {
        return blurAlpha;
    }

    /** whether the ROM blur of the background succeeded; never here */
    public boolean isBlurSuccess() {
        return false;
    }

    public void setTitleDividerVisibility(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleDividerAlpha(float alpha) {
        divider.setAlpha(alpha);
    }

    public View getTitleDivider() {
        return divider;
    }

    public boolean isDrawableChildInvalidate() {
        return false;
    }

    /** the search menu item view, if an item with the search icon was added */
    public View getSearchMenuView() {
        return getMenuItemView(ICON_SEARCH);
    }

    public int getVToolBarSearchIconWidthHeight() {
        return dp(24);
    }
}
