package com.vivo.expose.model;

//曝光的规则
public interface ExposeRule {

    /**
     * 可见的比例
     * @return 可见比例，50表示50%
     */
    int getVisiblePercent();

    /**
     * 是否只曝光一次
     * @return true表示只曝光一次
     */
    boolean isOnce();
}
