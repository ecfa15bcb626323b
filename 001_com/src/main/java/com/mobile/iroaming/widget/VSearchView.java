/*
 * Builds a horizontal search bar in code: a content row holding a search icon, a one-line text
 * field and a clear button, followed by a cancel-style right button, with two underlines painted
 * beneath them in onDraw. openSearch and closeSearch flip searchActive. They then either play a
 * 500 ms AnimatorSet of cached ValueAnimators or jump straight to the end state through
 * applySearchState, depending on switchWithAnimator. The animators shrink or restore the content
 * width, fade the right button, slide the underline ends and move the header, while their start
 * hooks show or hide the keyboard and the attached result list. Underline anchors are read once
 * from the first layout; after that only the animators or applySearchState change the shared
 * coordinate fields, and each change is followed by invalidate.
 */
package com.mobile.iroaming.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.iroaming.R;

import app.base2.StyleableAttrs;

import app.util.AccessibilityUtils;
import app.util.DataReport;
import app.util.DisplayUtils;
import app.util.TypefaceUtils;

/**
 * Search bar with a cancel button and underlines that animate between the collapsed and expanded states.
 **/
public class VSearchView extends LinearLayout {

    /**
     * Cubic Bezier easing curves; each create call takes the two inner control points (x1, y1, x2,
     * y2), with the ends fixed at (0, 0) and (1, 1). Being static, one instance per curve is
     * shared by every search view and every animator below.
     */
    private static final Interpolator standardInterpolator = PathInterpolatorCompat.create(0.28f, 0.4f, 0.2f, 1.0f);
    private static final Interpolator decelerateInterpolator = PathInterpolatorCompat.create(0.28f, 0.21f, 0.2f, 1.0f);
    private static final Interpolator easeInterpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f);
    private static final Interpolator easeInInterpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1.0f);
    private static final Interpolator smoothOutInterpolator = PathInterpolatorCompat.create(0.28f, 0.13f, 0f, 1.0f);
    private static final Interpolator emphasizedInterpolator = PathInterpolatorCompat.create(0.28f, 0.4f, 0f, 1.0f);
    private static final Interpolator fadeOutInterpolator = PathInterpolatorCompat.create(0.18f, 0.15f, 0.36f, 0.95f);
    /**
     * Caller's handler for the right button, set by setRightButtonOnClickListener; clickListener
     * invokes it after any close, and it may be null.
     */
    private View.OnClickListener rightButtonClickListener;
    private Context context;
    private SearchContentLayout searchContent;
    private EditText searchEditText;
    private ImageView clearButton;
    private ImageView searchIcon;
    private Button rightButton;
    private View searchList;
    private Toolbar toolbar;
    private View headerView;
    private FakeView fakeView;
    /**
     * Distance the toolbar is pulled up by in showSearchList (toolbar height minus
     * toolbarPadding); translateHeader and translateHeaderOffset scale the header Y against it.
     */
    private int toolbarOffset;
    /**
     * Turns true when openSearch starts and false when closeSearch starts, not when the animation
     * finishes; isAnimating is checked separately to refuse re-entry mid-animation.
     */
    private boolean searchActive = false;
    /**
     * Measured natural width of the right button in pixels; setupRightButton overwrites the
     * initializer during construction, and it is re-measured whenever the button's text or
     * background changes.
     */
    private int rightButtonWidth = 100;
    private Drawable searchResultBackground = null;
    private boolean switchWithAnimator = true;
    /**
     * Set only around clearSearchText, so the TextWatcher skips its work while the field is
     * cleared programmatically.
     */
    private boolean updatingText = false;
    private int toolbarPadding = 0;
    private int iconSpacing = 35;
    /**
     * Lets updateLineCoordinates run once, on the first layout; it is cleared there and never set
     * back in this class.
     */
    private boolean needsLayoutInit = true;
    /**
     * Both sets are created lazily and reused for every open and close; their child animators come
     * from the build methods, which also cache.
     */
    private AnimatorSet expandAnimatorSet;
    private AnimatorSet collapseAnimatorSet;
    private ValueAnimator scaleDownAnimator;
    private ValueAnimator scaleUpAnimator;
    private ValueAnimator fakeViewFadeOutAnimator;
    private ValueAnimator fakeViewFadeInAnimator;
    private ValueAnimator searchBarSlideInAnimator;
    private ValueAnimator searchBarSlideOutAnimator;
    private ValueAnimator rightButtonFadeInAnimator;
    private ValueAnimator rightButtonFadeOutAnimator;
    private ValueAnimator rightLineSlideInAnimator;
    private ValueAnimator rightLineSlideOutAnimator;
    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;
    /**
     * Shared geometry for onDraw: the left underline runs from leftLineStartX to leftLineEndX and
     * the right one from rightLineStartX to rightLineEndX, both at height lineY.
     */
    private float lineY;
    /**
     * Snapshotted in animateExpand or applySearchState(true); applyContentWidth derives every
     * frame's content width from these two, and the collapse animation reuses the same snapshot.
     */
    private int rightButtonWidthDelta;
    private float leftLineStartX;
    private float leftLineEndX;
    private float rightLineStartX;
    private float rightLineEndX;
    private Paint underlinePaint;
    private int underlineColor;
    private int rightButtonLineColor;
    /**
     * Targets the underline ends slide to: the content's end edge and the button's start edge,
     * mirrored for right-to-left layouts.
     */
    private float contentStartX;
    private int contentFullWidth;
    private float rightButtonStartX;
    /**
     * Shared by the right button, the text field and the clear button, which it tells apart by
     * identity. After whichever branch runs it calls DataReport.reportPageEnter, so every click on
     * any of the three reaches that call.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The right button closes an open search, though closeSearch itself also refuses when
            // inactive or animating. The click is then always forwarded to the caller's listener,
            // whether or not a close happened.
            if (getRightButton(VSearchView.this).equals(v)) {
                if (isSearchActive(VSearchView.this) && !checkAnimating(VSearchView.this)) {
                    closeSearch();
                }
                if (getRightClickListener(VSearchView.this) != null) {
                    getRightClickListener(VSearchView.this).onClick(getRightButton(VSearchView.this));
                }
            } else if (getSearchEditText(VSearchView.this).equals(v)) {
                if (getSearchListener(VSearchView.this) != null) {
                }
                // A click on the field opens search only while it is collapsed and no transition
                // runs; when search is already open, the click only reaches the report call below.
                if (!isSearchActive(VSearchView.this) && !checkAnimating(VSearchView.this)) {
                    openSearch();
                }
            } else if (getClearButton(VSearchView.this).equals(v)) {
                // showKeyboard runs first, making the field focusable and focusing it. Because
                // updatingText is false here, the following clear goes through the TextWatcher:
                // the clear button hides itself and an empty query is dispatched, which drops the
                // result list's adapter.
                dispatchShowKeyboard(VSearchView.this);
                getSearchEditText(VSearchView.this).setText("");
            }
            DataReport.reportPageEnter();
        }
    };
    /**
     * While search is active it returns false, so the field's own long-press handling runs. While
     * collapsed it returns true and consumes the long press.
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (isSearchActive(VSearchView.this)) {
                return false;
            }
            if (getSearchEditText(VSearchView.this).equals(v)) {
                if (getSearchListener(VSearchView.this) != null) {
                }
            }
            return true;
        }
    };
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Runs after every edit, including setSearchText and the clear button, except while
        // clearSearchText holds updatingText. Example: typing "a" into an empty field shows the
        // clear button and dispatches "a"; deleting it hides the button and dispatches "", which
        // clears the list adapter.
        public void afterTextChanged(Editable editable) {
            if (isUpdatingText(VSearchView.this)) {
                return;
            }

            // The clear button is shown only while the field has text, and visibility is changed
            // only when it differs.
            if (editable.toString().isEmpty() && getClearButton(VSearchView.this).getVisibility() != GONE) {
                getClearButton(VSearchView.this).setVisibility(GONE);
            } else if (!editable.toString().isEmpty() && getClearButton(VSearchView.this).getVisibility() == GONE) {
                getClearButton(VSearchView.this).setVisibility(VISIBLE);
            }

            dispatchQueryChanged(VSearchView.this, editable.toString());

            if (getSearchListener(VSearchView.this) != null) {
            }
        }
    };

    /**
     * This is the only constructor, so the view can only be created with an AttributeSet, as
     * layout inflation does; all children are built in initAttributes.
     */
    public VSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Returns the cached expand (0 to 1) or collapse (1 to 0) progress animator, building and
     * wiring it only on first use. Both feed the same progress into applyContentWidth and the
     * header formula, so collapse replays the expand path backwards.
     */
    private ValueAnimator buildExpandAnimator(boolean expand) {
        if (expand) {
            if (expandAnimator == null) {
                expandAnimator = ValueAnimator.ofFloat(0f, 1f);
                expandAnimator.setDuration(500L);
                expandAnimator.setInterpolator(standardInterpolator);
                expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        /* Lerp between hidden -> expanded */
                        dispatchSearchWidth(VSearchView.this, progress);
                        dispatchTranslateHeaderOffset(VSearchView.this, progress);
                    }
                });
                expandAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        /* Present keyboard + list as soon as expansion starts. */
                        dispatchShowKeyboard(VSearchView.this);
                        dispatchShowList(VSearchView.this);
                        /* Keep search field animated in expanding mode */
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getSearchContent(VSearchView.this).getLayoutParams();
                        layoutParams.weight = 1.0f;
                        getSearchContent(VSearchView.this).setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dispatchExpandEnd(VSearchView.this);
                    }
                });
            }
            return expandAnimator;
        } else {
            if (collapseAnimator == null) {
                collapseAnimator = ValueAnimator.ofFloat(1f, 0f);
                collapseAnimator.setDuration(500L);
                collapseAnimator.setInterpolator(standardInterpolator);
                collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        /* Interpolate from expanded -> hidden */
                        dispatchSearchWidth(VSearchView.this, progress);
                        dispatchTranslateHeader(VSearchView.this, progress);
                    }
                });
                collapseAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        dispatchHideList(VSearchView.this);
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) {
                        // Android calls onAnimationEnd after onAnimationCancel, so after a cancel
                        // the weight is set to 0 here and again in the end handler, and the layout
                        // reset still runs.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getSearchContent(VSearchView.this).getLayoutParams();
                        layoutParams.weight = 0.0f;
                        getSearchContent(VSearchView.this).setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Runs once the header has slid back: resetLayoutAfterCollapse zeroes the
                        // toolbar margin and header Y and hides the fake view and the list.
                        dispatchResetLayout(VSearchView.this);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getSearchContent(VSearchView.this).getLayoutParams();
                        layoutParams.weight = 0.0f;
                        getSearchContent(VSearchView.this).setLayoutParams(layoutParams);
                    }
                });
            }
            // This runs on every collapse build, not only the first, so the keyboard is dismissed
            // as soon as animateCollapse assembles its set, before the animation starts.
            hideKeyboard();
            return collapseAnimator;
        }
    }

    /**
     * Drives the right button's alpha: it fades in over 250 ms on expand and out over 150 ms on
     * collapse, so the button is fully transparent well before the 500 ms width animation ends.
     */
    private ValueAnimator buildRightButtonFadeAnimator(boolean reveal) {
        if (reveal) {
            if (rightButtonFadeInAnimator == null) {
                rightButtonFadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
                rightButtonFadeInAnimator.setDuration(250L);
                rightButtonFadeInAnimator.setInterpolator(standardInterpolator);
                rightButtonFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        float alpha = (Float) animation.getAnimatedValue();
                        getRightButton(VSearchView.this).setAlpha(alpha);
                    }
                });
            }
            return rightButtonFadeInAnimator;
        } else {
            if (rightButtonFadeOutAnimator == null) {
                rightButtonFadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
                rightButtonFadeOutAnimator.setDuration(150L);
                rightButtonFadeOutAnimator.setInterpolator(easeInInterpolator);
                rightButtonFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        float alpha = (Float) animation.getAnimatedValue();
                        getRightButton(VSearchView.this).setAlpha(alpha);
                    }
                });
            }
            return rightButtonFadeOutAnimator;
        }
    }

    /**
     * Expand runs 500 ms and collapse replays the same formula over 300 ms. Example with
     * rightLineEndX 720 and rightButtonStartX 620: progress 0.5 gives 720 - 100 * 0.5 = 670, so
     * the right line grows from zero length at 720 to full length at 620.
     */
    private ValueAnimator buildSearchSlideAnimator(boolean reveal) {
        if (reveal) {
            if (searchBarSlideInAnimator == null) {
                searchBarSlideInAnimator = ValueAnimator.ofFloat(0f, 1f);
                searchBarSlideInAnimator.setDuration(500L);
                searchBarSlideInAnimator.setInterpolator(emphasizedInterpolator);
                searchBarSlideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        /* Move the start of the right underline from its end towards the right button */
                        rightLineStartX = getRightLineEndX(VSearchView.this) - (getRightLineEndX(VSearchView.this) - getRightButtonStartX(VSearchView.this)) * progress;
                        VSearchView.this.invalidate();
                    }
                });
            }
            return searchBarSlideInAnimator;
        } else {
            if (searchBarSlideOutAnimator == null) {
                searchBarSlideOutAnimator = ValueAnimator.ofFloat(1f, 0f);
                searchBarSlideOutAnimator.setDuration(300L);
                searchBarSlideOutAnimator.setInterpolator(fadeOutInterpolator);
                searchBarSlideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        rightLineStartX = getRightLineEndX(VSearchView.this) - (getRightLineEndX(VSearchView.this) - getRightButtonStartX(VSearchView.this)) * progress;
                        VSearchView.this.invalidate();
                    }
                });
            }
            return searchBarSlideOutAnimator;
        }
    }

    /**
     * Slides the end of the left underline between rightLineEndX and contentStartX. Example with
     * rightLineEndX 720 and contentStartX 600: progress 0.5 gives 720 - 120 * 0.5 = 660; at 1 the
     * left line stops at the content's end edge, leaving a gap before the right line.
     */
    private ValueAnimator buildRightLineAnimator(boolean expand) {
        if (expand) {
            if (rightLineSlideInAnimator == null) {
                rightLineSlideInAnimator = ValueAnimator.ofFloat(0f, 1f);
                rightLineSlideInAnimator.setDuration(500L);
                rightLineSlideInAnimator.setInterpolator(smoothOutInterpolator);
                rightLineSlideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        /* Move the end of the left underline towards the end of the search content */
                        leftLineEndX = getRightLineEndX(VSearchView.this) - (getRightLineEndX(VSearchView.this) - getContentStartX(VSearchView.this)) * progress;
                        VSearchView.this.invalidate();
                    }
                });
            }
            return rightLineSlideInAnimator;
        } else {
            if (rightLineSlideOutAnimator == null) {
                rightLineSlideOutAnimator = ValueAnimator.ofFloat(1f, 0f);
                rightLineSlideOutAnimator.setDuration(500L);
                rightLineSlideOutAnimator.setInterpolator(standardInterpolator);
                rightLineSlideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        leftLineEndX = getRightLineEndX(VSearchView.this) - (getRightLineEndX(VSearchView.this) - getContentStartX(VSearchView.this)) * progress;
                        VSearchView.this.invalidate();
                    }
                });
            }
            return rightLineSlideOutAnimator;
        }
    }

    /**
     * Cached 0-to-1 (250 ms) and 1-to-0 (500 ms) animators whose update listeners are empty, so
     * within the sets they contribute only timing.
     */
    private ValueAnimator buildFadeAnimator(boolean fadeIn) {
        if (fadeIn) {
            if (fadeInAnimator == null) {
                fadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
                fadeInAnimator.setDuration(250L);
                fadeInAnimator.setInterpolator(standardInterpolator);
                fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    }
                });
            }
            return fadeInAnimator;
        } else {
            if (fadeOutAnimator == null) {
                fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
                fadeOutAnimator.setDuration(500L);
                fadeOutAnimator.setInterpolator(standardInterpolator);
                fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    }
                });
            }
            return fadeOutAnimator;
        }
    }

    /**
     * Fades the fake view out over 183 ms when expanding (outgoing true) and back in over 500 ms
     * when collapsing. The null check runs on every frame because fakeView may be absent.
     */
    private ValueAnimator buildFakeViewFadeAnimator(boolean outgoing) {
        if (outgoing) {
            if (fakeViewFadeOutAnimator == null) {
                fakeViewFadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
                fakeViewFadeOutAnimator.setDuration(183L);
                fakeViewFadeOutAnimator.setInterpolator(decelerateInterpolator);
                fakeViewFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        float alpha = (Float) animation.getAnimatedValue();
                        if (getFakeView(VSearchView.this) != null) {
                            getFakeView(VSearchView.this).setAlpha(alpha);
                        }
                    }
                });
            }
            return fakeViewFadeOutAnimator;
        } else {
            if (fakeViewFadeInAnimator == null) {
                fakeViewFadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
                fakeViewFadeInAnimator.setDuration(500L);
                fakeViewFadeInAnimator.setInterpolator(easeInterpolator);
                fakeViewFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        float alpha = (Float) animation.getAnimatedValue();
                        if (getFakeView(VSearchView.this) != null) {
                            getFakeView(VSearchView.this).setAlpha(alpha);
                        }
                    }
                });
            }
            return fakeViewFadeInAnimator;
        }
    }

    /**
     * Cached 1-to-0.8 and 0.8-to-1 animators over 500 ms; their update listeners are empty, so
     * within the sets they contribute only timing.
     */
    private ValueAnimator buildScaleAnimator(boolean shrink) {
        if (shrink) {
            if (scaleDownAnimator == null) {
                scaleDownAnimator = ValueAnimator.ofFloat(1f, 0.8f);
                scaleDownAnimator.setDuration(500L);
                scaleDownAnimator.setInterpolator(standardInterpolator);
                scaleDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    }
                });
            }
            return scaleDownAnimator;
        } else {
            if (scaleUpAnimator == null) {
                scaleUpAnimator = ValueAnimator.ofFloat(0.8f, 1f);
                scaleUpAnimator.setDuration(500L);
                scaleUpAnimator.setInterpolator(easeInterpolator);
                scaleUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    }
                });
            }
            return scaleUpAnimator;
        }
    }

    /**
     * Both focusable flags are cleared before requestFocus, so the field cannot hold focus after a
     * collapse. The keyboard is then hidden through the field's window token, and the call is
     * skipped when no InputMethodManager is returned.
     */
    private void hideKeyboard() {
        searchEditText.setFocusable(false);
        searchEditText.setFocusableInTouchMode(false);
        searchEditText.requestFocus();
        InputMethodManager inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager.class);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * The setup calls run in a fixed order. The search content must exist before the icon, text
     * field and clear button are added to it, and that order also places them start to end. The
     * right button is added to this view after the content, and every read from the TypedArray has
     * to happen before recycle.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;

        // Force HORIZONTAL always
        setOrientation(HORIZONTAL);

        // Values come from the layout attributes, then the theme's searchViewStyle, then the
        // VSearchView style; the integers passed to the getters are positions within
        // StyleableAttrs.searchViewAttrs.
        TypedArray array = this.context.obtainStyledAttributes(attrs, StyleableAttrs.searchViewAttrs, R.attr.searchViewStyle, R.style.VSearchView);
        int left = array.getDimensionPixelOffset(5, 0);
        int right = array.getDimensionPixelOffset(6, 0);
        int top = array.getDimensionPixelOffset(2, 0);
        int bottom = array.getDimensionPixelOffset(3, 0);
        setPadding(left, top, right, bottom);

        setupSearchContent(array);
        setupSearchImage(array);
        setupSearchEditText();
        setupSearchClear(array);
        setupRightButton(array);

        initColors(array);
        searchResultBackground = array.getDrawable(21);
        array.recycle();

        if (isDarkMode()) {
            iconSpacing = 220;
        }
        // Like other ViewGroups, LinearLayout skips onDraw by default; without this call the
        // underlines would never be painted.
        setWillNotDraw(false);
    }

    /**
     * Captures edge positions of the content and the right button from the first completed layout.
     * Later layouts keep these values, so a later resize moves the views but not the line anchors.
     */
    private void updateLineCoordinates() {
        if (!needsLayoutInit) {
            return;
        }
        int layoutDirection = ViewCompat.getLayoutDirection(this);
        boolean isRtl = layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL;

        View contentView = searchContent;
        // In right-to-left layouts a view's start edge is getRight and its end edge is getLeft, so
        // all four anchors are mirrored.
        leftLineStartX = isRtl ? contentView.getRight() : contentView.getLeft();

        View cancelButton = rightButton;
        rightLineEndX = isRtl ? cancelButton.getLeft() : cancelButton.getRight();

        contentStartX = isRtl ? contentView.getLeft() : contentView.getRight();
        rightButtonStartX = isRtl ? cancelButton.getRight() : cancelButton.getLeft();

        // Reset derived line positions
        leftLineEndX = rightLineEndX;
        // With both moving ends at rightLineEndX, the left underline spans from the content start
        // to the button end and the right underline has zero length, which is the collapsed state.
        rightLineStartX = rightLineEndX;

        // The underline sits 3 dp below the content's bottom edge, converted to pixels for this
        // display.
        lineY = searchContent.getBottom() + DisplayUtils.dpToPx(context, 3.0F);

        // Weight 0 is the collapsed value that the expand animator later raises to 1.
        // setLayoutParams requests another layout, which returns early here because the flag is
        // cleared below.
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) searchContent.getLayoutParams();
        contentLayoutParams.weight = 0f;
        searchContent.setLayoutParams(contentLayoutParams);

        needsLayoutInit = false;
    }

    /**
     * Stroke width comes from a dimension resource. Both colors come from the styled attributes,
     * with resource colors as fallback, and onDraw switches the single Paint between them.
     */
    private void initColors(TypedArray a) {
        underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        underlinePaint.setStrokeWidth(context.getResources().getDimensionPixelOffset(R.dimen.common_dimen_dp_5));
        underlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        underlineColor = a.getColor(14, getResources().getColor(R.color.common_title_underline_bg_color_os2_0, null));
        rightButtonLineColor = a.getColor(9, getResources().getColor(R.color.vigour_search_view_right_button_line, null));
    }

    /**
     * Only the two progress animators are checked. Each runs for 500 ms, the longest duration in
     * either set, so together they cover the whole expand or collapse.
     */
    private boolean isAnimating() {
        boolean expanding = expandAnimator != null && expandAnimator.isStarted();
        boolean collapsing = collapseAnimator != null && collapseAnimator.isStarted();
        return expanding || collapsing;
    }

    /**
     * Masks the night bits of uiMode; the result is true only for UI_MODE_NIGHT_YES.
     */
    private boolean isDarkMode() {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * An empty query drops the list's adapter. IMPORTANT_FOR_ACCESSIBILITY_YES is applied on every
     * query change.
     */
    private void onQueryTextChanged(String query) {
        if (searchList != null) {
            if (query.equals("")) {
                clearSearchList();
            }
            if (searchList != null) {
                searchList.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
    }

    /**
     * Restores the collapsed baseline. Each optional view is null-checked, so this works with any
     * subset of toolbar, header, fake view and list present.
     */
    private void resetLayoutAfterCollapse() {
        View view = toolbar;
        if (view != null) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = 0;
        }
        View view2 = headerView;
        if (view2 != null) {
            view2.setY(0f);
        }
        View view3 = fakeView;
        if (view3 != null) {
            view3.setVisibility(INVISIBLE);
        }
        View view4 = searchList;
        if (view4 != null) {
            view4.setVisibility(GONE);
        }
    }

    private void hideSearchList() {
        View view = searchList;
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    private void onExpandEnd() {
    }

    /**
     * Does nothing, including the toolbar offset, when no search list is attached. Otherwise it
     * shows the list with its adapter removed and pulls the toolbar up by its height minus
     * toolbarPadding. Example: a 56 px toolbar with padding 0 gives toolbarOffset 56 and topMargin
     * -56.
     */
    private void showSearchList() {
        View view = searchList;
        if (view != null) {
            view.setVisibility(VISIBLE);
            clearSearchList();
            View view2 = toolbar;
            if (view2 != null) {
                toolbarOffset = view2.getHeight() - toolbarPadding;
                ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = -toolbarOffset;
            }
            View view3 = fakeView;
            if (view3 != null) {
                view3.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Places the header at toolbarOffset * (1 - progress): with offset 56, progress 1 gives 0 and
     * progress 0 gives 56. The collapse animator feeds 1 down to 0, so the header moves down to 56
     * before the end reset sets it to 0.
     */
    private void translateHeader(float progress) {
        View view = headerView;
        if (view != null) {
            view.setY(toolbarOffset * (1f - progress));
        }
    }

    /**
     * Same formula, used by the expand animator and by applySearchState(true): progress 0 to 1
     * moves the header from toolbarOffset up to 0.
     */
    private void translateHeaderOffset(float progress) {
        View view = headerView;
        if (view != null) {
            view.setY(toolbarOffset * (1f - progress));
        }
    }

    /**
     * Re-measures the button after its content changed, pins its layout width to the new natural
     * width and requests layout.
     */
    private void updateRightButtonWidth() {
        this.rightButtonWidth = getRightButtonWidth();
        rightButton.getLayoutParams().width = rightButtonWidth;
        rightButton.requestLayout();
    }

    /**
     * Created with the searchViewEditStyle theme attribute and limited to 255 characters on a
     * single line; the click, long-click and text listeners shared with the rest of this view are
     * attached.
     */
    private void setupSearchEditText() {
        searchEditText = new EditText(context, null, R.attr.searchViewEditStyle);
        searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnClickListener(clickListener);
        searchEditText.setMaxLines(1);
        searchEditText.setOnLongClickListener(longClickListener);
        searchEditText.setHintTextColor(getResources().getColor(R.color.common_text_hint, null));

        // Width 0 with weight 1 makes the field take whatever space the icon and clear button
        // leave.
        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        editTextParams.weight = 1.0f;
        editTextParams.gravity = Gravity.CENTER_VERTICAL;
        searchContent.addView(searchEditText, editTextParams);
    }

    /**
     * Reverses hideKeyboard: the field becomes focusable again and takes focus, and then the soft
     * keyboard is requested for it.
     */
    private void showKeyboard() {
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        InputMethodManager inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager.class);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(searchEditText, 0);
        }
    }

    /**
     * The clear button is hidden directly because closeSearch cleared the text with updatingText
     * set, so the TextWatcher did not hide it. The seven cached animators play together, and
     * building the collapse progress animator also dismisses the keyboard.
     */
    private void animateCollapse() {
        if (clearButton.getVisibility() == VISIBLE) {
            clearButton.setVisibility(GONE);
        }
        if (collapseAnimatorSet == null) {
            collapseAnimatorSet = new AnimatorSet();
        }
        AnimatorSet animatorSet = collapseAnimatorSet;
        Animator[] animatorArr = new Animator[7];
        animatorArr[0] = buildScaleAnimator(false);
        animatorArr[1] = buildFakeViewFadeAnimator(false);
        animatorArr[2] = buildSearchSlideAnimator(false);
        animatorArr[3] = buildRightButtonFadeAnimator(false);
        animatorArr[4] = buildRightLineAnimator(false);
        animatorArr[5] = buildFadeAnimator(false);
        animatorArr[6] = buildExpandAnimator(false);
        animatorSet.playTogether(animatorArr);
        collapseAnimatorSet.start();
    }

    /**
     * This and the static accessors and dispatchers below let the anonymous listeners read and
     * write fields and call private methods through an explicit VSearchView argument.
     */
    static boolean isUpdatingText(VSearchView vSearchView) {
        return vSearchView.updatingText;
    }

    /**
     * Snapshots the button width and the current content width before starting, so each frame's
     * width in applyContentWidth is measured from where the expansion began. Example: a 600 px
     * content and a 100 px button give widths from 600 down to 500.
     */
    private void animateExpand() {
        this.rightButtonWidthDelta = this.rightButtonWidth;
        this.contentFullWidth = this.searchContent.getWidth();
        if (expandAnimatorSet == null) {
            expandAnimatorSet = new AnimatorSet();
        }
        AnimatorSet animatorSet = expandAnimatorSet;
        Animator[] animatorArr = new Animator[7];
        animatorArr[0] = buildScaleAnimator(true);
        animatorArr[1] = buildFakeViewFadeAnimator(true);
        animatorArr[2] = buildSearchSlideAnimator(true);
        animatorArr[3] = buildRightButtonFadeAnimator(true);
        animatorArr[4] = buildRightLineAnimator(true);
        animatorArr[5] = buildFadeAnimator(true);
        animatorArr[6] = buildExpandAnimator(true);
        animatorSet.playTogether(animatorArr);
        expandAnimatorSet.start();
    }

    static FakeView getFakeView(VSearchView vSearchView) {
        return vSearchView.fakeView;
    }

    /**
     * Used when switchWithAnimator is false: it sets the final value of every property the
     * animated transitions change, all at once.
     */
    private void applySearchState(boolean expand) {
        if (expand) {
            showKeyboard();

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchContent.getLayoutParams();
            layoutParams.weight = 1.0f;

            // Example: a 600 px content and a 100 px button leave the content at 600 - 100 = 500
            // px, the width the animation would end on.
            rightButtonWidthDelta = rightButtonWidth;
            contentFullWidth = searchContent.getWidth();
            rightButton.setAlpha(1f);
            layoutParams.width = contentFullWidth - rightButtonWidthDelta;
            searchContent.setLayoutParams(layoutParams);

            leftLineEndX = contentStartX;
            rightLineStartX = rightButtonStartX;
            invalidate();

            showSearchList();
            View fakeViewLocal = fakeView;
            if (fakeViewLocal != null) {
                fakeViewLocal.setVisibility(INVISIBLE);
            }

            translateHeaderOffset(1f);
            onExpandEnd();
        } else {
            hideKeyboard();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchContent.getLayoutParams();
            layoutParams.weight = 0.0f;

            // Inverse of the expand width: a 500 px content with a 100 px delta goes back to 600
            // px. The delta is whatever the last expand stored.
            contentFullWidth = searchContent.getWidth() + rightButtonWidthDelta;
            rightButton.setAlpha(0f);
            layoutParams.width = contentFullWidth;
            searchContent.setLayoutParams(layoutParams);

            if (clearButton.getVisibility() == VISIBLE) {
                clearButton.setVisibility(GONE);
            }

            rightLineStartX = rightLineEndX;
            leftLineEndX = rightLineEndX;
            invalidate();

            // translateHeader(0) first places the header at toolbarOffset, then
            // resetLayoutAfterCollapse sets it to 0 and hides the list and the fake view, so the
            // final header Y is 0.
            hideSearchList();
            translateHeader(0f);

            resetLayoutAfterCollapse();
        }
    }

    static Button getRightButton(VSearchView vSearchView) {
        return vSearchView.rightButton;
    }

    /**
     * Width is contentFullWidth minus the button width scaled by progress, truncated to int; for
     * example, 600 and 100 at progress 0.25 give 575. Every call sets the layout params again,
     * which requests a layout on each animation frame.
     */
    private void applyContentWidth(float progress) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.searchContent.getLayoutParams();
        layoutParams.width = (int) (this.contentFullWidth - (this.rightButtonWidthDelta * progress));
        this.searchContent.setLayoutParams(layoutParams);
    }

    static View.OnClickListener getRightClickListener(VSearchView vSearchView) {
        return vSearchView.rightButtonClickListener;
    }

    static float getRightLineEndX(VSearchView vSearchView) {
        return vSearchView.rightLineEndX;
    }

    static float getRightButtonStartX(VSearchView vSearchView) {
        return vSearchView.rightButtonStartX;
    }

    static boolean isSearchActive(VSearchView vSearchView) {
        return vSearchView.searchActive;
    }

    /**
     * Measuring with UNSPECIFIED specs in both directions gives the button's natural size from its
     * text, typeface and background. Default WRAP_CONTENT params are attached first when the
     * button has none, as is the case before it is added to this view.
     */
    private int getRightButtonWidth() {
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) rightButton.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        rightButton.setLayoutParams(layoutParams);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rightButton.measure(widthSpec, heightSpec);
        return rightButton.getMeasuredWidth();
    }

    static ImageView getClearButton(VSearchView vSearchView) {
        return vSearchView.clearButton;
    }

    static SearchContentLayout getSearchContent(VSearchView vSearchView) {
        return vSearchView.searchContent;
    }

    static float getContentStartX(VSearchView vSearchView) {
        return vSearchView.contentStartX;
    }

    static EditText getSearchEditText(VSearchView vSearchView) {
        return vSearchView.searchEditText;
    }

    static VSearchView.SearchListener getSearchListener(VSearchView vSearchView) {
        return null;
    }

    static void setRightLineStartX(VSearchView vSearchView, float newStartX) {
        vSearchView.rightLineStartX = newStartX;
    }

    static void setLeftLineEndX(VSearchView vSearchView, float newEndX) {
        vSearchView.leftLineEndX = newEndX;
    }

    static boolean checkAnimating(VSearchView vSearchView) {
        return vSearchView.isAnimating();
    }

    static void dispatchQueryChanged(VSearchView vSearchView, String text) {
        vSearchView.onQueryTextChanged(text);
    }

    static void dispatchResetLayout(VSearchView vSearchView) {
        vSearchView.resetLayoutAfterCollapse();
    }

    static void dispatchHideList(VSearchView vSearchView) {
        vSearchView.hideSearchList();
    }

    static void dispatchExpandEnd(VSearchView vSearchView) {
        vSearchView.onExpandEnd();
    }

    /**
     * The button starts fully transparent and becomes visible only through the fade animator or
     * applySearchState. Its width is measured after the typeface and text are set, so the fixed
     * width fits them; the start margin comes from the attributes.
     */
    private void setupRightButton(TypedArray a) {
        rightButton = new Button(context, null, R.attr.searchViewRightButtonStyle);
        rightButton.setTypeface(TypefaceUtils.getTypeface(70, true));
        rightButton.setText(R.string.cancel);
        rightButtonWidth = getRightButtonWidth();
        rightButton.setOnClickListener(clickListener);
        rightButton.setAlpha(0f);
        rightButton.setTextColor(getResources().getColor(R.color.vigour_search_view_right_button_line));

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(rightButtonWidth, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        buttonParams.setMargins(a.getDimensionPixelOffset(10, 0), 0, 0, 0);
        addView(rightButton, buttonParams);
    }

    /**
     * Hidden until the TextWatcher sees text. It carries a content description for accessibility,
     * and it is added after the text field, so it sits at the end of the content row.
     */
    private void setupSearchClear(TypedArray a) {
        clearButton = new ImageView(context);
        clearButton.setImageDrawable(a.getDrawable(7));
        clearButton.setOnClickListener(clickListener);
        clearButton.setVisibility(GONE);
        clearButton.setContentDescription(context.getString(R.string.common_talkback_click_to_clear_text));
        AccessibilityUtils.setAccessibilityClassName(clearButton, "");
        LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clearParams.gravity = Gravity.CENTER_VERTICAL;
        searchContent.addView(clearButton, clearParams);
    }

    /**
     * Width is MATCH_PARENT with weight 1 until the first layout, when updateLineCoordinates drops
     * the weight to 0; the minimum height comes from the attributes.
     */
    private void setupSearchContent(TypedArray a) {
        searchContent = new SearchContentLayout(context);
        searchContent.setMinimumHeight(a.getDimensionPixelOffset(15, 0));
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.weight = 1.0f;
        contentParams.gravity = Gravity.CENTER_VERTICAL;
        addView(searchContent, contentParams);
    }

    /**
     * First child of the content row; the end margin from the attributes separates it from the
     * text field.
     */
    private void setupSearchImage(TypedArray a) {
        searchIcon = new ImageView(context);
        searchIcon.setImageDrawable(a.getDrawable(18));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.setMarginEnd(a.getDimensionPixelOffset(19, 0));
        searchContent.addView(searchIcon, iconParams);
    }

    static void dispatchShowList(VSearchView vSearchView) {
        vSearchView.showSearchList();
    }

    static void dispatchTranslateHeader(VSearchView vSearchView, float progress) {
        vSearchView.translateHeader(progress);
    }

    static void dispatchTranslateHeaderOffset(VSearchView vSearchView, float progress) {
        vSearchView.translateHeaderOffset(progress);
    }

    static void dispatchShowKeyboard(VSearchView vSearchView) {
        vSearchView.showKeyboard();
    }

    static void dispatchSearchWidth(VSearchView vSearchView, float progress) {
        vSearchView.applyContentWidth(progress);
    }

    /**
     * Sets updatingText around setText so the TextWatcher returns early: this clear changes no
     * clear-button visibility and dispatches no query.
     */
    private void clearSearchText() {
        updatingText = true;
        searchEditText.setText("");
        updatingText = false;
    }

    /**
     * A RecyclerView or ListView loses its adapter; any other view type, or null, is left
     * untouched.
     */
    private void clearSearchList() {
        View view = searchList;
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).setAdapter(null);
        }
        if (view instanceof ListView) {
            ((ListView) view).setAdapter(null);
        }
    }

    /**
     * Ignored when search is already closed or either progress animator is running. searchActive
     * turns false immediately, and the text is cleared before the collapse starts.
     */
    public void closeSearch() {
        if (!searchActive || isAnimating()) {
            return;
        }
        searchActive = false;
        clearSearchText();
        if (switchWithAnimator) {
            animateCollapse();
        } else {
            applySearchState(false);
        }
    }

    /**
     * Ignored when search is already open or a transition is running; otherwise it marks search
     * active and expands, with or without animation.
     */
    public void openSearch() {
        if (searchActive || isAnimating()) {
            return;
        }
        searchActive = true;
        if (switchWithAnimator) {
            animateExpand();
        } else {
            applySearchState(true);
        }
    }

    public String getSearchText() {
        return searchEditText.getText().toString();
    }

    public void setSearchListener(final VSearchView.SearchListener searchListener) {
    }

    /**
     * Draws the left underline in underlineColor and then the right one in rightButtonLineColor.
     * In the collapsed state the right line's two ends are at the same x.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DisplayUtils.setCanvasNightMode(canvas, 0);
        underlinePaint.setColor(underlineColor);
        canvas.drawLine(leftLineStartX, lineY, leftLineEndX, lineY, underlinePaint);
        underlinePaint.setColor(rightButtonLineColor);
        canvas.drawLine(rightLineStartX, lineY, rightLineEndX, lineY, underlinePaint);
    }

    /**
     * The anchors are read after super.onLayout, so the children already have their final bounds.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateLineCoordinates();
    }

    public void setClearIcon(Drawable drawable) {
        clearButton.setImageDrawable(drawable);
    }

    /**
     * Passes the enabled state to the text field and the content row as well as to this view.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        searchEditText.setEnabled(enabled);
        searchContent.setEnabled(enabled);
    }

    /**
     * A new background can change the button's natural width, so the button is re-measured.
     */
    public void setRightButtonBackground(Drawable drawable) {
        rightButton.setBackground(drawable);
        updateRightButtonWidth();
    }

    public void setRightButtonOnClickListener(View.OnClickListener onClickListener) {
        rightButtonClickListener = onClickListener;
    }

    /**
     * New text changes the measured width, so the button is re-measured and its layout width
     * updated.
     */
    public void setRightButtonText(String text) {
        rightButton.setText(text);
        updateRightButtonWidth();
    }

    public void setRightButtonTextColor(int color) {
        rightButton.setTextColor(color);
    }

    public void setSearchContentBackground(Drawable drawable) {
        searchContent.setBackground(drawable);
    }

    public void setSearchHint(String hint) {
        searchEditText.setHint(hint);
    }

    public void setSearchHintTextColor(int color) {
        searchEditText.setHintTextColor(color);
    }

    public void setSearchIcon(Drawable drawable) {
        searchIcon.setImageDrawable(drawable);
    }

    public void setSearchInputType(int inputType) {
        searchEditText.setInputType(inputType);
    }

    /**
     * Only stored here. The search transitions show and hide the list and clear its adapter, and
     * all of those steps are skipped while it is null.
     */
    public void setSearchList(View view) {
        searchList = view;
    }

    public void setSearchResultBackground(Drawable drawable) {
        searchResultBackground = drawable;
    }

    /**
     * The cursor goes to the end of the new text, or to 0 when the text is null or empty. The
     * TextWatcher runs just as it does for typed input.
     */
    public void setSearchText(String text) {
        searchEditText.setText(text);
        searchEditText.setSelection(TextUtils.isEmpty(text) ? 0 : searchEditText.length());
    }

    public void setSearchTextColor(int color) {
        searchEditText.setTextColor(color);
    }

    /**
     * Read at each openSearch and closeSearch, so changing it between them switches the next
     * transition between animated and immediate.
     */
    public void setSwitchWithAnimator(boolean animated) {
        switchWithAnimator = animated;
    }

    public void setRightButtonTextColor(ColorStateList colorStateList) {
        rightButton.setTextColor(colorStateList);
    }

    public interface SearchListener {
    }

    /**
     * Plain LinearLayout subclass that holds the icon, the text field and the clear button.
     */
    private static class SearchContentLayout extends LinearLayout {
        SearchContentLayout(Context context) {
            super(context);
        }
    }
}
