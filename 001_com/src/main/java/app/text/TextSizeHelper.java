/*
 * Keeps a TextPaint configured from a TextAppearance and caches the text width measured with it.
 * setTextState applies the appearance's measure settings and then its draw settings to the paint,
 * copying the listener's drawable state in between, and then marks the width dirty and notifies
 * the listener. Font-load callbacks from the appearance also mark the cache dirty and notify the
 * listener, unless a loaded font asks to skip the update. getTextWidth measures only while the
 * cache is dirty, so the owner must mark it dirty whenever the text changes. The listener is held
 * weakly and must be kept alive elsewhere.
 */
package app.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.torviria.core.utils.d_2;
import com.torviria.core.utils.v_2;

import java.lang.ref.WeakReference;

import appearance.FontCallback;
import appearance.TextAppearance;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TextSizeHelper {
    // 文本样式
    @Nullable
    private TextAppearance textState;

    // 核心文本画笔，用于计算文本宽度
    private final TextPaint textPaint = new TextPaint(1);

    // 字体变化的回调
    private final FontCallback fontCallback =
            new FontCallback() {
                @Override
                public void onFontLoadFailed(int reason) {
                    // A failed load marks the cached width stale and notifies the listener, the
                    // same as a successful load.
                    textSizeDirty = true;
                    TextSizeCallback callback = listenerRef.get();
                    if (callback != null) {
                        callback.onTextSizeChange();
                    }
                }

                @Override
                public void onFontLoaded(@NonNull Typeface typeface, boolean skipUpdate) {
                    // When skipUpdate is true, both the cache and the listener are left untouched.
                    if (!skipUpdate) {
                        textSizeDirty = true;
                        TextSizeCallback callback = listenerRef.get();
                        if (callback != null) {
                            callback.onTextSizeChange();
                        }
                    }
                }
            };

    // 描边画笔
    private Paint strokePaint;

    // 文本宽度是否需要重新计算
    private boolean textSizeDirty = true;

    // 文本宽度的缓存
    private float cachedWidth;

    // 接口回调采用弱引用
    @Nullable
    private WeakReference<TextSizeCallback> listenerRef = new WeakReference<>(null);

    /**
     * The listener may be null; get() then returns null and every notification is skipped.
     */
    public TextSizeHelper(@Nullable TextSizeCallback listener) {
        setListener(listener);
    }

    /*
     * 文本宽度的计算方法
     * */
    private float measureTextWidth(@Nullable CharSequence text) {
        // Null text measures as 0; otherwise the whole sequence is measured with the paint's
        // current settings.
        return text == null ? 0f : textPaint.measureText(text, 0, text.length());
    }

    // 描边画笔
    public synchronized Paint getStrokePaint() {
        // Created on the first call and reused after that; the method is synchronized so that
        // concurrent first calls build only one paint.
        if (strokePaint == null) {
            strokePaint = d_2.h("6.0.0.3");
            // Stroke width and the FILL_AND_STROKE style are set once, at creation, and are never
            // reapplied.
            strokePaint.setStrokeWidth(v_2.a(0.3f));
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        return strokePaint;
    }

    // 获取文本样式
    @Nullable
    public TextAppearance getTextState() {
        return textState;
    }

    // 画笔对外出口
    @NonNull
    public TextPaint getTextPaint() {
        return textPaint;
    }

    public float getTextWidth(String text) {
        // While the cache is clean, the cached width is returned whatever text is passed: after
        // measuring "ab", a call with "abcd" still returns the width of "ab".
        if (!textSizeDirty) {
            return cachedWidth;
        }
        float width = measureTextWidth(text);
        cachedWidth = width;
        textSizeDirty = false;
        return width;
    }

    // 文本大小及状态变化的回调接口
    public interface TextSizeCallback {

        @NonNull
        int[] getState();

        boolean onStateChange(int[] p);

        void onTextSizeChange();
    }

    // 设置监听器
    public void setListener(@Nullable TextSizeCallback listener) {
        // Replaces the weak reference; the previous listener is dropped without any notification.
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * 外部传入文本样式的方法
     *
     * @param textState 文本样式实例
     * @param context   传给文本样式，用于更新画笔
     */
    public void setTextState(@Nullable TextAppearance textState, Context context) {
        // The same instance, including null followed by null, does nothing, so setting the same
        // appearance again neither reapplies it nor notifies the listener.
        if (this.textState != textState) {
            this.textState = textState;
            if (textState != null) {
                textState.applyMeasureState(context, textPaint, fontCallback);
                TextSizeCallback callback = listenerRef.get();
                if (callback != null) {
                    // The drawable state is copied after the measure pass and before the draw
                    // pass, so the draw settings are applied to a paint that holds the listener's
                    // current state.
                    textPaint.drawableState = callback.getState();
                }
                textState.applyDrawState(context, textPaint, fontCallback);
                // Only a non-null appearance marks the width dirty; clearing to null keeps the old
                // paint settings and cached width, but the listener is still notified.
                textSizeDirty = true;
            }

            TextSizeCallback callback = listenerRef.get();
            if (callback != null) {
                callback.onTextSizeChange();
                // onStateChange receives the listener's own getState() result, and its boolean
                // return value is ignored.
                callback.onStateChange(callback.getState());
            }
        }
    }

    /**
     * Lets the owner force a remeasure on the next getTextWidth call, for example after the text
     * changes.
     */
    public void setTextSizeDirty(boolean textSizeDirty) {
        this.textSizeDirty = textSizeDirty;
    }
}
