/*
 * Builds and lays out an alert dialog's content inside a Window. A caller fills AlertParams, and
 * apply copies those values into a VController. installContent then sets the theme's layout as the
 * dialog content, and setupView fills the title, message, list, custom view and button panels from
 * the stored fields. Button clicks become Message copies sent to ButtonHandler, which calls the
 * wrapped DialogInterface.OnClickListener and then dismisses the dialog through a weak reference.
 * After layout, two VCustomScrollView areas (title with content, and buttons) report whether they
 * scroll, and updateScrollViewState splits the available height between them.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.l_2;
import com.torviria.core.utils.m_2;
import com.torviria.core.utils.q_2;
import com.torviria.core.utils.r_2;
import com.torviria.core.utils.s_2;
import com.torviria.core.utils.t_2;
import com.torviria.core.utils.z_2;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.ViewAttrConstant;
import com.torviria.widget.button.VButton;
import com.torviria.widget.vclickdrawable.f_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds state between configuration and installation. Setters store values in fields, and
 * setupView, run from installContent, reads them to fill the inflated layout. Most view references
 * stay null until installContent has run, and only the title, subtitle, message and icon setters
 * reach the views afterwards.
 */
class VController {
    private static final String TAG = "VDialog/VController";
    private VCustomScrollView bottomScrollView;
    private VCustomRoundRectLayout dialogBackgroundLayout;
    private VDialogButtonPanel dialogButtonPanel;
    private View dividerView;
    /**
     * Visibility flags that setupView computes after the panels are set up. hasButtonPanel also
     * decides whether the top scroll view keeps a bottom padding for the rounded corners.
     */
    private boolean hasButtonPanel;
    private boolean hasContentPanel;
    private boolean hasCustomPanel;
    private boolean hasTopPanel;
    /**
     * Set by AlertParams.createListView. setupView attaches it to mListView only when both are
     * present.
     */
    ListAdapter mAdapter;
    private final int mAlertDialogLayout;
    VButton mButtonNegative;
    private Drawable mButtonNegativeIcon;
    Message mButtonNegativeMessage;
    private CharSequence mButtonNegativeText;
    VButton mButtonNeutral;
    /**
     * Square size in pixels given to every button icon's bounds. It is read from the
     * buttonIconDimen attribute, with 0 as the fallback.
     */
    private final int mButtonIconDimen;
    private Drawable mButtonNeutralIcon;
    Message mButtonNeutralMessage;
    private CharSequence mButtonNeutralText;
    VButton mButtonPositive;
    private Drawable mButtonPositiveIcon;
    Message mButtonPositiveMessage;
    private CharSequence mButtonPositiveText;
    private final Context mContext;
    private View mCustomTitleView;
    private View mDividerContainerView;
    final Dialog mDialog;
    private Drawable mIcon;
    private ImageView mIconView;
    private int mIconId = 0;
    ListView mListView;
    private CharSequence mMessage;
    private TextView mMessageView;
    int mListLayout;
    int mMultiChoiceItemLayout;
    /**
     * The ButtonHandler created in the constructor. Button messages built by setButton target it,
     * and every click also sends it message 1 to dismiss the dialog.
     */
    Handler mHandler;
    private final boolean mShowTitle;
    private CharSequence mSubTitle;
    private TextView mSubTitleView;
    private CharSequence mTitle;
    private TextView mTitleView;
    private View mView;
    int mListItemLayout;
    int mSingleChoiceItemLayout;
    private int mViewLayoutResId;
    private int mViewSpacingBottom;
    private int mViewSpacingLeft;
    private int mViewSpacingRight;
    private int mViewSpacingTop;
    private final Window mWindow;
    private VBoundsCoverView topCoverView;
    private VCustomScrollView topScrollView;
    private boolean mViewSpacingSpecified = false;
    /**
     * Position of the pre-checked list row. -1 means none, so setupView neither checks a row nor
     * scrolls to one.
     */
    int mCheckedItem = -1;
    /**
     * Passed to the background layout and to the corner radius lookup in setupView and
     * initScrollView. For that reason setMaxFilletLevel only takes effect when it is called before
     * installContent.
     */
    private int maxFilletLevel = 3;
    /**
     * Latest scrollability reported by the top and bottom scroll views. updateScrollViewState does
     * nothing while both are false.
     */
    private boolean isTopScrollable = false;
    private boolean isBottomScrollable = false;
    /**
     * Divider state last applied by the top scroll listener. It lets that listener skip repeated
     * visibility and height changes.
     */
    private boolean mShowDivider = false;
    /**
     * Full height of the divider container, read from the dialogButtonPanelTopStub attribute. When
     * the divider is hidden while a list is shown, mDividerMarginTop is taken off this height.
     */
    private int mDividerContainerViewHeight = 0;
    private int mDividerMarginTop = 0;
    private boolean hasInputView = false;
    /**
     * Shared click listener for the three buttons. It sends a copy of the matching button Message,
     * made with Message.obtain so the stored template can be sent again on the next click. It then
     * always sends message 1 so ButtonHandler dismisses the dialog, even when the button has no
     * message. When the copy also targets mHandler, it is queued first, so the caller's listener
     * runs before the dismiss.
     */
    private final View.OnClickListener mButtonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            m_2.b(VController.TAG, "click button id:" + v.getId());
            Message m = null;
            if (v == VController.this.mButtonPositive && VController.this.mButtonPositiveMessage != null) {
                m = Message.obtain(VController.this.mButtonPositiveMessage);
            } else if (v == VController.this.mButtonNegative && VController.this.mButtonNegativeMessage != null) {
                m = Message.obtain(VController.this.mButtonNegativeMessage);
            } else if (v == VController.this.mButtonNeutral && VController.this.mButtonNeutralMessage != null) {
                m = Message.obtain(VController.this.mButtonNeutralMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }
            VController.this.mHandler.obtainMessage(1, null).sendToTarget();
        }
    };
    /**
     * Full height of the button scroll content. It is -1 until updateScrollViewState first reads
     * the measured height, and it caps every height that resetButtonScrollViewHeight applies.
     */
    private int originButtonHeight = -1;
    /**
     * Lower bound for the button area height. updateScrollViewState does nothing while the full
     * button height is below it, and resetButtonScrollViewHeight never sets less.
     */
    private final int minButtonHeight = q_2.a(60.0f);

    /**
     * setupButtons calls this only when exactly one button is visible. The button is centred
     * horizontally (gravity 1 is Gravity.CENTER_HORIZONTAL) and given layout weight 0.5.
     */
    private void centerButton(VButton button) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.gravity = 1;
        params.weight = 0.5f;
        button.setLayoutParams(params);
    }

    /**
     * Recolours the three buttons when VDialogUtils says the global theme applies and the colour
     * lookup returns a nonzero resource id; otherwise it returns without changes. It reads
     * mButtonPositive, mButtonNeutral and mButtonNegative, so it must run after setupButtons has
     * found them.
     */
    private void initGlobalThemeResource() {
        int textNormal;
        if (!VDialogUtils.isApplyGlobalTheme(this.mContext) || (textNormal = l_2.c(this.mContext, "dialog_btn_text_normal_light", "color", "vivo")) == 0) {
            return;
        }
        int textNormalColor = this.mContext.getResources().getColor(textNormal);
        // If any button has draw type 2, only buttons of that type get the theme colour, for both
        // text and stroke; the others are reset to the default button text colour. Without such a
        // button, all three get the theme text colour and their strokes are left alone.
        if (this.mButtonPositive.getDrawType() == 2 || this.mButtonNeutral.getDrawType() == 2 || this.mButtonNegative.getDrawType() == 2) {
            // The positive button is also reset to the default colour when it has draw type 2 but
            // its text already has the btn_del colour.
            if (this.mButtonPositive.getDrawType() != 2 || this.mButtonPositive.getCurrentTextColor() == this.mContext.getResources().getColor(R.color.torviria_dialog_btn_del)) {
                this.mButtonPositive.setTextColor(this.mContext.getResources().getColor(R.color.torviria_vdialog_btn_default_text_color));
            } else {
                this.mButtonPositive.setTextColor(textNormalColor);
                this.mButtonPositive.setStrokeColor(textNormalColor);
            }
            if (this.mButtonNeutral.getDrawType() == 2) {
                this.mButtonNeutral.setTextColor(textNormalColor);
                this.mButtonNeutral.setStrokeColor(textNormalColor);
            } else {
                this.mButtonNeutral.setTextColor(this.mContext.getResources().getColor(R.color.torviria_vdialog_btn_default_text_color));
            }
            if (this.mButtonNegative.getDrawType() == 2) {
                this.mButtonNegative.setTextColor(textNormalColor);
                this.mButtonNegative.setStrokeColor(textNormalColor);
                return;
            } else {
                this.mButtonNegative.setTextColor(this.mContext.getResources().getColor(R.color.torviria_vdialog_btn_default_text_color));
                return;
            }
        }
        this.mButtonPositive.setTextColor(textNormalColor);
        this.mButtonNeutral.setTextColor(textNormalColor);
        this.mButtonNegative.setTextColor(textNormalColor);
    }

    /**
     * Finds the two scroll views, the cover view and the divider, and wires their listeners. It
     * needs dialogBackgroundLayout from setupView and reads hasButtonPanel, so setupView calls it
     * only after the panel visibility flags are computed.
     */
    private void initScrollView() {
        this.topScrollView = (VCustomScrollView) this.mWindow.findViewById(R.id.torviria_dialog_top_scroll_view);
        this.topCoverView = (VBoundsCoverView) this.mWindow.findViewById(R.id.torviria_dialog_top_cover_view);
        this.bottomScrollView = (VCustomScrollView) this.mWindow.findViewById(R.id.torviria_dialog_bottom_scroll_view);
        this.dividerView = this.mWindow.findViewById(R.id.torviria_dialog_divider);
        this.mDividerContainerView = this.mWindow.findViewById(R.id.scroll_content_stub);
        ParserUtil.getOrCreateViewAttr(this.dividerView).setMarginActiveMode(ViewAttrConstant.createActiveMode(false));
        // Initial corner radius for the scroll paddings. Later radius changes arrive through the
        // fillet listener below.
        final int filletRadius = VDialogUtils.getDialogCornerRadius(this.mContext, this.maxFilletLevel);
        // Re-runs the height split whenever the background layout's height or top position
        // changes. A relayout that keeps both unchanged is ignored, so it does not trigger another
        // pass.
        this.dialogBackgroundLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int layoutHeight = bottom - top;
                if (layoutHeight != oldBottom - oldTop || top != oldTop) {
                    m_2.b(VController.TAG, "dialogBackgroundLayout onLayoutChange layoutHeight = " + layoutHeight);
                    VController.this.updateScrollViewState();
                }
            }
        });
        // Keeps the scroll padding equal to the current corner radius. The top area gets it at its
        // top edge, and at its bottom edge only when no button panel sits below. The button area
        // gets it only at its bottom edge.
        this.dialogBackgroundLayout.setOnFilletChangeListener(new VCustomRoundRectLayout.OnFilletChangeListener() {
            @Override
            public void onFilletChanged(int radius) {
                if (VController.this.topScrollView != null) {
                    VController.this.topScrollView.setScrollerPaddingTopBottom(radius, VController.this.hasButtonPanel ? 0 : radius);
                }
                if (VController.this.bottomScrollView != null) {
                    VController.this.bottomScrollView.setScrollerPaddingTopBottom(0, radius);
                }
            }
        });
        VCustomScrollView vCustomScrollView = this.topScrollView;
        if (vCustomScrollView != null) {
            vCustomScrollView.setScrollerPaddingTopBottom(filletRadius, this.hasButtonPanel ? 0 : filletRadius);
            this.topScrollView.setOnScrollableChangeListener(new VCustomScrollView.OnScrollableChangeListener() {
                @Override
                public void onScrollableChanged(boolean scrollable) {
                    // Scrollable title content shows the cover view and makes the top scroll view
                    // focusable. The divider shows while either area scrolls, and the divider work
                    // runs only when that result differs from mShowDivider.
                    m_2.b(VController.TAG, "topScrollView onScrollableChanged scrollable = " + scrollable);
                    VController.this.isTopScrollable = scrollable;
                    VController.this.topCoverView.showCoverView(VController.this.isTopScrollable);
                    VController.this.topScrollView.setFocusable(VController.this.isTopScrollable);
                    boolean showDivider = VController.this.isTopScrollable || VController.this.isBottomScrollable;
                    if (VController.this.mShowDivider != showDivider) {
                        VController.this.dividerView.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
                        if (VController.this.mListView != null && VController.this.mAdapter != null) {
                            ViewGroup.LayoutParams params = VController.this.mDividerContainerView.getLayoutParams();
                            // With both a list and an adapter, the divider container keeps its
                            // full height while the divider shows and loses mDividerMarginTop
                            // otherwise, floored at 0. For example, with a 40 px container and a
                            // 12 px margin, hiding the divider sets 28 px; with a 10 px container
                            // it sets 0.
                            params.height = showDivider ? VController.this.mDividerContainerViewHeight : Math.max(0, VController.this.mDividerContainerViewHeight - VController.this.mDividerMarginTop);
                            VController.this.mDividerContainerView.setLayoutParams(params);
                            VController.this.dialogBackgroundLayout.requestLayout();
                        }
                        VController.this.mShowDivider = showDivider;
                    }
                    // Dialogs that are a VDialog are told both current flags after each change
                    // from either scroll view.
                    if (VController.this.mDialog instanceof VDialog) {
                        ((VDialog) VController.this.mDialog).onScrollableChanged(VController.this.isTopScrollable, VController.this.isBottomScrollable);
                    }
                }
            });
        }
        VCustomScrollView vCustomScrollView2 = this.bottomScrollView;
        if (vCustomScrollView2 != null) {
            vCustomScrollView2.setScrollerPaddingTopBottom(0, filletRadius);
            this.bottomScrollView.setOnScrollableChangeListener(new VCustomScrollView.OnScrollableChangeListener() {
                @Override
                public void onScrollableChanged(boolean scrollable) {
                    // Unlike the top listener, this one sets the divider visibility directly and
                    // never updates mShowDivider or the divider container height. Button content
                    // that scrolls becomes clickable and focusable.
                    m_2.b(VController.TAG, "bottomScrollView onScrollableChanged scrollable = " + scrollable);
                    VController.this.isBottomScrollable = scrollable;
                    VController.this.bottomScrollView.setClickable(VController.this.isBottomScrollable);
                    VController.this.bottomScrollView.setFocusable(VController.this.isBottomScrollable);
                    VController.this.dividerView.setVisibility((VController.this.isTopScrollable || VController.this.isBottomScrollable) ? View.VISIBLE : View.INVISIBLE);
                    if (VController.this.mDialog instanceof VDialog) {
                        ((VDialog) VController.this.mDialog).onScrollableChanged(VController.this.isTopScrollable, VController.this.isBottomScrollable);
                    }
                    // Once the buttons no longer scroll, the fixed height set by
                    // updateScrollViewState is dropped back to wrap content.
                    if (!VController.this.isBottomScrollable) {
                        VController.this.resetButtonScrollViewHeight();
                    }
                }
            });
        }
    }

    /**
     * Only a HookListener in msg.obj is released. Null messages, and messages carrying other
     * objects, are left alone.
     */
    private void releaseMsgObj(Message msg) {
        Object obj = msg != null ? msg.obj : null;
        if (obj instanceof HookListener) {
            HookListener listener = (HookListener) obj;
            listener.release();
        }
    }

    /**
     * Returns the button scroll view to WRAP_CONTENT (-2) and relayouts the background, undoing
     * any fixed height from resetButtonScrollViewHeight(int). It does nothing before
     * initScrollView has found the view.
     */
    private void resetButtonScrollViewHeight() {
        View view = this.bottomScrollView;
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = -2;
        this.bottomScrollView.setLayoutParams(layoutParams);
        View backgroundLayout = this.dialogBackgroundLayout;
        if (backgroundLayout != null) {
            backgroundLayout.requestLayout();
        }
    }

    /**
     * Picks the panel to fill. With no custom panel, the default one is used, inflated first if it
     * is still a ViewStub. A custom panel wins, and the default panel is removed from its parent
     * so only one copy stays in the layout. The caller casts the result, so the chosen view must
     * be a ViewGroup or a stub that inflates to one; if both arguments are null, the result is
     * null.
     */
    private ViewGroup resolvePanel(View customPanel, View defaultPanel) {
        if (customPanel == null) {
            return (ViewGroup) (defaultPanel instanceof ViewStub ? ((ViewStub) defaultPanel).inflate() : defaultPanel);
        }
        if (defaultPanel != null) {
            ViewParent parent = defaultPanel.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup superParent = (ViewGroup) parent;
                superParent.removeView(defaultPanel);
            }
        }
        return (ViewGroup) (customPanel instanceof ViewStub ? ((ViewStub) customPanel).inflate() : customPanel);
    }

    /**
     * Finds the three buttons by the platform ids button1, button2 and button3 and attaches the
     * shared click handler. Each button is shown only if it has non-empty text or an icon, so a
     * button set with empty text and no icon stays GONE.
     */
    private void setupButtons(ViewGroup buttonPanel) {
        // Bit mask of visible buttons: 1 positive, 2 negative, 4 neutral
        int whichButtons = 0;
        this.mButtonPositive = (VButton) buttonPanel.findViewById(android.R.id.button1);
        this.mButtonPositive.setOnClickListener(this.mButtonHandler);
        if (VDialogUtils.isAutoUpdateNightMode()) {
            r_2.q(this.mButtonPositive, t_2.b() > 13.5f ? 11 : 1);
        }
        if (!TextUtils.isEmpty(this.mButtonPositiveText) || this.mButtonPositiveIcon != null) {
            this.mButtonPositive.setText(this.mButtonPositiveText);
            Drawable positiveIcon = this.mButtonPositiveIcon;
            if (positiveIcon != null) {
                // The icon's bounds are set to a square of mButtonIconDimen pixels before the icon
                // is handed to the button.
                positiveIcon.setBounds(0, 0, this.mButtonIconDimen, this.mButtonIconDimen);
                this.mButtonPositive.setIcon(this.mButtonPositiveIcon);
            }
            this.mButtonPositive.setVisibility(View.VISIBLE);
            whichButtons = 0 | 1;
        } else {
            this.mButtonPositive.setVisibility(View.GONE);
        }
        this.mButtonNegative = (VButton) buttonPanel.findViewById(android.R.id.button2);
        this.mButtonNegative.setOnClickListener(this.mButtonHandler);
        if (VDialogUtils.isAutoUpdateNightMode()) {
            r_2.q(this.mButtonNegative, t_2.b() > 13.5f ? 11 : 1);
        }
        if (!TextUtils.isEmpty(this.mButtonNegativeText) || this.mButtonNegativeIcon != null) {
            this.mButtonNegative.setText(this.mButtonNegativeText);
            Drawable negativeIcon = this.mButtonNegativeIcon;
            if (negativeIcon != null) {
                negativeIcon.setBounds(0, 0, this.mButtonIconDimen, this.mButtonIconDimen);
                this.mButtonNegative.setIcon(this.mButtonNegativeIcon);
            }
            this.mButtonNegative.setVisibility(View.VISIBLE);
            whichButtons |= 2;
        } else {
            this.mButtonNegative.setVisibility(View.GONE);
        }
        this.mButtonNeutral = (VButton) buttonPanel.findViewById(android.R.id.button3);
        this.mButtonNeutral.setOnClickListener(this.mButtonHandler);
        if (VDialogUtils.isAutoUpdateNightMode()) {
            r_2.q(this.mButtonNeutral, t_2.b() > 13.5f ? 11 : 1);
        }
        if (!TextUtils.isEmpty(this.mButtonNeutralText) || this.mButtonNeutralIcon != null) {
            this.mButtonNeutral.setText(this.mButtonNeutralText);
            Drawable neutralIcon = this.mButtonNeutralIcon;
            if (neutralIcon != null) {
                neutralIcon.setBounds(0, 0, this.mButtonIconDimen, this.mButtonIconDimen);
                this.mButtonNeutral.setIcon(this.mButtonNeutralIcon);
            }
            this.mButtonNeutral.setVisibility(View.VISIBLE);
            whichButtons |= 4;
        } else {
            this.mButtonNeutral.setVisibility(View.GONE);
        }
        // When all three buttons are visible and VDialogUtils reports the flip outside screen,
        // buttons whose draw type is not 2 get a smaller minimum height. All three buttons get the
        // dialog button text size dimension.
        if (this.mButtonPositive.getVisibility() == View.VISIBLE && this.mButtonNeutral.getVisibility() == View.VISIBLE && this.mButtonNegative.getVisibility() == View.VISIBLE && VDialogUtils.isFlipOutsideScreen(this.mContext)) {
            if (this.mButtonPositive.getDrawType() != 2) {
                this.mButtonPositive.setMinHeight(q_2.a(40.0f));
            }
            if (this.mButtonNeutral.getDrawType() != 2) {
                this.mButtonNeutral.setMinHeight(q_2.a(40.0f));
            }
            if (this.mButtonNegative.getDrawType() != 2) {
                this.mButtonNegative.setMinHeight(q_2.a(40.0f));
            }
            this.mButtonPositive.h(0, s_2.g(this.mContext, R.dimen.torviria_dialog_button_text_size));
            this.mButtonNegative.h(0, s_2.g(this.mContext, R.dimen.torviria_dialog_button_text_size));
            this.mButtonNeutral.h(0, s_2.g(this.mContext, R.dimen.torviria_dialog_button_text_size));
        }
        // Example: the positive button alone gives mask 1 and is centred. Positive plus negative
        // gives 3, so nothing is centred. No button gives 0 and hides the whole panel, which
        // setupView later reads as hasButtonPanel false.
        if (whichButtons == 1) {
            centerButton(this.mButtonPositive);
        }
        if (whichButtons == 2) {
            centerButton(this.mButtonNegative);
        }
        if (whichButtons == 4) {
            centerButton(this.mButtonNeutral);
        }
        if (whichButtons == 0) {
            buttonPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows mMessage in the message TextView when it is set. Without a message, the TextView is
     * removed. A list then replaces every child of contentPanel and fills it (MATCH_PARENT, -1);
     * without a list, the content panel is hidden. A panel with no message view is left as it is.
     */
    private void setupContent(ViewGroup contentPanel) {
        this.mMessageView = (TextView) contentPanel.findViewById(android.R.id.message);
        TextView textView = this.mMessageView;
        if (textView == null) {
            return;
        }
        if (this.mMessage != null) {
            // After installContent, setMessage only updates this view's text.
            textView.setText(this.mMessage);
            return;
        }
        textView.setVisibility(View.GONE);
        contentPanel.removeView(this.mMessageView);
        if (this.mListView != null) {
            // mListView comes from AlertParams.createListView, so apply must run before
            // installContent for the list to appear.
            ViewGroup scrollParent = (ViewGroup) this.mWindow.findViewById(R.id.contentPanel);
            scrollParent.removeAllViews();
            scrollParent.addView(this.mListView, new ViewGroup.LayoutParams(-1, -1));
            return;
        }
        contentPanel.setVisibility(View.GONE);
    }

    /**
     * Chooses the custom view. A View from setView wins; otherwise a nonzero layout id is inflated
     * without attaching it, and the result is added to the custom frame below.
     */
    private void setupCustomContent(ViewGroup customPanel) {
        View customView = null;
        View view = this.mView;
        if (view != null) {
            customView = view;
        } else {
            int layoutResId = this.mViewLayoutResId;
            if (layoutResId != 0) {
                LayoutInflater inflater = LayoutInflater.from(this.mContext);
                customView = inflater.inflate(layoutResId, customPanel, false);
            }
        }
        boolean hasCustomView = customView != null;
        // Whether the custom view contains text input decides the window flag below and is passed
        // on to the background layout. Without a custom view it is false.
        this.hasInputView = hasCustomView && VDialogUtils.hasInputView(customView);
        this.dialogBackgroundLayout.setHasInputView(this.hasInputView);
        if (!this.hasInputView) {
            // 131072 is WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM. It is set only when the
            // dialog has no input view, which changes how the focusable window relates to the
            // input method.
            this.mWindow.setFlags(131072, 131072);
        }
        if (hasCustomView) {
            // The custom view fills R.id.custom in both directions. Explicit spacing from setView
            // becomes that frame's padding.
            FrameLayout custom = (FrameLayout) this.mWindow.findViewById(R.id.custom);
            custom.addView(customView, new ViewGroup.LayoutParams(-1, -1));
            if (this.mViewSpacingSpecified) {
                custom.setPadding(this.mViewSpacingLeft, this.mViewSpacingTop, this.mViewSpacingRight, this.mViewSpacingBottom);
                ParserUtil.getOrCreateViewAttr(custom).setPaddingActiveMode(ViewAttrConstant.createActiveMode(false));
            }
            // When a list is also present, the custom panel's layout weight drops to 0, so it no
            // longer claims a share of the weighted space.
            if (this.mListView != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) customPanel.getLayoutParams();
                lp.weight = 0.0f;
                return;
            }
            return;
        }
        // With no custom view the panel is hidden, and setupView reads that back as hasCustomPanel
        // false.
        customPanel.setVisibility(View.GONE);
    }

    /**
     * A custom title replaces everything in the top panel and skips the rest. Otherwise the title,
     * subtitle and icon views are looked up in the window. The panel stays only when mShowTitle is
     * true and there is title text or an icon; a subtitle alone does not keep it.
     */
    private void setupTitle(ViewGroup topPanel) {
        if (this.mCustomTitleView != null) {
            topPanel.removeAllViews();
            ViewGroup.LayoutParams topPanelParams = new ViewGroup.LayoutParams(-1, -2);
            topPanel.addView(this.mCustomTitleView, 0, topPanelParams);
        } else {
            // Below API 28, a title panel above a list is made focusable in touch mode.
            if (Build.VERSION.SDK_INT < 28 && this.mListView != null) {
                topPanel.setFocusableInTouchMode(true);
            }
            this.mTitleView = (TextView) this.mWindow.findViewById(R.id.alertTitle);
            this.mIconView = (ImageView) this.mWindow.findViewById(android.R.id.icon);
            this.mSubTitleView = (TextView) this.mWindow.findViewById(R.id.description_title);
            boolean hasTextTitle = !TextUtils.isEmpty(this.mTitle);
            boolean hasSubTitle = !TextUtils.isEmpty(this.mSubTitle);
            if ((hasTextTitle || this.mIconId != 0 || this.mIcon != null) && this.mShowTitle) {
                if (hasTextTitle) {
                    this.mTitleView.setText(this.mTitle);
                    z_2.t(this.mTitleView);
                } else {
                    this.mTitleView.setVisibility(View.GONE);
                }
                if (hasSubTitle) {
                    this.mSubTitleView.setText(this.mSubTitle);
                    this.mSubTitleView.setVisibility(View.VISIBLE);
                } else {
                    this.mSubTitleView.setVisibility(View.GONE);
                }
                // mIconId is checked first, so a resource id beats a drawable; the setIcon methods
                // keep only one of them set anyway.
                if (this.mIconId != 0 || this.mIcon != null) {
                    int iconId = this.mIconId;
                    if (iconId != 0) {
                        this.mIconView.setImageResource(iconId);
                    } else {
                        this.mIconView.setImageDrawable(this.mIcon);
                    }
                    this.mIconView.setVisibility(View.VISIBLE);
                } else {
                    // With no icon, the title takes over the icon view's padding before the icon
                    // is hidden, so the title sits at the icon's inset.
                    ParserUtil.getOrCreateViewAttr(this.mTitleView).setPaddingActiveMode(ViewAttrConstant.createActiveMode(false));
                    this.mTitleView.setPadding(this.mIconView.getPaddingLeft(), this.mIconView.getPaddingTop(), this.mIconView.getPaddingRight(), this.mIconView.getPaddingBottom());
                    if (hasSubTitle) {
                        z_2.p(this.mSubTitleView);
                    }
                    this.mIconView.setVisibility(View.GONE);
                }
            } else {
                topPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The order of steps matters. The custom content goes in first because a custom view may carry
     * its own topPanel, contentPanel or buttonPanel, which resolvePanel then prefers over the
     * defaults. Content and buttons are set up before the title because setupTitle checks
     * mListView, and the theme colours need the buttons that setupButtons finds.
     */
    private void setupView() {
        View parentPanel = this.mWindow.findViewById(R.id.parentPanel);
        // Only a VCustomRoundRectLayout parent sets dialogBackgroundLayout and dialogButtonPanel.
        // Both setupCustomContent and initScrollView use dialogBackgroundLayout.
        if (parentPanel instanceof VCustomRoundRectLayout) {
            this.dialogBackgroundLayout = (VCustomRoundRectLayout) parentPanel;
            this.dialogBackgroundLayout.setMaxFilletLevel(this.maxFilletLevel);
            this.dialogButtonPanel = (VDialogButtonPanel) parentPanel.findViewById(R.id.buttonbarPanel);
        }
        View defaultTopPanel = parentPanel.findViewById(R.id.topPanel);
        View defaultContentPanel = parentPanel.findViewById(R.id.contentPanel);
        View defaultButtonPanel = parentPanel.findViewById(R.id.buttonPanel);
        ViewGroup customPanel = (ViewGroup) parentPanel.findViewById(R.id.customPanel);
        setupCustomContent(customPanel);
        View customTopPanel = customPanel.findViewById(R.id.topPanel);
        View customContentPanel = customPanel.findViewById(R.id.contentPanel);
        View customButtonPanel = customPanel.findViewById(R.id.buttonPanel);
        ViewGroup topPanel = resolvePanel(customTopPanel, defaultTopPanel);
        ViewGroup contentPanel = resolvePanel(customContentPanel, defaultContentPanel);
        ViewGroup buttonPanel = resolvePanel(customButtonPanel, defaultButtonPanel);
        setupContent(contentPanel);
        setupButtons(buttonPanel);
        setupTitle(topPanel);
        initGlobalThemeResource();
        // The panel flags are read only after the setup methods have run, because those methods
        // are what set panels to GONE.
        this.hasCustomPanel = customPanel.getVisibility() != View.GONE;
        boolean buttonPanelVisible = true;
        this.hasContentPanel = (contentPanel == null || contentPanel.getVisibility() == View.GONE) ? false : true;
        this.hasTopPanel = (topPanel == null || topPanel.getVisibility() == View.GONE) ? false : true;
        if (buttonPanel == null || buttonPanel.getVisibility() == View.GONE) {
            buttonPanelVisible = false;
        }
        this.hasButtonPanel = buttonPanelVisible;
        // A title with buttons but no body gives the top panel a bottom padding from the theme,
        // with a separate value when an icon is shown.
        boolean needTitleBottomPaddingNoContent = this.hasTopPanel && this.hasButtonPanel && !this.hasContentPanel && !this.hasCustomPanel;
        if (needTitleBottomPaddingNoContent) {
            TypedArray typedArray = this.mContext.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
            int dialogTitleBottomMarginNoContentId;
            if (this.mIcon != null || this.mIconId != 0) {
                dialogTitleBottomMarginNoContentId = typedArray.getResourceId(R.styleable.VDialog_dialogTitleBottomMarginNoContentWithIcon, R.dimen.torviria_dialog_title_bottom_margin_no_content_with_icon);
            } else {
                dialogTitleBottomMarginNoContentId = typedArray.getResourceId(R.styleable.VDialog_dialogTitleBottomMarginNoContent, R.dimen.torviria_dialog_title_bottom_margin_no_content);
            }
            typedArray.recycle();
            ParserUtil.setViewPadding(topPanel, 0, 0, 0, dialogTitleBottomMarginNoContentId);
        } else if (!this.hasTopPanel && this.hasContentPanel) {
            // With no title but a message, the message is centred (4 is
            // View.TEXT_ALIGNMENT_CENTER) and given the no-title top and bottom paddings, resolved
            // from the theme with dimension fallbacks.
            if (this.mMessageView != null) {
                TypedArray typedArray2 = this.mContext.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
                int topPaddingId = typedArray2.getResourceId(R.styleable.VDialog_dialogMessageTopPaddingNoTitle, R.dimen.torviria_dialog_message_padding_top_no_title);
                int bottomPaddingId = typedArray2.getResourceId(R.styleable.VDialog_dialogMessageBottomPaddingNoTitle, R.dimen.torviria_dialog_message_padding_bottom_no_title);
                typedArray2.recycle();
                this.mMessageView.setTextAlignment(4);
                ParserUtil.setViewPadding(this.mMessageView, 0, topPaddingId, 0, bottomPaddingId);
            }
        } else if (!this.hasTopPanel && this.hasCustomPanel) {
            // With no title but a custom view: if the scroll_ll layout has exactly one child, the
            // first TextView found among message_custom, message1 and message2 gets the same
            // centring and paddings, with a different fallback for the top. The top scroll view's
            // top padding is set in either case.
            View view = customPanel.findViewById(R.id.scroll_ll);
            if ((view instanceof LinearLayout) && ((LinearLayout) view).getChildCount() == 1) {
                View scrollMessageView = view.findViewById(R.id.message_custom);
                if (scrollMessageView == null) {
                    scrollMessageView = view.findViewById(R.id.message1);
                }
                if (scrollMessageView == null) {
                    scrollMessageView = view.findViewById(R.id.message2);
                }
                if (scrollMessageView instanceof TextView) {
                    View customMessageView = scrollMessageView;
                    TypedArray typedArray3 = this.mContext.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
                    int topPaddingId2 = typedArray3.getResourceId(R.styleable.VDialog_dialogMessageTopPaddingNoTitle, R.dimen.torviria_dialog_message_vigour_padding_top_no_title);
                    int bottomPaddingId2 = typedArray3.getResourceId(R.styleable.VDialog_dialogMessageBottomPaddingNoTitle, R.dimen.torviria_dialog_message_padding_bottom_no_title);
                    typedArray3.recycle();
                    customMessageView.setTextAlignment(4);
                    ParserUtil.setViewPadding(customMessageView, 0, topPaddingId2, 0, bottomPaddingId2);
                }
            }
            View scrollView = this.mWindow.findViewById(R.id.torviria_dialog_top_scroll_view);
            ParserUtil.setViewPadding(scrollView, 0, R.dimen.torviria_dialog_no_dp, 0, 0);
        }
        // For an icon-only title above a body, the top panel's bottom padding is replaced. This
        // applies when both title texts are hidden but an icon remains, together with content or a
        // custom view.
        if (this.hasTopPanel && topPanel != null && this.mTitleView != null && this.mTitleView.getVisibility() == View.GONE && this.mSubTitleView != null && this.mSubTitleView.getVisibility() == View.GONE && ((this.mIconId != 0 || this.mIcon != null) && (this.hasCustomPanel || this.hasContentPanel))) {
            ParserUtil.setViewPadding(topPanel, 0, 0, 0, R.dimen.torviria_dialog_no_dp);
        }
        // Runs after hasButtonPanel is known, since initScrollView uses that flag for the scroll
        // padding.
        initScrollView();
        ListView listView = this.mListView;
        if (listView instanceof RecycleListView) {
            RecycleListView recycleListView = (RecycleListView) listView;
            recycleListView.setHasDecor(this.hasTopPanel, this.hasButtonPanel);
        }
        ListView listView2 = this.mListView;
        if (listView2 != null && this.mAdapter != null) {
            listView2.setAdapter(this.mAdapter);
            int position = this.mCheckedItem;
            // A preselected row is checked and scrolled to. Negative positions are skipped.
            if (position > -1) {
                this.mListView.setItemChecked(position, true);
                this.mListView.setSelection(position);
            }
        }
    }

    /**
     * Splits the height between the title/content scroll view and the button scroll view once one
     * of them scrolls. It first records the full button height, then gives up if that is under
     * minButtonHeight or if nothing scrolls. Each branch ends in resetButtonScrollViewHeight,
     * which clamps the result between minButtonHeight and originButtonHeight.
     */
    private void updateScrollViewState() {
        VCustomScrollView vCustomScrollView = this.topScrollView;
        if (vCustomScrollView == null || this.bottomScrollView == null) {
            return;
        }
        // The first pass uses the measured button height. Later passes replace it with the button
        // content's scroll range, below.
        if (this.originButtonHeight <= 0) {
            this.originButtonHeight = this.bottomScrollView.getMeasuredHeight();
            m_2.b(TAG, "originButtonHeight = " + this.originButtonHeight);
        }
        if (this.originButtonHeight < this.minButtonHeight || !(this.isTopScrollable || this.isBottomScrollable)) {
            return;
        }
        int buttonContentRange = this.bottomScrollView.getVerticalScrollRange();
        int titleContentRange = vCustomScrollView.getVerticalScrollRange();
        int titleContentHeight = this.topScrollView.getHeight();
        int buttonHeight = this.bottomScrollView.getHeight();
        int totalHeight = titleContentHeight + buttonHeight;
        if (m_2.b) {
            m_2.b(TAG, "updateScrollViewState titleContentRange = " + titleContentRange + ", titleContentHeight = " + titleContentHeight + ", buttonHeight = " + buttonHeight + ", totalHeight = " + totalHeight + ", originButtonHeight = " + this.originButtonHeight + ", currentBottomHeight = " + buttonContentRange);
        }
        int halfTotalHeight = totalHeight / 2;
        // neededButtonHeight keeps the buttons at no less than half the total, and no less than
        // their current height minus the part of the title content that overflows. Example: title
        // view 150 px with range 500 px, buttons 450 px. The total is 600 and half is 300; the
        // overflow is 350, so max(300, 100) gives 300.
        int neededButtonHeight = Math.max(halfTotalHeight, buttonHeight - (titleContentRange - titleContentHeight));
        // If the button content's range has changed, it becomes the new full height, and the
        // buttons are first set to it within the clamp.
        if (this.originButtonHeight != buttonContentRange) {
            this.originButtonHeight = buttonContentRange;
            resetButtonScrollViewHeight(buttonContentRange);
        }
        // When only the title scrolls, nothing changes while the title view is already more than 1
        // px taller than the full buttons. Otherwise the buttons shrink to half when the title
        // content needs more than half, or else to neededButtonHeight. With the example above, 500
        // > 301, so the buttons become 300 px and the title gets the other 300.
        if (this.isTopScrollable && !this.isBottomScrollable) {
            if (titleContentHeight > this.originButtonHeight + 1) {
                return;
            }
            if (titleContentRange > halfTotalHeight + 1) {
                resetButtonScrollViewHeight(halfTotalHeight);
            } else {
                resetButtonScrollViewHeight(neededButtonHeight);
            }
        }
        // When only the buttons scroll, a title taller than the full buttons lets the buttons take
        // their full height.
        if (!this.isTopScrollable && this.isBottomScrollable) {
            int fullButtonHeight = this.originButtonHeight;
            if (titleContentHeight > fullButtonHeight + 1) {
                resetButtonScrollViewHeight(fullButtonHeight);
            } else {
                // When the title is no taller than the buttons and the total is under the dialog's
                // max height, the buttons grow to full height or to what the max leaves. Example:
                // max 1000, title 200, buttons 300, full 900. The total 500 is under 1000, but 200
                // + 900 reaches 1000, so the buttons get 800.
                if (titleContentHeight <= buttonHeight + 1) {
                    int maxHeight = this.dialogBackgroundLayout.getMaxHeight();
                    if (m_2.b) {
                        m_2.b(TAG, "updateScrollViewState maxHeight = " + maxHeight);
                    }
                    if (totalHeight < maxHeight) {
                        if (titleContentHeight + this.originButtonHeight < maxHeight) {
                            resetButtonScrollViewHeight(this.originButtonHeight);
                        } else {
                            resetButtonScrollViewHeight(maxHeight - titleContentHeight);
                        }
                    }
                    return;
                }
                if (titleContentRange > halfTotalHeight + 1) {
                    resetButtonScrollViewHeight(halfTotalHeight);
                } else {
                    resetButtonScrollViewHeight(neededButtonHeight);
                }
            }
        }
        // When both areas scroll, nothing changes while the measured dialog exceeds its max
        // height. Otherwise the same half-or-needed rule as above applies.
        if (this.isTopScrollable && this.isBottomScrollable) {
            int dialogHeight = this.dialogBackgroundLayout.getMeasuredHeight();
            int dialogMaxHeight = this.dialogBackgroundLayout.getMaxHeight();
            if (dialogHeight > dialogMaxHeight) {
                return;
            }
            if (titleContentRange > halfTotalHeight + 1) {
                resetButtonScrollViewHeight(halfTotalHeight);
            } else {
                resetButtonScrollViewHeight(neededButtonHeight);
            }
        }
    }

    public VCustomScrollView getBottomScrollView() {
        return this.bottomScrollView;
    }

    /**
     * Maps the DialogInterface codes BUTTON_NEUTRAL (-3), BUTTON_NEGATIVE (-2) and BUTTON_POSITIVE
     * (-1) to the buttons. Any other code, or any call before installContent, gives null.
     */
    public VButton getButton(int whichButton) {
        switch (whichButton) {
            case -3:
                return this.mButtonNeutral;
            case -2:
                return this.mButtonNegative;
            case -1:
                return this.mButtonPositive;
            default:
                return null;
        }
    }

    public VCustomRoundRectLayout getDialogBackgroundView() {
        return this.dialogBackgroundLayout;
    }

    public VDialogButtonPanel getDialogButtonPanel() {
        return this.dialogButtonPanel;
    }

    /**
     * Resolves a theme attribute to its resource id, following references. apply passes the result
     * to setIcon(int), which hides the icon when it is 0.
     */
    public int getIconAttributeResId(int attr) {
        TypedValue out = new TypedValue();
        this.mContext.getTheme().resolveAttribute(attr, out, true);
        return out.resourceId;
    }

    public ImageView getIconView() {
        return this.mIconView;
    }

    public ImageButton getImageButton() {
        return null;
    }

    public ListView getListView() {
        return this.mListView;
    }

    public TextView getMessageView() {
        return this.mMessageView;
    }

    public TextView getSubTitleView() {
        return this.mSubTitleView;
    }

    @Deprecated
    public boolean getTitleScrollable() {
        return true;
    }

    public TextView getTitleView() {
        return this.mTitleView;
    }

    public View getTopScrollCoverView() {
        return this.topCoverView;
    }

    public VCustomScrollView getTopScrollView() {
        return this.topScrollView;
    }

    public boolean hasInputView() {
        return this.hasInputView;
    }

    /**
     * Sets the theme's dialog layout as the content and builds it from stored state. It must come
     * after apply and after the setters whose values are read only here: buttons, custom view,
     * custom title, list and fillet level. The no-title window feature is requested in the
     * constructor because the platform accepts it only before setContentView.
     */
    public void installContent() {
        this.mDialog.setContentView(this.mAlertDialogLayout);
        // A window title is set only when VDialogUtils.isTalkBackOpen is true. Its string id is
        // whatever l_2.c returns for popup_window_default_title.
        if (VDialogUtils.isTalkBackOpen(this.mContext)) {
            Window window = this.mWindow;
            Context context = this.mContext;
            window.setTitle(context.getString(l_2.c(context, "popup_window_default_title", "string", "android")));
        }
        setupView();
    }

    /**
     * True only for a custom view passed as a View, not as a layout id, that contains
     * content_loading_layout_progressbar.
     */
    public boolean isLoadingDialog() {
        return this.mView != null && this.mView.findViewById(R.id.content_loading_layout_progressbar) != null;
    }

    /**
     * Releases the HookListener carried by each button message, so a message still queued or kept
     * after destruction no longer reaches the caller's listener; such a click then runs
     * HookListener.onClick with nothing to call. Caller-supplied messages that carry other objects
     * are untouched.
     */
    void onDestroy() {
        releaseMsgObj(this.mButtonPositiveMessage);
        releaseMsgObj(this.mButtonNegativeMessage);
        releaseMsgObj(this.mButtonNeutralMessage);
    }

    @Deprecated
    public void refreshTitleScrollable(Configuration config) {
    }

    /**
     * Only stores the values. setupButtons reads them at install time, so calls made after
     * installContent do not change the shown buttons. A supplied msg wins over the listener;
     * otherwise the listener is wrapped in a HookListener inside a message whose what is the
     * button code, which ButtonHandler routes on. With neither, the message is null and a click
     * only dismisses. Codes other than -1, -2 and -3 throw IllegalArgumentException.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg, Drawable icon) {
        if (msg == null && listener != null) {
            msg = this.mHandler.obtainMessage(whichButton, HookListener.build(listener));
        }
        switch (whichButton) {
            case -3:
                this.mButtonNeutralText = text;
                this.mButtonNeutralMessage = msg;
                this.mButtonNeutralIcon = icon;
                return;
            case -2:
                this.mButtonNegativeText = text;
                this.mButtonNegativeMessage = msg;
                this.mButtonNegativeIcon = icon;
                return;
            case -1:
                this.mButtonPositiveText = text;
                this.mButtonPositiveMessage = msg;
                this.mButtonPositiveIcon = icon;
                return;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Read only by setupTitle, so it must be set before installContent. A non-null view replaces
     * the built-in title, subtitle and icon.
     */
    public void setCustomTitle(View customTitleView) {
        this.mCustomTitleView = customTitleView;
    }

    /**
     * The resource id and the drawable are exclusive, so this clears mIcon. Before installContent
     * only the field changes; afterwards the icon view is shown for a nonzero id and hidden for 0.
     */
    public void setIcon(int resId) {
        this.mIcon = null;
        this.mIconId = resId;
        ImageView imageView = this.mIconView;
        if (imageView != null) {
            if (resId != 0) {
                imageView.setVisibility(View.VISIBLE);
                this.mIconView.setImageResource(this.mIconId);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    public void setMaxFilletLevel(int maxFilletLevel) {
        this.maxFilletLevel = maxFilletLevel;
    }

    public void setMessage(CharSequence message) {
        this.mMessage = message;
        TextView textView = this.mMessageView;
        if (textView != null) {
            textView.setText(message);
        }
    }

    /**
     * Only the text of an installed subtitle view changes. Its visibility stays as setupTitle left
     * it, so a subtitle hidden at install time stays hidden.
     */
    public void setSubTitle(CharSequence title) {
        this.mSubTitle = title;
        TextView textView = this.mSubTitleView;
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * As with the subtitle, a title view that setupTitle hid stays hidden when its text changes
     * later.
     */
    public void setTitle(CharSequence title) {
        this.mTitle = title;
        TextView textView = this.mTitleView;
        if (textView != null) {
            textView.setText(title);
        }
    }

    @Deprecated
    public void setTitleScrollable(boolean titleScrollable) {
    }

    /**
     * Each setView variant resets the others. A layout id clears mView and the explicit spacing,
     * so the last call decides what setupCustomContent adds.
     */
    public void setView(int layoutResId) {
        this.mView = null;
        this.mViewLayoutResId = layoutResId;
        this.mViewSpacingSpecified = false;
    }

    @Deprecated
    public boolean getTitleScrollable(Context context, Configuration config) {
        return true;
    }

    public void setView(View view) {
        this.mView = view;
        this.mViewLayoutResId = 0;
        this.mViewSpacingSpecified = false;
    }

    /**
     * Clamps the request to at most originButtonHeight, then to at least minButtonHeight. The
     * lower bound is applied second, so it wins if originButtonHeight is smaller. Example: with
     * originButtonHeight 300, a request of 500 becomes 300. The layout params and a relayout are
     * applied only when the height actually changes, so repeated passes from the layout listener
     * settle.
     */
    private void resetButtonScrollViewHeight(int height) {
        View view = this.bottomScrollView;
        if (view == null) {
            return;
        }
        if (height > this.originButtonHeight) {
            height = this.originButtonHeight;
        }
        if (height < this.minButtonHeight) {
            height = this.minButtonHeight;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.height != height) {
            if (m_2.b) {
                m_2.b(TAG, "resetButtonScrollViewHeight height = " + height);
            }
            layoutParams.height = height;
            this.bottomScrollView.setLayoutParams(layoutParams);
            View backgroundLayout = this.dialogBackgroundLayout;
            if (backgroundLayout != null) {
                backgroundLayout.requestLayout();
            }
        }
    }

    /**
     * Mirror of setIcon(int): it clears mIconId, and after installContent a null drawable hides
     * the icon view.
     */
    public void setIcon(Drawable icon) {
        this.mIcon = icon;
        this.mIconId = 0;
        ImageView imageView = this.mIconView;
        if (imageView != null) {
            if (icon != null) {
                imageView.setVisibility(View.VISIBLE);
                this.mIconView.setImageDrawable(icon);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Like setView(View), but records padding for the custom frame, which setupCustomContent
     * applies.
     */
    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        this.mView = view;
        this.mViewLayoutResId = 0;
        this.mViewSpacingSpecified = true;
        this.mViewSpacingLeft = viewSpacingLeft;
        this.mViewSpacingTop = viewSpacingTop;
        this.mViewSpacingRight = viewSpacingRight;
        this.mViewSpacingBottom = viewSpacingBottom;
    }

    /**
     * Holder of builder values. apply copies them into a VController, and mostly only values that
     * are set (non-null or nonzero) reach the controller.
     */
    public static class AlertParams {
        public ListAdapter mAdapter;
        public boolean[] mCheckedItems;
        public final Context mContext;
        public Cursor mCursor;
        public View mCustomTitleView;
        public boolean mForceInverseBackground;
        public Drawable mIcon;
        public int mIconAttrId;
        public int mIconId;
        public final LayoutInflater mInflater;
        public String mIsCheckedColumn;
        public boolean mIsMultiChoice;
        public boolean mIsSingleChoice;
        public CharSequence[] mItems;
        public String mLabelColumn;
        public CharSequence mMessage;
        public Drawable mNegativeButtonIcon;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNegativeButtonText;
        public Drawable mNeutralButtonIcon;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
        public DialogInterface.OnClickListener mOnClickListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public AdapterView.OnItemSelectedListener mOnItemSelectedListener;
        public DialogInterface.OnKeyListener mOnKeyListener;
        public OnPrepareListViewListener mOnPrepareListViewListener;
        public Drawable mPositiveButtonIcon;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mPositiveButtonText;
        public CharSequence mSubTitle;
        public CharSequence mTitle;
        public View mView;
        public boolean mCancelable;
        public int mViewLayoutResId;
        public int mViewSpacingBottom;
        public int mViewSpacingLeft;
        public int mViewSpacingRight;
        public int mViewSpacingTop;
        public boolean mViewSpacingSpecified = false;
        public boolean mNeedSpecialMeasureListView = false;
        public boolean mRecycleOnMeasure = true;
        /**
         * -1 means no preselected row. Single-choice row clicks update it, so a second click on
         * the same row does not re-check it.
         */
        public int mCheckedItem = -1;

        /**
         * Called once from createListView with the new list, after the adapter is chosen but
         * before the adapter is attached and before the click listeners and choice mode are set.
         */
        public interface OnPrepareListViewListener {
            void onPrepareListView(ListView listView);
        }

        /**
         * "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. It supplies the
         * inflater used for the list and row layouts.
         */
        public AlertParams(Context context) {
            this.mIconId = 0;
            this.mIconAttrId = 0;
            this.mContext = context;
            this.mCancelable = true;
            this.mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        /**
         * Builds the list and its adapter from the params and stores both, plus mCheckedItem, on
         * the controller for setupView. Multi-choice uses mItems or mCursor with the multi-choice
         * row layout. Otherwise a cursor, then a caller adapter, then mItems is used, with the
         * single-choice or plain row layout. apply calls this only when mItems, mCursor or
         * mAdapter is set.
         */
        private void createListView(final VController dialog) {
            ListAdapter adapter;
            // The inflated list layout must be a RecycleListView, or this cast fails.
            final RecycleListView listView = (RecycleListView) this.mInflater.inflate(dialog.mListLayout, (ViewGroup) null);
            listView.setNeedSpecialMeasure(this.mNeedSpecialMeasureListView);
            if (this.mIsMultiChoice) {
                if (this.mCursor == null) {
                    // The items are copied into an ArrayList because ArrayAdapter's add and remove
                    // throw on the fixed-size list from Arrays.asList.
                    adapter = new ArrayAdapter<CharSequence>(this.mContext, dialog.mMultiChoiceItemLayout, android.R.id.text1, new ArrayList(Arrays.asList(this.mItems))) {
                        @Override
                        public View getView(final int position, View convertView, ViewGroup parent) {
                            // Recycled rows are re-inflated when the screen size changed since they were created
                            boolean needInflateView = false;
                            View view = convertView;
                            if (view != null) {
                                Configuration configuration = AlertParams.this.mContext.getResources().getConfiguration();
                                // The tag is the current screen size as width-height in dp, for
                                // example "411-891". A recycled row is passed to super.getView
                                // only while its tag matches.
                                final String screenSize = configuration.screenWidthDp + "-" + configuration.screenHeightDp;
                                boolean screenSizeChanged = !screenSize.equals((String) view.getTag(R.id.torviria_vdialog_multi_choice_view_tag));
                                if (screenSizeChanged) {
                                    view.setTag(R.id.torviria_vdialog_multi_choice_view_tag, screenSize);
                                }
                                needInflateView = screenSizeChanged;
                            }
                            if (needInflateView) {
                                view = super.getView(position, null, parent);
                            } else {
                                view = super.getView(position, convertView, parent);
                            }
                            final VCheckBoxTextView text = (VCheckBoxTextView) view.findViewById(android.R.id.text1);
                            View line = view.findViewById(R.id.divider);
                            // When t_2.c returns 15 or more, each row's divider shows except under
                            // the last row.
                            if (t_2.c(AlertParams.this.mContext) >= 15.0f && line != null) {
                                if (position == getCount() - 1) {
                                    line.setVisibility(View.GONE);
                                } else {
                                    line.setVisibility(View.VISIBLE);
                                }
                            }
                            z_2.q(text);
                            // When given, mCheckedItems supplies each row's initial checked state
                            // by position, so it must be at least as long as the item list.
                            if (AlertParams.this.mCheckedItems != null) {
                                text.setChecked(AlertParams.this.mCheckedItems[position]);
                            }
                            // Each row handles its own click. It fires the accessibility click
                            // action (16 is ACTION_CLICK) and toggles the box. Only when a
                            // checkbox listener exists does it write the new state into
                            // mCheckedItems and report it.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    text.performAccessibilityAction(16, null);
                                    text.setChecked(!text.isChecked());
                                    if (AlertParams.this.mOnCheckboxClickListener != null) {
                                        if (AlertParams.this.mCheckedItems != null) {
                                            AlertParams.this.mCheckedItems[position] = text.isChecked();
                                        }
                                        AlertParams.this.mOnCheckboxClickListener.onClick(dialog.mDialog, position, text.isChecked());
                                    }
                                }
                            });
                            return view;
                        }
                    };
                } else {
                    // Column indices are looked up when the adapter is built.
                    // getColumnIndexOrThrow throws IllegalArgumentException if mLabelColumn or
                    // mIsCheckedColumn is missing.
                    adapter = new CursorAdapter(this.mContext, this.mCursor, false) {
                        private final int mLabelIndex;
                        private final int mIsCheckedIndex;

                        {
                            Cursor cursor = getCursor();
                            this.mLabelIndex = cursor.getColumnIndexOrThrow(AlertParams.this.mLabelColumn);
                            this.mIsCheckedIndex = cursor.getColumnIndexOrThrow(AlertParams.this.mIsCheckedColumn);
                        }

                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {
                            CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);
                            z_2.q(text);
                            text.setText(cursor.getString(this.mLabelIndex));
                            // A row is checked in the list when its checked column holds 1; any
                            // other value unchecks it.
                            listView.setItemChecked(cursor.getPosition(), cursor.getInt(this.mIsCheckedIndex) == 1);
                        }

                        @Override
                        public View newView(Context context, Cursor cursor, ViewGroup parent) {
                            return AlertParams.this.mInflater.inflate(dialog.mMultiChoiceItemLayout, parent, false);
                        }
                    };
                }
            } else {
                // Single-choice rows use their own layout. Plain lists use mListItemLayout, which
                // the constructor may have replaced.
                final int layout = this.mIsSingleChoice ? dialog.mSingleChoiceItemLayout : dialog.mListItemLayout;
                if (this.mCursor != null) {
                    adapter = new CursorAdapter(this.mContext, this.mCursor, false) {
                        private final int mLabelIndex;

                        {
                            this.mLabelIndex = getCursor().getColumnIndexOrThrow(AlertParams.this.mLabelColumn);
                        }

                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {
                            CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);
                            z_2.q(text);
                            text.setText(cursor.getString(this.mLabelIndex));
                        }

                        @Override
                        public View newView(Context context, Cursor cursor, ViewGroup parent) {
                            return AlertParams.this.mInflater.inflate(layout, parent, false);
                        }
                    };
                } else {
                    // A caller's mAdapter is used unchanged, so the row-level click handling and
                    // styling below apply only to the built-in item adapter.
                    adapter = this.mAdapter != null ? this.mAdapter : new ArrayAdapter<CharSequence>(this.mContext, layout, android.R.id.text1, new ArrayList(Arrays.asList(this.mItems))) {
                        @Override
                        public View getView(final int position, View convertView, ViewGroup parent) {
                            // Recycled rows are re-inflated when the screen size changed since they were created
                            boolean needInflateView = false;
                            View view = convertView;
                            if (view != null) {
                                Configuration configuration = AlertParams.this.mContext.getResources().getConfiguration();
                                final String screenSize = configuration.screenWidthDp + "-" + configuration.screenHeightDp;
                                boolean screenSizeChanged = !screenSize.equals((String) view.getTag(R.id.torviria_vdialog_single_choice_view_tag));
                                if (screenSizeChanged) {
                                    view.setTag(R.id.torviria_vdialog_single_choice_view_tag, screenSize);
                                }
                                needInflateView = screenSizeChanged;
                            }
                            if (needInflateView) {
                                view = super.getView(position, null, parent);
                            } else {
                                view = super.getView(position, convertView, parent);
                            }
                            final TextView text = (TextView) view.findViewById(android.R.id.text1);
                            z_2.q(text);
                            // Plain list rows get an f_2 background, built with a colour argument
                            // when t_2.c returns 15 or more. Single-choice rows keep the layout's
                            // background.
                            if (!AlertParams.this.mIsSingleChoice) {
                                if (t_2.c(AlertParams.this.mContext) >= 15.0f) {
                                    view.setBackground(new f_2(AlertParams.this.mContext, AlertParams.this.mContext.getResources().getColor(R.color.torviria_dialog_item_background_selector_color_rom15_0)));
                                } else {
                                    view.setBackground(new f_2(AlertParams.this.mContext));
                                }
                            }
                            View line = view.findViewById(R.id.divider);
                            if (t_2.c(AlertParams.this.mContext) >= 15.0f && line != null) {
                                if (position == getCount() - 1) {
                                    line.setVisibility(View.GONE);
                                } else {
                                    line.setVisibility(View.VISIBLE);
                                }
                            }
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A single-choice click on a new row checks and selects that
                                    // row and records it in mCheckedItem; a click on the already
                                    // checked row skips this. mOnClickListener is told either way,
                                    // and for a plain list the dialog is then dismissed.
                                    if (AlertParams.this.mIsSingleChoice && position != AlertParams.this.mCheckedItem) {
                                        text.performAccessibilityAction(16, null);
                                        if (listView != null) {
                                            listView.setItemChecked(position, true);
                                            listView.setSelection(position);
                                        }
                                        AlertParams.this.mCheckedItem = position;
                                    }
                                    if (AlertParams.this.mOnClickListener != null) {
                                        AlertParams.this.mOnClickListener.onClick(dialog.mDialog, position);
                                        if (!AlertParams.this.mIsSingleChoice) {
                                            dialog.mDialog.dismiss();
                                        }
                                    }
                                }
                            });
                            return view;
                        }
                    };
                }
            }
            if (this.mOnPrepareListViewListener != null) {
                this.mOnPrepareListViewListener.onPrepareListView(listView);
            }
            dialog.mAdapter = adapter;
            // Copied so that setupView can check the initial row.
            dialog.mCheckedItem = this.mCheckedItem;
            // The list-level listeners serve rows that do not set their own click listener, such
            // as cursor rows and rows from a caller's adapter. mOnClickListener takes precedence
            // over mOnCheckboxClickListener, so only one of them is installed.
            if (this.mOnClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        AlertParams.this.mOnClickListener.onClick(dialog.mDialog, position);
                        if (!AlertParams.this.mIsSingleChoice) {
                            dialog.mDialog.dismiss();
                        }
                    }
                });
            } else if (this.mOnCheckboxClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // In a multi-choice list, ListView has already toggled the row's checked
                        // state when this runs, so that state is copied into mCheckedItems before
                        // the callback.
                        if (AlertParams.this.mCheckedItems != null) {
                            AlertParams.this.mCheckedItems[position] = listView.isItemChecked(position);
                        }
                        AlertParams.this.mOnCheckboxClickListener.onClick(dialog.mDialog, position, listView.isItemChecked(position));
                    }
                });
            }
            if (this.mOnItemSelectedListener != null) {
                listView.setOnItemSelectedListener(this.mOnItemSelectedListener);
            }
            // 1 and 2 are ListView.CHOICE_MODE_SINGLE and CHOICE_MODE_MULTIPLE. Single wins if
            // both flags are set.
            if (this.mIsSingleChoice) {
                listView.setChoiceMode(1);
            } else if (this.mIsMultiChoice) {
                listView.setChoiceMode(2);
            }
            dialog.mListView = listView;
        }

        /**
         * Copies the builder values into the controller and must run before installContent. A
         * custom title makes the title, subtitle and icon values ignored. Icons are applied as
         * drawable, then id, then theme attribute, and each call clears the other kind; for
         * example, mIcon plus mIconId ends with the id set and mIcon cleared.
         */
        public void apply(VController dialog) {
            if (this.mCustomTitleView != null) {
                dialog.setCustomTitle(this.mCustomTitleView);
            } else {
                if (this.mTitle != null) {
                    dialog.setTitle(this.mTitle);
                }
                if (this.mSubTitle != null) {
                    dialog.setSubTitle(this.mSubTitle);
                }
                if (this.mIcon != null) {
                    dialog.setIcon(this.mIcon);
                }
                if (this.mIconId != 0) {
                    dialog.setIcon(this.mIconId);
                }
                if (this.mIconAttrId != 0) {
                    dialog.setIcon(dialog.getIconAttributeResId(this.mIconAttrId));
                }
            }
            if (this.mMessage != null) {
                dialog.setMessage(this.mMessage);
            }
            // A button is registered only when it has text or an icon. A null listener still gives
            // a button whose click only dismisses.
            if (this.mPositiveButtonText != null || this.mPositiveButtonIcon != null) {
                dialog.setButton(-1, this.mPositiveButtonText, this.mPositiveButtonListener, null, this.mPositiveButtonIcon);
            }
            if (this.mNegativeButtonText != null || this.mNegativeButtonIcon != null) {
                dialog.setButton(-2, this.mNegativeButtonText, this.mNegativeButtonListener, null, this.mNegativeButtonIcon);
            }
            if (this.mNeutralButtonText != null || this.mNeutralButtonIcon != null) {
                dialog.setButton(-3, this.mNeutralButtonText, this.mNeutralButtonListener, null, this.mNeutralButtonIcon);
            }
            if (this.mItems != null || this.mCursor != null || this.mAdapter != null) {
                createListView(dialog);
            }
            // A View wins over mViewLayoutResId. Spacing is passed on only when
            // mViewSpacingSpecified is true.
            if (this.mView != null) {
                if (this.mViewSpacingSpecified) {
                    dialog.setView(this.mView, this.mViewSpacingLeft, this.mViewSpacingTop, this.mViewSpacingRight, this.mViewSpacingBottom);
                    return;
                } else {
                    dialog.setView(this.mView);
                    return;
                }
            }
            int layoutResId = this.mViewLayoutResId;
            if (layoutResId != 0) {
                dialog.setView(layoutResId);
            }
        }
    }

    /**
     * Reads layouts and sizes from the VDialog styleable and configures the window. ButtonHandler
     * uses the no-argument Handler constructor, which binds to the current thread's Looper, so the
     * controller must be created on a thread that has one.
     */
    public VController(Context context, Dialog dialog, Window window) {
        this.mContext = ResMapManager.byRomVer(context);
        this.mDialog = dialog;
        this.mWindow = window;
        this.mHandler = new ButtonHandler(dialog);
        // 1 is Window.FEATURE_NO_TITLE. The platform accepts requestFeature only before
        // setContentView, which installContent calls later.
        window.requestFeature(1);
        TypedArray attrs = ResMapManager.obtainTypedArray(this.mContext, null, R.styleable.VDialog, R.attr.alertDialogStyle, R.style.Vigour_VDialog_Alert);
        // A missing attribute gives layout id 0.
        this.mAlertDialogLayout = attrs.getResourceId(R.styleable.VDialog_android_layout, 0);
        this.mListLayout = attrs.getResourceId(R.styleable.VDialog_listLayout, 0);
        this.mMultiChoiceItemLayout = attrs.getResourceId(R.styleable.VDialog_multiChoiceItemLayout, 0);
        this.mSingleChoiceItemLayout = attrs.getResourceId(R.styleable.VDialog_singleChoiceItemLayout, 0);
        this.mListItemLayout = attrs.getResourceId(R.styleable.VDialog_listItemLayout, 0);
        // When t_2.c returns 15 or more, the plain list row layout is replaced by a fixed
        // single-line item layout, whatever the theme says.
        if (t_2.c(this.mContext) >= 15.0f) {
            this.mListItemLayout = R.layout.torviria_dialog_list_item_singleline_rom15_0;
        }
        this.mShowTitle = attrs.getBoolean(R.styleable.VDialog_showTitle, true);
        this.mButtonIconDimen = attrs.getDimensionPixelSize(R.styleable.VDialog_buttonIconDimen, 0);
        this.mDividerMarginTop = s_2.b(4);
        this.mDividerContainerViewHeight = attrs.getDimensionPixelSize(R.styleable.VDialog_dialogButtonPanelTopStub, 0);
        attrs.recycle();
        // The dim amount is 0.6 or 0.3, depending on VThemeIconUtils.E.
        window.setDimAmount(VThemeIconUtils.E(this.mContext) ? 0.6f : 0.3f);
        r_2.l(window, "setDimEnterDuration", new Class[]{Long.TYPE}, new Object[]{300});
        // Gravity 17 is Gravity.CENTER, used with the centre animation. Otherwise the dialog sits
        // at the bottom (80 is Gravity.BOTTOM), with an animation chosen by the model check and
        // t_2.c, or the window's default when neither applies.
        if (com.torviria.core.utils.i_2.l() || VDialogUtils.isFlipOutsideScreen(this.mContext) || VDialogUtils.isOverseas()) {
            window.setGravity(17);
            window.setWindowAnimations(R.style.VAnimation_Dialog_Center);
            return;
        }
        window.setGravity(80);
        if (VDialogUtils.isSpecialModel()) {
            window.setWindowAnimations(R.style.VAnimation_Dialog_Menu_Special);
        } else if (t_2.c(this.mContext) >= 14.0f) {
            window.setWindowAnimations(R.style.VAnimation_Dialog_Menu_Rom14);
        }
    }

    /**
     * Runs button callbacks and dismissal on the handler's looper thread. It holds the dialog
     * weakly, so a queued message does not keep the dialog alive. In that case a click listener
     * can receive a null dialog, and a dismiss message for a collected dialog does nothing.
     */
    private static final class ButtonHandler extends Handler {
        private static final int MSG_DISMISS_DIALOG = 1;
        private final WeakReference<DialogInterface> mDialog;

        public ButtonHandler(DialogInterface dialog) {
            this.mDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            m_2.b(VController.TAG, "handleMessage msg = " + msg.what);
            switch (msg.what) {
                case -3:
                case -2:
                case -1:
                    // Button messages must carry a DialogInterface.OnClickListener, normally a
                    // HookListener from setButton. Their what is the button code, which is passed
                    // on as which.
                    DialogInterface.OnClickListener clickListener = (DialogInterface.OnClickListener) msg.obj;
                    clickListener.onClick(this.mDialog.get(), msg.what);
                    return;
                case 1:
                    DialogInterface dialogInterface = this.mDialog.get();
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Wraps the caller's listener so that onDestroy can cut the link. After release, onClick does
     * nothing, even for messages already queued.
     */
    static class HookListener implements DialogInterface.OnClickListener {
        private DialogInterface.OnClickListener mBase;

        /**
         * Returns null for a null listener, so callers get no wrapper rather than one that ignores
         * clicks.
         */
        static HookListener build(DialogInterface.OnClickListener l) {
            if (l != null) {
                return new HookListener(l);
            }
            return null;
        }

        HookListener(DialogInterface.OnClickListener base) {
            this.mBase = base;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (this.mBase != null) {
                this.mBase.onClick(dialog, which);
            }
        }

        void release() {
            if (this.mBase != null) {
                m_2.h(VController.TAG, "release(), [DialogLifecycle], base:" + this.mBase);
            }
            this.mBase = null;
        }
    }
}
