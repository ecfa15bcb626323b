/*
 * Control contract for a pull-to-refresh host, used by headers, footers and content to size
 * components, change state and run animations. Most methods return the layout itself, so calls can
 * be chained.
 */
package refresh.api;

import android.animation.Animator;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import refresh.RefreshComponent;

public interface RefreshLayout {

    /**
     * 构建头部
     */
    public RefreshLayout setHeaderHeight(@NonNull RefreshStateEvent header,
                                          int finalHeight);

    /**
     * 执行动画
     */
    public RefreshLayout startAnimator(Animator anim, boolean click);

    /**
     * 设置刷新状态
     */
    public RefreshLayout setState(@NonNull RefreshState state);

    /**
     * 执行数值变化过程动画
     */
    public ValueAnimator createAnimator(int value_vertical);

    /**
     * 完成刷新
     */
    public RefreshLayout finishRefresh();

    /**
     * 动画结束
     */
    public RefreshLayout endAnimator(Animator anim, boolean click);

    /**
     * Takes a height and a boolean and returns the layout for chaining.
     */
    public RefreshLayout setFooterHeight(int refresh_header_height, boolean b);

    /**
     * 为头部或尾部绘制背景色
     */
    public RefreshLayout requestDrawBackgroundFor(@NonNull RefreshComponent component, int backgroundColor);

    /**
     * Gives access to the main layout and starting offset through LayoutProvider.
     */
    @NonNull
    public LayoutProvider getRefreshContent();
}
