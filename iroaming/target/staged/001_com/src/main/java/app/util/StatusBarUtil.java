package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

public class StatusBarUtil {
  /**
   * Cached height in pixels. A value of 0 means unresolved, so a failed lookup is retried on every
   * call.
   */
  private static int statusBarHeight = 0;

  /**
   * dimen里面读取statusBar高度
   */
  public static int getStatusBarHeight(Context context) {
    // A null context returns the cached value, which may still be 0.
    if (context == null) {
      return statusBarHeight;
    }
    if (statusBarHeight == 0) {
      try {
        // Only the three listed exceptions are caught. Any other exception from this reflection
        // propagates to the caller.
        Class<?> c = Class.forName("com.android.internal.R$dimen");
        Field field = c.getField("status_bar_height");
        int x = (Integer) field.get(c);
        if (x > 0) {
          statusBarHeight = context.getResources().getDimensionPixelSize(x);
        }
      } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e1) {
        // 反射失败时走下面的兜底读取
      }
    }
    if (statusBarHeight == 0) {
      // Fallback lookup through the public resource identifier. It leaves 0 if the resource is
      // absent.
      statusBarHeight = readStatusBarHeight(context);
    }
    return statusBarHeight;
  }

  /**
   * dimen里面读取statusBar高度
   */
  public static int readStatusBarHeight(Context context) {
    if (context == null) {
      return 0;
    }

    int height = 0;
    int top = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (top > 0) {
      height = context.getResources().getDimensionPixelSize(top);
    }

    return height;
  }

  /**
   * 设置全屏布局遮盖statusBar区域
   */
  public static void setFullScreenLayout(Activity activity) {
    if (activity == null) {
      return;
    }
    int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
    // Flags are ORed into the current visibility, so no existing flag is cleared.
    int newUiOptions = uiOptions | (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
  }
}
