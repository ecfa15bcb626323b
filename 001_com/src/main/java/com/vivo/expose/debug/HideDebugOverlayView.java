/*
 * Full-screen overlay that draws red frames for registered scroll containers, blue labelled boxes
 * for exposing items, and a summary line. Scrollers are keyed by target in rects: addRect
 * registers them with a null rect, and only updateRect gives them bounds. Items are keyed by their
 * app data and added or dropped by updateItem according to isExposing. sortAndNumber assigns each
 * item a line order that stacks labels inside shared boxes. Every invalidate checks both maps,
 * scheduling the remove-self listener after five seconds when both are empty and cancelling it
 * otherwise.
 */
package com.vivo.expose.debug;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeAppData;

import expose.model.ExposeItem;
import expose.ExposeTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import exposeutil.MainHandler;

public class HideDebugOverlayView extends View {
    TextPaint hintPaint;
    TextPaint labelPaint;
    int hintHeight;
    int labelHeight;
    /**
     * A null value means the scroller is registered but not yet located, and onDraw skips it.
     */
    HashMap<ExposeTarget, Rect> rects = new HashMap<>();
    HashMap<ExposeAppData, ExposeItem> items = new HashMap<>();
    private Paint redPaint;
    private Paint bluePaint;
    private OnRemoveSelfListener removeListener;
    private String hintExtra;
    /**
     * One reused instance lets removeCallbacks find and cancel a pending hide.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (removeListener != null) {
                removeListener.onRemoveSelf();
            }
        }
    };

    public HideDebugOverlayView(Context context) {
        super(context);
        initPaints();
    }

    public HideDebugOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HideDebugOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        redPaint = new Paint();
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setColor(0xffff0000);
        redPaint.setStrokeWidth(6);
        bluePaint = new Paint();
        bluePaint.setStyle(Paint.Style.STROKE);
        bluePaint.setStrokeWidth(3);
        bluePaint.setColor(0xff0000ff);
        hintPaint = new TextPaint();
        hintPaint.setColor(0xffff0000);
        hintPaint.setTextSize(spToPx(getContext(), 14));
        labelPaint = new TextPaint();
        labelPaint.setColor(0xff0000ff);
        labelPaint.setTextSize(spToPx(getContext(), 10));
        Rect bounds = new Rect();
        // Both heights are measured from the six characters of the same mixed Latin and CJK sample
        // and serve as line steps when placing text.
        labelPaint.getTextBounds("test测试", 0, 6, bounds);
        labelHeight = bounds.bottom - bounds.top;
        hintPaint.getTextBounds("test测试", 0, 6, bounds);
        hintHeight = bounds.bottom - bounds.top;
    }

    private static int spToPx(Context context, float sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds to the nearest pixel; e.g. 14 sp at scaledDensity 3 gives 42.5, truncated to 42.
        return (int) (sp * scale + 0.5f);
    }

    public void removeRect(ExposeTarget item) {
        rects.remove(item);
        invalidate();
    }

    public void addRect(ExposeTarget item) {
        // Re-adding a known target resets its bounds to null until the next updateRect.
        rects.put(item, null);
        invalidate();
    }

    public void updateRect(ExposeTarget exposeItem, Rect rect) {
        // Targets that were never added are ignored, so frames appear only for registered
        // scrollers.
        if (rects.containsKey(exposeItem)) {
            rects.put(exposeItem, rect);
        }
    }

    /**
     * No redraw happens here; the caller invalidates after the batch.
     */
    public void updateItem(ExposeItem item) {
        if (item.isExposing()) {
            items.put(item.getAppData(), item);
        } else {
            items.remove(item.getAppData());
        }
    }

    // Numbers items sharing the same bounds so their labels are drawn on separate lines
    public void sortAndNumber() {
        Set<Map.Entry<ExposeAppData, ExposeItem>> entries = items.entrySet();
        final HashMap<String, List<ExposeItem>> positionMapItems = new HashMap<>();
        for (Map.Entry<ExposeAppData, ExposeItem> entry : entries) {
            ExposeAppData key = entry.getKey();
            ExposeItem rect = entry.getValue();
            if (key == null || rect == null) {
                continue;
            }
            // Items are grouped by exact bounds, written as "left,top,right,bottom".
            String position = rect.getLeft() + "," + rect.getTop() + "," + rect.getRight() + "," + rect.getBottom();
            List<ExposeItem> mapItems = positionMapItems.get(position);
            if (mapItems == null) {
                mapItems = new ArrayList<>();
                positionMapItems.put(position, mapItems);
            }
            mapItems.add(rect);
        }
        for (Map.Entry<String, List<ExposeItem>> entry : positionMapItems.entrySet()) {
            String key = entry.getKey();
            List<ExposeItem> value = entry.getValue();
            if (value.size() > 1) {
                // Shallower items sort first. For example, two items at the same bounds with
                // depths 0 and 2 get orders 1 and 2, so their labels land on the first and second
                // lines. A lone item always gets order 1.
                Collections.sort(value, new Comparator<ExposeItem>() {
                    @Override
                    public int compare(ExposeItem rectItem, ExposeItem t1) {
                        return rectItem.getDepth() - t1.getDepth();
                    }
                });
            }
            for (int index = 0; index < value.size(); index++) {
                ExposeItem exposeItem = value.get(index);
                exposeItem.setOrder(index + 1);
            }
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (rects.isEmpty() && items.isEmpty()) {
            MainHandler.getHandler().removeCallbacks(hideRunnable);
            // Removing before posting keeps at most one pending hide and restarts the five-second
            // wait on each redraw.
            MainHandler.postDelayed(hideRunnable, 5000);
        } else {
            MainHandler.getHandler().removeCallbacks(hideRunnable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Map.Entry<ExposeTarget, Rect> entry : rects.entrySet()) {
            ExposeTarget key = entry.getKey();
            Rect rect = entry.getValue();
            if (key == null || rect == null) {
                continue;
            }
            // A 3 px inset, half the 6 px stroke, keeps the red stroke inside the rect.
            canvas.drawRect(rect.left + 3, rect.top + 3, rect.right - 3, rect.bottom - 3, redPaint);
        }
        for (Map.Entry<ExposeAppData, ExposeItem> entry : items.entrySet()) {
            ExposeAppData key = entry.getKey();
            ExposeItem rect = entry.getValue();
            if (key == null || rect == null) {
                continue;
            }
            // The inset grows with depth, so nested boxes stay visibly apart; depth 1 gives 3 px.
            int space = 2 + rect.getDepth();
            canvas.drawRect(space + rect.getLeft(),
                    space + rect.getTop(),
                    -space + rect.getRight(),
                    -space + rect.getBottom(),
                    bluePaint);
            canvas.save();
            // Clipping keeps long labels inside their own box.
            canvas.clipRect(space + rect.getLeft(),
                    space + rect.getTop(),
                    -space + rect.getRight(),
                    -space + rect.getBottom());
            // The baseline drops one label height per order, so order 1 sits on the first line
            // under the box top.
            canvas.drawText(key.getDebugDescribe(), space + rect.getLeft(), space + rect.getTop() + labelHeight * rect.getOrder(), labelPaint);
            canvas.restore();
        }
        // The summary reports how many scrollers are registered and how many items are exposing,
        // and is drawn on the third hint line. The extra hint goes on the fourth.
        String hintText = "";
        if (rects.size() != 0) {
            hintText += "滚动容器可见:" + rects.size() + "个  ";
        }
        if (items.size() != 0) {
            hintText += "正在曝光的元素:" + items.size() + "个";
        }
        if (!TextUtils.isEmpty(hintText)) {
            canvas.drawText(hintText, 20, hintHeight * 3, hintPaint);
        }
        if (!TextUtils.isEmpty(hintExtra)) {
            canvas.drawText(hintExtra, 20, hintHeight * 4, hintPaint);
        }
    }

    /**
     * The caller must invalidate afterwards for the new hint to appear.
     */
    public void setHintExtra(String hintExtra) {
        this.hintExtra = hintExtra;
    }

    public void setOnRemoveSelfListener(OnRemoveSelfListener listener) {
        this.removeListener = listener;
    }

    interface OnRemoveSelfListener {
        void onRemoveSelf();
    }
}
