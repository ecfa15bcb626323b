/*
 * Fits text and view widths to the available space. Two methods compare
 * DisplayUtils.getScreenWidth against fractions of the real window width: one sets max ems, the
 * other returns a level. The other two post work to the view's queue, so that sizes measured
 * during layout are known before they widen a button or narrow a view in multi-window mode.
 * Methods given an activity stop early when ActivityUtils.isActivityValid reports false.
 */
package app.util;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.iroaming.widget.IroamingButton;
import com.vivo.ic.BaseLib;

public class ScreenLayoutUtil {

    public static void setMaxEmsByScreen(Activity activity, TextView textView, int maxEms, int mediumMaxEms,
                                         int minMaxEms){
        if(!ActivityUtils.isActivityValid(activity)){
            return;
        }
        if(textView != null){
            double screenWidth = DisplayUtils.getScreenWidth(activity);
            double displayWidth = DeviceTypeUtils.getRealWindowWidth();
            // With a real window width of 2200, the bands are below 1000, between 1000 and 1375,
            // and above 1375. A width exactly on a boundary matches no branch and leaves max ems
            // unchanged.
            double minScreenWidth = displayWidth / 2.2;
            double maxScreenWidth = displayWidth / 1.6;
            if(screenWidth < minScreenWidth){
                textView.setMaxEms(minMaxEms);
            } else if (screenWidth > minScreenWidth && screenWidth < maxScreenWidth){
                textView.setMaxEms(mediumMaxEms);
            } else if(screenWidth > maxScreenWidth){
                textView.setMaxEms(maxEms);
            }
        }
    }

    /**
     * 根据屏幕宽度与窗口宽度的比例返回等级0、1或2
     */
    public static int getMaxEmsLevel(Activity activity){
        double screenWidth = DisplayUtils.getScreenWidth(activity);
        double displayWidth = DeviceTypeUtils.getRealWindowWidth();
        double minScreenWidth = displayWidth / 2.2;
        // Divides by 1.7 rather than 1.6. For a window width of 1700 the bands split at about 773
        // and at 1000, and a width equal to either boundary falls through to level 1.
        double maxScreenWidth = displayWidth / 1.7;
        if(screenWidth < minScreenWidth){
            return 0;
        } else if (screenWidth > minScreenWidth && screenWidth < maxScreenWidth){
            return 1;
        } else if(screenWidth > maxScreenWidth){
            return 2;
        }
        return 1;
    }

    public static void adjustIroamingButtonWidth(View view){
        if(view instanceof IroamingButton){
            // Posted so that the button has been measured first; before layout its measured width
            // is 0.
            view.post(new Runnable() {
                @Override
                public void run() {
                    IroamingButton iroamingButton = (IroamingButton)view;
                    int defaultDp = 40;
                    Paint textPaint = new Paint();
                    textPaint.setTextSize(iroamingButton.getButtonTextView().getTextSize());
                    float textWidth = textPaint.measureText(iroamingButton.getButtonTextView().getText().toString());
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // Widens only when the text lacks 40dp of spare room. With text of 300px, a
                    // button of 320px, and 40dp equal to 100px, 300 exceeds 220, so the width
                    // becomes 400px. If 400px exceeded the screen width, a fixed 264dp would be
                    // used instead.
                    if(textWidth > (iroamingButton.getMeasuredWidth() - DisplayUtils.dpToPx(BaseLib.getContext(),defaultDp))){
                        int screenWidth = DisplayUtils.getScreenWidth(BaseLib.getContext());
                        int iroamingButtonWidth = (int)(textWidth + DisplayUtils.dpToPx(BaseLib.getContext(),defaultDp));
                        if(iroamingButtonWidth > screenWidth){
                            layoutParams.width = DisplayUtils.dpToPx(BaseLib.getContext(),264F);
                        } else {
                            layoutParams.width = iroamingButtonWidth;
                        }
                        iroamingButton.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    /**
     * 分屏时限制view宽度不超过屏幕宽度
     */
    public static void limitViewWidth(Activity activity, View view){
        if(!ActivityUtils.isActivityValid(activity)){
            return;
        }
        if(DeviceTypeUtils.isActivityMultiWindow(activity)){
            // Posted so the measured width reflects the split-screen layout. Views narrower than
            // the screen width are left alone, and others are set to that width minus 20dp.
            view.post(new Runnable() {
                @Override
                public void run() {
                    int width = DisplayUtils.getScreenWidth(activity);
                    if(view.getMeasuredWidth() >= width){
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.width = width - DisplayUtils.dpToPx(activity, 20f);
                        view.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

}
