package app.anim;

import android.view.animation.Interpolator;

public class EaseOutInterpolator implements Interpolator {
 private final float exponent = 1.5F;

 private float scale = 1.0F;

 @Override
 public float getInterpolation(float v) {
  // Exponent 4.5 gives 1 - (1 - v)^4.5. At v = 0.5 this is about 0.956.
  return scale * (1.0f - (float) Math.pow(1.0f - v, exponent * 3.0f));
 }
}
