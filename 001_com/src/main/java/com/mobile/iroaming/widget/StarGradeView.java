/*
 * Shows five star images and keeps an integer rating chosen by tapping, 0 meaning none. Each tap,
 * and each setStarValue call, stores the value, repaints the stars through updateStars and then
 * tells the registered listener, so view and listener see the same value. The constructor inflates
 * one of two layouts, binds the five stars by id, gives each an accessibility description and
 * routes every star's clicks to onClick.
 */
package com.mobile.iroaming.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.iroaming.R;

import app.util.AccessibilityUtils;
import app.util.ScreenLayoutUtil;
import app.util.SystemUtils2;

/**
 * 用于评分为5颗星的ui
 *
 */
public class StarGradeView extends LinearLayout implements View.OnClickListener {

    /**
     * Called after the stars are repainted, both for taps and for programmatic setStarValue calls.
     */
    public interface StarValueChangeListener{
        void onStarValueChanged(int starValue);
    }

    private StarValueChangeListener valueChangeListener;

    private ImageView star1View,star2View,star3View,star4View,star5View;
    /**
     * Starts at 0, which shows all stars unselected.
     */
    private int starValue = 0; // 星星数

    public StarGradeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Value n selects the first n stars and leaves the rest normal, e.g. 3 gives three selected
     * and two normal; 0, negatives and values above 5 all fall to the default branch and show no
     * star selected.
     */
    private void updateStars(){
        switch (starValue){
            case 1:
                star1View.setImageResource(R.drawable.ic_star_selected);
                star2View.setImageResource(R.drawable.ic_star_normal);
                star3View.setImageResource(R.drawable.ic_star_normal);
                star4View.setImageResource(R.drawable.ic_star_normal);
                star5View.setImageResource(R.drawable.ic_star_normal);
                break;
            case 2:
                star1View.setImageResource(R.drawable.ic_star_selected);
                star2View.setImageResource(R.drawable.ic_star_selected);
                star3View.setImageResource(R.drawable.ic_star_normal);
                star4View.setImageResource(R.drawable.ic_star_normal);
                star5View.setImageResource(R.drawable.ic_star_normal);
                break;
            case 3:
                star1View.setImageResource(R.drawable.ic_star_selected);
                star2View.setImageResource(R.drawable.ic_star_selected);
                star3View.setImageResource(R.drawable.ic_star_selected);
                star4View.setImageResource(R.drawable.ic_star_normal);
                star5View.setImageResource(R.drawable.ic_star_normal);
                break;
            case 4:
                star1View.setImageResource(R.drawable.ic_star_selected);
                star2View.setImageResource(R.drawable.ic_star_selected);
                star3View.setImageResource(R.drawable.ic_star_selected);
                star4View.setImageResource(R.drawable.ic_star_selected);
                star5View.setImageResource(R.drawable.ic_star_normal);
                break;
            case 5:
                star1View.setImageResource(R.drawable.ic_star_selected);
                star2View.setImageResource(R.drawable.ic_star_selected);
                star3View.setImageResource(R.drawable.ic_star_selected);
                star4View.setImageResource(R.drawable.ic_star_selected);
                star5View.setImageResource(R.drawable.ic_star_selected);
                break;
            default:
                star1View.setImageResource(R.drawable.ic_star_normal);
                star2View.setImageResource(R.drawable.ic_star_normal);
                star3View.setImageResource(R.drawable.ic_star_normal);
                star4View.setImageResource(R.drawable.ic_star_normal);
                star5View.setImageResource(R.drawable.ic_star_normal);
        }
    }

    /**
     * Returns the last stored value, 0 until a star is tapped or setStarValue is called.
     */
    public int getStarValue() {
        return starValue;
    }

    public StarValueChangeListener getStarValueChangeListener() {
        return valueChangeListener;
    }

    @Override
    public void onClick(View v) {
        // Each star id maps to its position; a click from any other view changes nothing and fires
        // no callback.
        switch (v.getId()){
            case R.id.purchase_star1:
                starValue = 1;
                // Repaint before notifying so the listener sees the stars already updated.
                updateStars();
                if (valueChangeListener != null){
                    valueChangeListener.onStarValueChanged(starValue);
                }
                break;
            case R.id.purchase_star2:
                starValue = 2;
                updateStars();
                if (valueChangeListener != null){
                    valueChangeListener.onStarValueChanged(starValue);
                }
                break;
            case R.id.purchase_star3:
                starValue = 3;
                updateStars();
                if (valueChangeListener != null){
                    valueChangeListener.onStarValueChanged(starValue);
                }
                break;
            case R.id.purchase_star4:
                starValue = 4;
                updateStars();
                if (valueChangeListener != null){
                    valueChangeListener.onStarValueChanged(starValue);
                }
                break;
            case R.id.purchase_star5:
                starValue = 5;
                updateStars();
                if (valueChangeListener != null){
                    valueChangeListener.onStarValueChanged(starValue);
                }
                break;

        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        star1View.setEnabled(enabled);
        star2View.setEnabled(enabled);
        star3View.setEnabled(enabled);
        star4View.setEnabled(enabled);
        star5View.setEnabled(enabled);
    }

    public void setStarValue(int starValue) {
        // No range check: a value like 7 is stored and returned by getStarValue, while updateStars
        // shows it as no stars.
        this.starValue = starValue;
        updateStars();
        // The listener fires even when the value is unchanged and for programmatic changes too, so
        // a listener that calls setStarValue would recurse.
        if (valueChangeListener != null){
            valueChangeListener.onStarValueChanged(this.starValue);
        }
    }

    /**
     * Passing null stops notifications; only one listener is kept, so a new one replaces the old.
     */
    public void setStarValueChangeListener(StarValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    public StarGradeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // The alternative layout is used only when the context is an Activity and getMaxEmsLevel
        // returns 0; any other context uses star_grade.
        if (context instanceof Activity && ScreenLayoutUtil.getMaxEmsLevel((Activity) context) == 0) {
            inflate(context, R.layout.star_grade_for_small_screen, this);
        } else {
            inflate(context, R.layout.star_grade, this);
        }
        // Both layouts must contain all five ids as ImageViews, or the cast or the later calls on
        // a null view fail.
        star1View = (ImageView) findViewById(R.id.purchase_star1);
        star2View = (ImageView) findViewById(R.id.purchase_star2);
        star3View = (ImageView) findViewById(R.id.purchase_star3);
        star4View = (ImageView) findViewById(R.id.purchase_star4);
        star5View = (ImageView) findViewById(R.id.purchase_star5);
        SystemUtils2.unsetNightMode(star1View);
        SystemUtils2.unsetNightMode(star2View);
        SystemUtils2.unsetNightMode(star3View);
        SystemUtils2.unsetNightMode(star4View);
        SystemUtils2.unsetNightMode(star5View);

        // Each star gets its own spoken description of the score it sets.
        star1View.setContentDescription(context.getString(R.string.common_talkback_click_to_score_one));
        star2View.setContentDescription(context.getString(R.string.common_talkback_click_to_score_two));
        star3View.setContentDescription(context.getString(R.string.common_talkback_click_to_score_three));
        star4View.setContentDescription(context.getString(R.string.common_talkback_click_to_score_four));
        star5View.setContentDescription(context.getString(R.string.common_talkback_click_to_score_five));
        AccessibilityUtils.resetAccessibilityDelegate(star1View);
        AccessibilityUtils.resetAccessibilityDelegate(star2View);
        AccessibilityUtils.resetAccessibilityDelegate(star3View);
        AccessibilityUtils.resetAccessibilityDelegate(star4View);
        AccessibilityUtils.resetAccessibilityDelegate(star5View);
        
        // Registering this view as the listener is what sends taps to onClick; it happens last,
        // after all stars are bound.
        star1View.setOnClickListener(this);
        star2View.setOnClickListener(this);
        star3View.setOnClickListener(this);
        star4View.setOnClickListener(this);
        star5View.setOnClickListener(this);

    }
}
