// Stand-in for the widget library's rounded-corner helper (roundcorner.CornerHelper): gives its view rounded corners
// by clipping it to a rounded outline. Radius from the optional app:cornerRadius attribute (px or dp), else 12 dp;
// setRadius changes it.
package roundcorner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

public class CornerHelper {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private static final float DEFAULT_RADIUS_DP = 12f;
    private final View view;
    private float radius;

    public CornerHelper(View view) {
        this.view = view;
        this.radius = DEFAULT_RADIUS_DP * view.getResources().getDisplayMetrics().density;
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            String value = attrs.getAttributeValue(APP_NS, "cornerRadius");
            if (value != null) {
                radius = parse(context, value, radius);
            }
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    private static float parse(Context context, String value, float def) {
        try {
            float density = context.getResources().getDisplayMetrics().density;
            if (value.endsWith("dp") || value.endsWith("dip")) {
                return Float.parseFloat(value.replaceAll("di?p$", "")) * density;
            }
            if (value.endsWith("px")) {
                return Float.parseFloat(value.substring(0, value.length() - 2));
            }
            if (value.startsWith("@")) {
                int id = Integer.parseInt(value.substring(1));
                return context.getResources().getDimension(id);
            }
            return Float.parseFloat(value);
        } catch (Exception e) {
            return def;
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
        view.invalidateOutline();
    }

    public void onMeasured(int width, int height) {
        view.invalidateOutline();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        view.invalidateOutline();
    }

    public void onVisible() {
        view.invalidateOutline();
    }

    /** The corners are cut by the outline clip; nothing more to draw. */
    public void drawCorners(Canvas canvas) {
    }
}
