package com.mobile.iroaming.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws another view's content and takes on its measured size.
 */
public class FakeView extends View {
    // 要影射的视图
    private View fakedView;

    public FakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 返回要影射的视图
    public View getFakeView() {
        return fakedView;
    }

    // 绘制要影射的视图
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing until a view has been supplied.
        if (this.fakedView != null) {
            this.fakedView.draw(canvas);
        }
    }

    // 重写视图的大小，便于要影射视图的大小相同
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // fakedView must be set before the first measure, because it is dereferenced here without
        // a check.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(this.fakedView.getMeasuredWidth(),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(this.fakedView.getMeasuredHeight(),
                        MeasureSpec.EXACTLY));
    }

    /**
     * Does not request layout or redraw; callers must do that themselves.
     */
    public void setFakedView(View fakedView) {
        this.fakedView = fakedView;
    }

}
