// Stand-in for the ROM's search animation "fake title" view (com.vivo.common.animation.FakeView): draws a snapshot of
// the view it stands for while the real one moves.
package com.vivo.common.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class FakeView extends View {
    private View fakedView;

    public FakeView(Context context) {
        super(context);
    }

    public void setFakedView(View view) {
        this.fakedView = view;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fakedView != null) {
            setMeasuredDimension(fakedView.getWidth(), fakedView.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fakedView != null) {
            fakedView.draw(canvas);
        }
    }
}
