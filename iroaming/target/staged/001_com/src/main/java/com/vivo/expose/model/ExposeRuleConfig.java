package com.vivo.expose.model;

/**
 * Builder-style rule: each setter returns this so calls can be chained.
 */
public class ExposeRuleConfig implements ExposeRule {

    /**
     * 可见比例阈值，默认为50
     */
    private int visiblePercent = 50;

    /**
     * 是否只曝光一次
     */
    private boolean once = false;

    @Override
    public int getVisiblePercent() {
        return visiblePercent;
    }

    @Override
    public boolean isOnce() {
        return once;
    }

    /**
     * One-way: nothing here sets once back to false.
     */
    public ExposeRuleConfig enableOnce() {
        once = true;
        return this;
    }

    /**
     * Not range-checked; 50 means 50% visible.
     */
    public ExposeRuleConfig setVisiblePercent(final int visiblePercent) {
        this.visiblePercent = visiblePercent;
        return this;
    }
}
