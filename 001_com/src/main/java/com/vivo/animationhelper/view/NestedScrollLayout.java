/*
 * Wraps a single scrolling child so that it can be pulled past its edges and spring back, by
 * translating the child along the layout's orientation. Drag that the child cannot use arrives
 * through the nested-scrolling callbacks and becomes a damped stretch in moveDistance.
 * setMoveDistance checks that stretch against the per-edge flags and a third-of-screen limit
 * before applying it as translation. A nested pre-fling starts an OverScroller that computeScroll
 * replays frame by frame; when the child can no longer scroll that way, a bounce animation nudges
 * the stretch and then hands over to a reset animation back to zero. dispatchTouchEvent cancels
 * this on each new touch, decides whether the outer parent may intercept, and starts the reset on
 * release; onFinishInflate must run before layout, since it finds the child, creates the scroller
 * and sets the limits.
 */
package com.vivo.animationhelper.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import effect.SpringEffectHelper;
import interpolator.ReboundInterpolator;
import util.EffectLogger;
import util.TlsRecordLayer;

/**
 * 支持弹簧效果的main layout，扩展自LinearLayout
 * <p>
 * 依赖spring api
 */
public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {

    /**
     * Tag passed to every EffectLogger call in this class.
     */
    private final String logTag = NestedScrollLayout.class.getSimpleName();

    /**
     * 下方向
     */
    private final int directionBottom = 0;

    /**
     * 上方向
     */
    private final int directionTop = 1;

    /**
     * 右方向
     */
    private final int directionRight = 2;

    /**
     * 左方向
     */
    private final int directionLeft = 3;

    /**
     * 垂直方向拉动最大值
     */
    private final int verticalMaxDistance = 160;

    /**
     * 水平方向拉动最大值
     */
    private final int horizontalMaxDistance = 120;

    /**
     * 拉动阻尼
     */
    private final float scrollDamping = -0.5f;

    /**
     * 回弹动画时长
     */
    private final int returnDuration = 300;

    /**
     * 回弹的最小动画时长
     */
    private int minAnimDuration = 65;

    /**
     * 插值器
     */
    private static final Interpolator scrollInterpolator;

    /**
     * 为OverScroller设置插值器
     */
    static {
        // Quintic ease-out used only for the OverScroller built for a RecyclerView child: with t
        // shifted down by one it returns t^5 + 1, so 0 maps to 0, 1 to 1 and 0.5 to 0.96875, which
        // puts almost all of the motion at the start.
        scrollInterpolator = new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                t -= 1.0f;
                return t * t * t * t * t + 1;
            }
        };
    }

    /**
     * Records the accepted nested-scroll axes; it is filled in onNestedScrollAccepted and cleared
     * in onStopNestedScroll.
     */
    private final NestedScrollingParentHelper parentHelper;

    /**
     * Created once in initScroller and reused afterwards; it is null until onFinishInflate runs,
     * which is why the stop and compute paths check it.
     */
    private OverScroller scroller;

    /**
     * 回弹动画
     */
    private ValueAnimator resetAnimator = null;

    /**
     * 橡皮筋动画
     */
    private ValueAnimator bounceAnimator = null;

    /**
     * 布局内的内容。一个recycle view或scroll view
     */
    private View contentView;

    /**
     * 布局被拉动的距离
     */
    private float moveDistance;

    /**
     * 是否正在overScroll
     */
    private boolean isOverScrolling = false;

    /**
     * 顶部是否允许overScroll
     */
    private boolean topOverScrollEnabled = true;

    /**
     * 底部是否允许overScroll
     */
    private boolean bottomOverScrollEnabled = true;

    /**
     * 左边是否允许overScroll
     */
    private boolean leftOverScrollEnabled = true;

    /**
     * 右部是否允许overScroll
     */
    private boolean rightOverScrollEnabled = true;

    /**
     * ACTION_DOWN事件X坐标
     */
    private float downX = 0f;

    /**
     * ACTION_DOWN事件Y坐标
     */
    private float downY = 0f;

    /**
     * 手势锁定后，不再改变父布局的拦截状态
     */
    private boolean isGestureLocked = false;

    /**
     * ACTION_MOVE事件的次数，两次以上可以锁定手势
     */
    private int moveCount = 0;

    /**
     * 垂直方向最大偏移量
     */
    private int verticalOffsetLimit;

    /**
     * 水平方向最大偏移量
     */
    private int horizontalOffsetLimit;

    /**
     * 上次滑动事件垂直坐标
     */
    private int lastScrollY;

    /**
     * 上次滑动事件水平坐标
     */
    private int lastScrollX;

    /**
     * 垂直方向偏移基数
     */
    private int verticalOffsetBase;

    /**
     * 水平方向偏移基数
     */
    private int horizontalOffsetBase;

    /**
     * 是否响应事件
     */
    private boolean touchEnabled = true;

    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        EffectLogger.info(logTag, "AnimationHelper version code : 1.0.0.4");
        // The helper is bound to this view and built before any nested-scroll callback can reach
        // it.
        parentHelper = new NestedScrollingParentHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * 取消所有的动画效果，恢复初始位置
     */
    private void stopScroller() {
        // Stopping the scroller also ends the fling replay, because computeScroll only acts while
        // the scroller is unfinished.
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    /**
     * 取消所有的动画
     */
    private void cancelAnimators() {
        // Either animator may still be null before its first use; cancelAnimator handles that
        // case.
        cancelAnimator(resetAnimator);
        cancelAnimator(bounceAnimator);
    }

    /**
     * 取消指定的动画
     *
     * @param animator 指定的动画
     */
    private void cancelAnimator(ValueAnimator animator) {
        // Only running animators are cancelled, so a null or idle one is ignored; cancel() also
        // fires the end callback, which the bounce listener tells apart with its cancelled flag.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * 启动橡皮筋动画
     *
     * @param orientation 滑动方向
     * @param originOffset 原始偏移量
     */
    private void startBounceAnimation(final int orientation, float originOffset) {
        // Any earlier fling replay or animation is stopped first, so that only the new bounce
        // changes moveDistance.
        stopScroller();
        cancelAnimators();
        // The offset is capped at 160 for top and 120 for left, and floored at -160 for bottom and
        // -120 for right; values of the other sign pass unchanged, so a bottom offset of -300
        // becomes -160.
        if (getOrientation() == VERTICAL) {
            if (orientation == directionTop) {
                originOffset = Math.min(verticalMaxDistance, originOffset);
            } else {
                originOffset = Math.max(-verticalMaxDistance, originOffset);
            }
        } else if (getOrientation() == HORIZONTAL) {
            if (orientation == directionLeft) {
                originOffset = Math.min(horizontalMaxDistance, originOffset);
            } else {
                originOffset = Math.max(-horizontalMaxDistance, originOffset);
            }
        }

        // 估算滚动的距离，也就是最终的距离
        int estimateScrollDistance;
        // 估算触发回弹时的距离，也就是开始的距离
        int startDistance;

        // The scroller's remaining travel, its final position minus its current one, sets the
        // duration; a fling still expected to cover 1000 more pixels gives an estimateOverDistance
        // of 1000.
        if (getOrientation() == VERTICAL) {
            estimateScrollDistance = scroller.getFinalY();
            startDistance = scroller.getCurrY();
        } else {
            estimateScrollDistance = scroller.getFinalX();
            startDistance = scroller.getCurrX();
        }
        // 估算回弹距离
        int estimateOverDistance = estimateScrollDistance - startDistance;
        // The animator and its listeners are made on first use; later calls only give it new start
        // and end values.
        if (bounceAnimator == null) {
            bounceAnimator = ValueAnimator.ofFloat(originOffset, 0);
            bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Each frame adds value * 0.5 * scrollDamping, that is -0.25 * value, to
                    // moveDistance; for an offset of -40 the first frame raises the stretch by 10,
                    // and later steps shrink as value runs to 0, so the total depends on the frame
                    // count.
                    float delta = value * 0.5f;
                    applyScrollDelta(delta);
                }
            });
            bounceAnimator.setInterpolator(new LinearInterpolator());
            bounceAnimator.addListener(new AnimatorListenerAdapter() {
                // Kept per listener and cleared on each start, because cancel() also ends the
                // animation and a cancelled bounce must not start the reset.
                boolean cancelled = false;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!cancelled) {
                        startResetAnimation(moveDistance);
                    }
                    // Runs after both a normal end and a cancel, so the nested-scroll axes are
                    // cleared and computeScroll may call overScroll again in either case.
                    onStopNestedScroll(null);
                    isOverScrolling = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    cancelled = false;
                }
            });
        } else {
            bounceAnimator.setFloatValues(originOffset, 0);
        }
        long animDuration = calculateDuration(estimateOverDistance);
        bounceAnimator.setDuration(animDuration);
        bounceAnimator.start();
    }

    /**
     * 开始自动回弹的动画效果
     *
     * @param nowOffset 当前偏移量
     */
    private void startResetAnimation(float nowOffset) {
        // A zero offset needs no return; a reset that is already running is left alone, so later
        // calls do not restart it from a new value.
        if (nowOffset == 0) {
            return;
        }
        if (resetAnimator != null && resetAnimator.isRunning()) {
            return;
        }

        // Built once with the 300 ms returnDuration and ReboundInterpolator; later calls only
        // change the start value. Each frame writes the animated value straight to
        // setMoveDistance, so a value it refuses leaves the previous stretch in place.
        if (resetAnimator == null) {
            resetAnimator = ValueAnimator.ofFloat(nowOffset, 0);
            resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setMoveDistance(value);
                }
            });
            resetAnimator.setInterpolator(new ReboundInterpolator());
            resetAnimator.setDuration(returnDuration);
        } else {
            resetAnimator.setFloatValues(nowOffset, 0);
        }
        resetAnimator.start();
    }

    /**
     * 获取回弹的动画时间
     *
     * @param estimateOverDistance 触发回弹时的预估距离
     * @return 连续滑动的动画时间
     */
    private long calculateDuration(int estimateOverDistance) {
        float duration;
        float s;
        // The remaining distance as a fraction of the screen side is scaled by 2000 and raised to
        // the power 0.44, with 65 as the floor; dividing the int by the float size gives float
        // division. On a 2000-pixel-high screen, 2000 pixels gives 2000^0.44, about 28, so 65 is
        // used; only beyond roughly 6.6 screens does the result pass the floor.
        if (getOrientation() == VERTICAL) {
            //屏幕高度
            s = TlsRecordLayer.getScreenHeight(getContext());

            duration = Math.abs(estimateOverDistance / s) * 2000;
        } else {
            //屏幕宽度
            s = TlsRecordLayer.getScreenWidth(getContext());
            duration = Math.abs(estimateOverDistance / s) * 2000;
        }

        return Math.max(minAnimDuration, (long) Math.pow(duration, 0.44));
    }

    /**
     * 查找第一个child，作为内容
     */
    private void findContentView() {
        // Only the first child is used as content, and having no child is an error; a RecyclerView
        // child is passed to SpringEffectHelper with the flag true.
        contentView = getChildAt(0);
        if (contentView == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
        if (contentView instanceof RecyclerView) {
            //开启弹簧效果
            SpringEffectHelper.enableSpringEffect(getContext(), contentView, true);
        }
    }

    /**
     * 设置Scroller
     */
    private void initScroller() {
        // Runs once. A RecyclerView child gets the quintic interpolator above and its scroller is
        // handed to SpringEffectHelper; any other child gets a default OverScroller.
        if (scroller != null) {
            return;
        }
        if (contentView instanceof RecyclerView) {
            scroller = new OverScroller(getContext(), scrollInterpolator);
            SpringEffectHelper.applySpringEffect(scroller);
        } else {
            scroller = new OverScroller(getContext());
        }
    }

    /**
     * 子View抛出一个fling事件到父布局，以速度单位，沿y坐标轴方向
     *
     * @param velocityX x坐标轴方向速度
     * @param velocityY y坐标轴方向速度
     */

    private void fling(float velocityX, float velocityY) {
        // The fling starts from 0 on the layout's axis with no bounds, so lastScrollY or
        // lastScrollX is zeroed to make the first computeScroll delta the distance from the start;
        // invalidate schedules that first computeScroll.
        if (getOrientation() == VERTICAL) {
            lastScrollY = 0;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            scroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    /**
     * 实现自定义的消耗滚动效果
     *
     * @param dx 沿x坐标轴方向触摸滚动
     * @param dy 沿y坐标轴方向触摸滚动
     * @param consumed 父布局实现自定义消耗滚动
     */
    private void consumePreScroll(int dx, int dy, int[] consumed) {
        // Gives back stretch before the child scrolls: a drag that runs against the current
        // stretch is absorbed, up to the stretch size. With moveDistance 30 and dy 50, 30 is
        // consumed and the stretch drops to 0, leaving 20 for the child; with dy 10, all 10 is
        // consumed and the stretch becomes 20. Drags in the same direction as the stretch are left
        // to the child.
        if (getOrientation() == VERTICAL) {
            if (dy > 0 && moveDistance > 0) {
                if (dy > moveDistance) {
                    consumed[1] += moveDistance;
                    setMoveDistance(0);
                } else {
                    consumed[1] += dy;
                    setMoveDistance(moveDistance - dy);
                }
            }
            if (dy < 0 && moveDistance < 0) {
                if (dy < moveDistance) {
                    consumed[1] += moveDistance;
                    setMoveDistance(0);
                } else {
                    consumed[1] += dy;
                    setMoveDistance(moveDistance - dy);
                }
            }
        } else {
            if (dx > 0 && moveDistance > 0) {
                if (dx > moveDistance) {
                    consumed[0] += moveDistance;
                    setMoveDistance(0);
                } else {
                    consumed[0] += dx;
                    setMoveDistance(moveDistance - dx);
                }
            }
            if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) {
                    consumed[0] += moveDistance;
                    setMoveDistance(0);
                } else {
                    consumed[0] += dx;
                    setMoveDistance(moveDistance - dx);
                }
            }
        }
    }

    /**
     * 实现自定义的拖动效果
     *
     * @param delta 两次拖动之间的距离
     */
    private void applyScrollDelta(float delta) {
        // Only the part the child did not use reaches here; scrollDamping of -0.5 halves it and
        // flips its sign, so an unconsumed dy of -40 at the top raises moveDistance by 20 and
        // shifts the child down.
        if (delta == 0) {
            return;
        }
        float nowOffset = moveDistance;
        setMoveDistance(nowOffset + delta * scrollDamping);
    }

    /**
     * 停止所有动画
     */
    private void stopAllAnimations() {
        // Used on ACTION_DOWN, so a new gesture starts with no fling replay or bounce moving the
        // child.
        stopScroller();
        cancelAnimators();
    }

    /**
     * 子View已滚动到末尾，并且父布局可以消耗剩余的滚动offset
     *
     * @param orientation 滚动方向
     * @param offset 剩余需要滚动的offset
     */
    private void overScroll(final int orientation, final int offset) {
        EffectLogger.debug(logTag, "overScroll, orientation = " + orientation + ", offset = " + offset);
        // Set before the bounce starts and cleared only when it ends, so computeScroll makes no
        // further overScroll calls while a bounce runs.
        isOverScrolling = true;
        startBounceAnimation(orientation, offset);
    }

    /**
     * 设置被拉伸距离
     *
     * @param distance 被拉伸的距离
     */
    private void setMoveDistance(float distance) {
        //左边或者上边已经禁止了过滚 且 已经触发了过滚
        if ((!leftOverScrollEnabled || !topOverScrollEnabled) && distance > 0) {
            // A positive distance is refused when either the left or the top flag is off, whatever
            // the orientation; refusing leaves moveDistance and the translation unchanged.
            return;
        }
        //右边或者底边已经禁止了过滚 且 已经触发了过滚
        if ((!rightOverScrollEnabled || !bottomOverScrollEnabled) && distance < 0) {
            // In the same way, a negative distance is refused when either the right or the bottom
            // flag is off.
            return;
        }
        //size > max
        if (getOrientation() == VERTICAL && Math.abs(distance) > verticalOffsetLimit) {
            // Out-of-range values are dropped, not clamped: with a 2400-pixel screen height the
            // limit is 800, so a distance of 850 leaves the previous stretch in place.
            return;
        } else if (getOrientation() == HORIZONTAL && Math.abs(distance) > horizontalOffsetLimit) {
            return;
        }

        // A positive distance moves the child down or right and a negative one up or left; the
        // hook is called before the translation is applied.
        moveDistance = distance;
        onMoveDistanceChanged(moveDistance);
        if (contentView != null) {
            if (getOrientation() == VERTICAL) {
                contentView.setTranslationY(moveDistance);
            } else {
                contentView.setTranslationX(moveDistance);
            }
        }
    }

    /**
     * Replays the fling started in onNestedPreFling to spot when the child runs out of room. Each
     * frame takes the step since the last frame; if it points toward an edge for which the
     * TlsRecordLayer check returns false, and the layout is not stretched the other way, that
     * single step becomes the bounce offset. For example, a step of dy -12 with canScrollUp false
     * and moveDistance 0 calls overScroll(directionTop, -12); invalidate keeps frames coming until
     * the scroller finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller != null && !scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                if (getOrientation() == VERTICAL) {
                    int scrollY = scroller.getCurrY();
                    int dy = scrollY - lastScrollY;
                    lastScrollY = scrollY;

                    if (!isOverScrolling && dy < 0 && moveDistance >= 0 && !TlsRecordLayer.canScrollUp(contentView)) {
                        overScroll(directionTop, dy);
                    } else if (!isOverScrolling && dy > 0 && moveDistance <= 0 && !TlsRecordLayer.canScrollDown(contentView)) {
                        overScroll(directionBottom, dy);
                    }
                }
                else {
                    int scrollX   = scroller.getCurrX();
                    int dx = scrollX - lastScrollX;
                    lastScrollX = scrollX;

                    if (!isOverScrolling && dx < 0 && moveDistance >= 0 && !TlsRecordLayer.canScrollLeft(contentView)) {
                        overScroll(directionLeft, dx);
                    } else if (!isOverScrolling && dx > 0 && moveDistance <= 0 && !TlsRecordLayer.canScrollRight(contentView)) {
                        overScroll(directionRight, dx);
                    }
                }

                invalidate();
            }
        }
    }

    /**
     * 分发触摸事件
     * 1、父布局第一个获得分发的事件
     * 2、手指按下，新的手势事件之前，效果应该复位，不能被上次手势事件影响
     * 3、根据手指拖动方向，决定子View是否接收触摸事件
     *
     * @param ev 触摸事件
     * @return 是否消耗触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With touch disabled, every event is reported as consumed, and none reaches the children
        // or this layout's own handling.
        if (!touchEnabled) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:{
                // A new touch stops any fling replay or animation and restarts the gesture lock;
                // raw screen coordinates are used, so the child's translation does not shift them.
                stopAllAnimations();
                moveCount = 0;
                isGestureLocked = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                float moveX = ev.getRawX() - downX;
                float moveY = ev.getRawY() - downY;

                // Until the gesture locks, the outer parent is asked not to intercept when motion
                // along this layout's axis outweighs the cross motion, and is allowed to
                // otherwise; a tie goes to this layout when it is horizontal and to the parent
                // when it is vertical.
                if (!isGestureLocked) {
                    final ViewParent parent = getParent();
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        if (Math.abs(moveX) >= Math.abs(moveY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if (Math.abs(moveX) < Math.abs(moveY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // The lock sets on the third move event, so the first three moves each decide
                // interception and later moves keep the last choice.
                moveCount++;
                if (moveCount > 2) {
                    isGestureLocked = true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:{
                // Release returns any stretch to zero and lets the parent intercept again.
                startResetAnimation(moveDistance);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        // Every event is still passed on to LinearLayout's normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Animators and the scroller are stopped, so none of them keeps updating a detached view.
        super.onDetachedFromWindow();
        cancelAnimators();
        stopScroller();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContentView();
        initScroller();

        // Limits are a third of the screen side, read once here; the base values start equal to
        // them.
        verticalOffsetLimit = TlsRecordLayer.getScreenHeight(getContext()) / 3;
        verticalOffsetBase = verticalOffsetLimit;

        horizontalOffsetLimit = TlsRecordLayer.getScreenWidth(getContext()) / 3;
        horizontalOffsetBase = horizontalOffsetLimit;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only contentView is positioned, at the padding plus its margins and at its measured
        // size; the cast holds for LinearLayout params, and contentView must already have been
        // found in onFinishInflate.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        contentView.layout(getPaddingLeft() + lp.leftMargin,
                getPaddingTop() + lp.topMargin,
                getPaddingLeft() + lp.leftMargin + contentView.getMeasuredWidth(),
                getPaddingTop() + lp.topMargin + contentView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the normal pass, each child is measured again against the full specs with no space
        // used, so every child can take the whole layout area instead of sharing it along the
        // orientation.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    public boolean onNestedFling(
            View target, float velocityX, float velocityY, boolean consumed) {
        // Left to the default handling; flings are handled in onNestedPreFling.
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(
            View target, float velocityX, float velocityY) {
        EffectLogger.debug(logTag, "onNestedPreFling, velocityY = " + velocityY + ", moveDistance = " + moveDistance);
        // The scroller fling is always started so that computeScroll can follow the child's fling;
        // true, which keeps the child from flinging, is returned only when the velocity has the
        // same sign as the stretch, for example velocityY 3000 with moveDistance 40.
        fling(velocityX, velocityY);
        if (getOrientation() == VERTICAL) {
            if (velocityY > 0 && moveDistance > 0) {
                return true;
            }
            if (velocityY < 0 && moveDistance < 0) {
                return true;
            }
        } else {
            if (velocityX > 0 && moveDistance > 0) {
                return true;
            }
            if (velocityX < 0 && moveDistance < 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(
            View target, int dx, int dy, int[] consumed) {
        EffectLogger.debug(logTag, "onNestedPreScroll, dx = " + dx + ", dy = " + dy);
        // Runs before the child scrolls, so any existing stretch is taken back first.
        consumePreScroll(dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(
            View target,
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed) {
        EffectLogger.debug(logTag, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
        // Only the unconsumed part on the layout's own axis becomes stretch.
        if (getOrientation() == VERTICAL) {
            applyScrollDelta(dyUnconsumed);
        } else {
            applyScrollDelta(dxUnconsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(
            View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(
            View child, View target, int axes) {
        // Nested scrolling is accepted only on the axis that matches this layout's orientation.
        if (getOrientation() == VERTICAL) {
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        }
        return (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
    }

    @Override
    public void onStopNestedScroll(View target) {
        EffectLogger.debug(logTag, "onStopNestedScroll");
        parentHelper.onStopNestedScroll(target);
    }

    public void setBottomOverScrollEnable(boolean enable) {
        // The edge flags are read only in setMoveDistance, so turning one off does not undo a
        // stretch already applied; it only blocks new values of that sign.
        this.bottomOverScrollEnabled = enable;
    }

    public void setLeftOverScrollEnable(boolean enable) {
        this.leftOverScrollEnabled = enable;
    }

    public void setRightOverScrollEnable(boolean enable) {
        this.rightOverScrollEnabled = enable;
    }

    public void setTopOverScrollEnable(boolean enable) {
        this.topOverScrollEnabled = enable;
    }

    /**
     * Called whenever the stretch distance changes; subclasses report it to their listeners.
     */
    protected void onMoveDistanceChanged(float distance) {
    }

    /**
     * Read at the top of dispatchTouchEvent, so the change takes effect from the next event.
     */
    public void setTouchEnable(boolean enable) {
        this.touchEnabled = enable;
    }

}
