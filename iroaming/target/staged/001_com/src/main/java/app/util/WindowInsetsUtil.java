package app.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 *  边到边方案的兼容
 */
public class WindowInsetsUtil {

    public static class PaddingState {
        public int start;
        public int top;
        public int end;
        public int bottom;

        public PaddingState(int start, int top, int end, int bottom) {
            this.start = start;
            this.top = top;
            this.end = end;
            this.bottom = bottom;
        }

        public PaddingState(@NonNull PaddingState source) {
            this.start = source.start;
            this.top = source.top;
            this.end = source.end;
            this.bottom = source.bottom;
        }

        /**
         * 把paddingState写入到view里
         */
        public void applyPadding(View v) {
            ViewCompat.setPaddingRelative(v, start, top, end, bottom);
        }

    }

    public interface InsetsListener {
        WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets, PaddingState initialState);
    }

    public interface OnInsetsApplied {
        void onInsetsApplied();
    }

    public static void applyInsetsListener(@NonNull View rootView, @NonNull InsetsListener listener) {
        // Padding is captured once here, so the view must already have its base padding.
        final PaddingState padding = new PaddingState(ViewCompat.getPaddingStart(rootView), rootView.getPaddingTop(), ViewCompat.getPaddingEnd(rootView), rootView.getPaddingBottom());
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Each dispatch gets a fresh copy, so each pass starts from the registered
                // padding. Reusing one object would add the insets again on every dispatch.
                return listener.onApplyInsets(v, insets, new PaddingState(padding));
            }
        });
        // Insets reach only attached views, so the first dispatch is requested once the view is
        // attached.
        requestInsetsWhenAttached(rootView);
    }

    /**
     * 把需要作用的view要加padding的方法放到inset回调里面，无需依赖binding
     */
    public static void applySystemBarPadding(@NonNull View rootView, OnInsetsApplied callback) {
        applyInsetsListener(rootView, new InsetsListener() {
            @Override
            public WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets, PaddingState initialState) {
                // Top padding is left as is; only bottom, start and end get the system bar insets.
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                initialState.bottom += systemBars.bottom;

                boolean rtl = ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
                // In RTL the start edge is on the right, so the right inset goes to start.
                initialState.start += rtl ? systemBars.right : systemBars.left;
                initialState.end += rtl ? systemBars.left : systemBars.right;

                initialState.applyPadding(view);
                if (callback != null) {
                    callback.onInsetsApplied();
                }
                // Insets are returned unconsumed, so children still receive them.
                return insets;
            }
        });
    }

    public static void requestInsetsWhenAttached(@NonNull View v) {
        if (ViewCompat.isAttachedToWindow(v)) {
            ViewCompat.requestApplyInsets(v);
        } else {
            v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NonNull View v) {
                    // The listener removes itself on the first attach, so the request runs once.
                    v.removeOnAttachStateChangeListener(this);
                    ViewCompat.requestApplyInsets(v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
