/*
 * Turns a layer's transform model into live keyframe animations and composes their current values
 * into an Android Matrix. The constructor builds one animation per property the model supplies and
 * leaves absent ones null. setProgress advances every present animation together, and getMatrix or
 * getMatrixForRepeater then reads their values into the single shared matrix field.
 * applyValueCallback lets callers override a property at runtime, creating a static,
 * callback-driven animation where the model had none. addListener and addAnimationsToLayer act
 * only on the animations held at the time of the call, so an animation created afterwards is not
 * covered by earlier calls.
 */
package animation2;

import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.Collections;

public class AnimatableTransform {

  /**
   * Left null when the model has no anchor point, so the matrix code null-checks it before
   * reading.
   */
  @NonNull
  private BaseKeyframeAnimation<PointF, PointF> anchorPoint;

  @NonNull
  private BaseKeyframeAnimation<?, PointF> position;

  @NonNull
  private BaseKeyframeAnimation<value.ScaleXY, value.ScaleXY> scale;

  @NonNull
  private BaseKeyframeAnimation<Float, Float> rotation;

  @NonNull
  private BaseKeyframeAnimation<Integer, Integer> opacity;

  @Nullable
  private BaseKeyframeAnimation<?, Float> startOpacity;

  @Nullable
  private BaseKeyframeAnimation<?, Float> endOpacity;

  /**
   * Skew (in degrees, as passed to Math.toRadians) and skew angle are held as
   * FloatKeyframeAnimation so getMatrix can read primitive floats; the constructor casts whatever
   * the model creates.
   */
  @Nullable
  private FloatKeyframeAnimation skew;

  @Nullable
  private FloatKeyframeAnimation skewAngle;

  /**
   * Shared output of getMatrix and getMatrixForRepeater: each call resets and rewrites it and
   * returns this same object, so a caller must copy it before either method runs again.
   */
  private final Matrix matrix = new Matrix();

  /**
   * Scratch matrices and a nine-slot value array exist only when the model has skew; getMatrix
   * touches them only inside its skew branch, so they are not read while null.
   */
  private final Matrix skewMatrix1;
  private final Matrix skewMatrix2;
  private final Matrix skewMatrix3;
  private final float[] matrixValues;

  public AnimatableTransform(model.TransformModel transformModel) {
    anchorPoint = transformModel.getAnchorPoint() == null ? null : transformModel.getAnchorPoint().createAnimation();
    position = transformModel.getPosition() == null ? null : transformModel.getPosition().createAnimation();
    scale = transformModel.getScale() == null ? null : transformModel.getScale().createAnimation();
    rotation = transformModel.getRotation() == null ? null : transformModel.getRotation().createAnimation();
    skew = transformModel.getSkew() == null ? null : (FloatKeyframeAnimation) transformModel.getSkew().createAnimation();
    if (skew != null) {
      skewMatrix1 = new Matrix();
      skewMatrix2 = new Matrix();
      skewMatrix3 = new Matrix();
      matrixValues = new float[9];
    } else {
      skewMatrix1 = null;
      skewMatrix2 = null;
      skewMatrix3 = null;
      matrixValues = null;
    }
    skewAngle = transformModel.getSkewAngle() == null ? null : (FloatKeyframeAnimation) transformModel.getSkewAngle().createAnimation();
    if (transformModel.getOpacity() != null) {
      opacity = transformModel.getOpacity().createAnimation();
    }
    if (transformModel.getStartOpacity() != null) {
      startOpacity = transformModel.getStartOpacity().createAnimation();
    } else {
      startOpacity = null;
    }
    if (transformModel.getEndOpacity() != null) {
      endOpacity = transformModel.getEndOpacity().createAnimation();
    } else {
      endOpacity = null;
    }
  }

  private void resetMatrixValues() {
    for (int i = 0; i < 9; i++) {
      matrixValues[i] = 0f;
    }
  }

  public void addAnimationsToLayer(BaseLayer layer) {
    layer.i(opacity);
    layer.i(startOpacity);
    layer.i(endOpacity);
    layer.i(anchorPoint);
    layer.i(position);
    layer.i(scale);
    layer.i(rotation);
    layer.i(skew);
    layer.i(skewAngle);
  }

  public void addListener(BaseKeyframeAnimation.AnimationListener listener) {
    if (opacity != null) {
      opacity.addUpdateListener(listener);
    }
    if (startOpacity != null) {
      startOpacity.addUpdateListener(listener);
    }
    if (endOpacity != null) {
      endOpacity.addUpdateListener(listener);
    }
    if (anchorPoint != null) {
      anchorPoint.addUpdateListener(listener);
    }
    if (position != null) {
      position.addUpdateListener(listener);
    }
    if (scale != null) {
      scale.addUpdateListener(listener);
    }
    if (rotation != null) {
      rotation.addUpdateListener(listener);
    }
    if (skew != null) {
      skew.addUpdateListener(listener);
    }
    if (skewAngle != null) {
      skewAngle.addUpdateListener(listener);
    }
  }

  /**
   * Matches property by reference against LottieProperty constants and returns true only when a
   * branch handles it. For anchor point, position, scale, rotation and opacity, a missing
   * animation is replaced by a StaticKeyframeAnimation with a default static value (new PointF,
   * new ScaleXY, 0 or 100), else the callback goes on the existing one. The start opacity, end
   * opacity, skew and skew angle branches are entered only when that animation exists, so for a
   * null one the method returns false. The unchecked casts assume the callback's type matches the
   * property.
   */
  public <T> boolean applyValueCallback(T property, @Nullable value.LottieValueCallback<T> callback) {
    if (property == LottieProperty.TRANSFORM_ANCHOR_POINT) {
      if (anchorPoint == null) {
        anchorPoint = new StaticKeyframeAnimation(callback, new PointF());
      } else {
        anchorPoint.setValueCallback((value.LottieValueCallback<PointF>) callback);
      }
    } else if (property == com.airbnb.lottie.LottieProperty.TRANSFORM_POSITION) {
      if (position == null) {
        position = new StaticKeyframeAnimation(callback, new PointF());
      } else {
        position.setValueCallback((value.LottieValueCallback<PointF>) callback);
      }
    } else if (property == LottieProperty.TRANSFORM_SCALE) {
      if (scale == null) {
        scale = new StaticKeyframeAnimation(callback, new value.ScaleXY());
      } else {
        scale.setValueCallback((value.LottieValueCallback<value.ScaleXY>) callback);
      }
    } else if (property == com.airbnb.lottie.LottieProperty.TRANSFORM_ROTATION) {
      if (rotation == null) {
        rotation = new StaticKeyframeAnimation(callback, 0f);
      } else {
        rotation.setValueCallback((value.LottieValueCallback<Float>) callback);
      }
    } else if (property == LottieProperty.TRANSFORM_OPACITY) {
      if (opacity == null) {
        opacity = new StaticKeyframeAnimation(callback, 100);
      } else {
        opacity.setValueCallback((value.LottieValueCallback<Integer>) callback);
      }
    } else if (property == LottieProperty.TRANSFORM_START_OPACITY && startOpacity != null) {
      if (startOpacity == null) {
        startOpacity = new StaticKeyframeAnimation(callback, 100);
      } else {
        startOpacity.setValueCallback((value.LottieValueCallback<Float>) callback);
      }
    } else if (property == LottieProperty.TRANSFORM_END_OPACITY && endOpacity != null) {
      if (endOpacity == null) {
        endOpacity = new StaticKeyframeAnimation(callback, 100);
      } else {
        endOpacity.setValueCallback((value.LottieValueCallback<Float>) callback);
      }
    } else if (property == LottieProperty.TRANSFORM_SKEW && skew != null) {
      if (skew == null) {
        skew = new FloatKeyframeAnimation(Collections.singletonList(new value.Keyframe<>(0f)));
      }
      skew.setValueCallback((value.LottieValueCallback<Float>) callback);
    } else if (property == LottieProperty.TRANSFORM_SKEW_ANGLE && skewAngle != null) {
      if (skewAngle == null) {
        skewAngle = new FloatKeyframeAnimation(Collections.singletonList(new value.Keyframe<>(0f)));
      }
      skewAngle.setValueCallback((value.LottieValueCallback<Float>) callback);
    } else {
      return false;
    }
    return true;
  }

  /**
   * Returns a matrix whose position, scale and rotation are scaled by the given amount.
   */
  public Matrix getMatrixForRepeater(float amount) {
    // Scales each part by amount for repeated copies: translation and rotation grow linearly,
    // scale geometrically through Math.pow. For position (10, 0), b() and c() both 2 and rotation
    // 30 with amount 3, the matrix translates by (30, 0), scales by 8 and rotates 90 degrees about
    // the anchor. Skew and the anchor's own translation are not applied.
    PointF position = this.position == null ? null : this.position.getValue();
    value.ScaleXY scale = this.scale == null ? null : this.scale.getValue();
    matrix.reset();
    if (position != null) {
      matrix.preTranslate(position.x * amount, position.y * amount);
    }
    if (scale != null) {
      double scaleX = Math.pow(scale.b(), amount);
      double scaleY = Math.pow(scale.c(), amount);
      matrix.preScale((float) scaleX, (float) scaleY);

    }
    if (rotation != null) {
      float rotation = this.rotation.getValue();
      PointF anchorPoint = this.anchorPoint == null ? null : this.anchorPoint.getValue();
      matrix.preRotate(rotation * amount,
          anchorPoint == null ? 0 : anchorPoint.x,
          anchorPoint == null ? 0 : anchorPoint.y);
    }
    return matrix;
  }

  /**
   * Builds translate(position) x rotate x skew x scale x translate(-anchor) by successive
   * pre-concatenation, so a point is first moved by minus the anchor, then scaled, skewed, rotated
   * and finally moved to position. Zero translations, zero rotation and unit scale are skipped
   * because they would leave the matrix unchanged.
   */
  public Matrix getMatrix() {
    matrix.reset();
    if (position != null) {
      PointF position = this.position.getValue();
      if (position.x != 0 || position.y != 0) {
        matrix.preTranslate(position.x, position.y);
      }
    }

    if (rotation != null) {
      float rotation;
      // A static animation yields its callback's value through getValue; any other rotation
      // animation is cast to FloatKeyframeAnimation, so a different subclass here would throw
      // ClassCastException.
      if (this.rotation instanceof StaticKeyframeAnimation) {
        rotation = this.rotation.getValue();
      } else {
        rotation = ((FloatKeyframeAnimation) this.rotation).getFloatValue();
      }
      if (rotation != 0f) {
        matrix.preRotate(rotation);
      }
    }

    if (skew != null) {
      // The skew axis lies at 90 minus the skew angle in degrees; a missing skew angle gives cos 0
      // and sin 1, the same as an angle of 0, while an angle of 90 gives cos 1 and sin 0.
      float cosAngle = skewAngle == null ? 0 : (float) Math.cos(Math.toRadians(-skewAngle.getFloatValue() + 90));
      float sinAngle = skewAngle == null ? 1 : (float) Math.sin(Math.toRadians(-skewAngle.getFloatValue() + 90));
      // Shear factor: a skew of 45 degrees gives tan 1, so in the rotated frame y gains one unit
      // per unit of x.
      float tan = (float) Math.tan(Math.toRadians(skew.getFloatValue()));

      // Rotate the matrix to prepare for skewing
      resetMatrixValues();
      matrixValues[Matrix.MSCALE_X] = cosAngle;
      matrixValues[Matrix.MSKEW_X] = sinAngle;
      matrixValues[Matrix.MSKEW_Y] = -sinAngle;
      matrixValues[Matrix.MSCALE_Y] = cosAngle;
      // Setting MPERSP_2 to 1 makes the bottom row (0, 0, 1) so the matrix stays affine; left at
      // zero, mapped points would get a zero homogeneous weight.
      matrixValues[Matrix.MPERSP_2] = 1;
      skewMatrix1.setValues(matrixValues);

      // Skew by the tangent of the skew angle
      resetMatrixValues();
      matrixValues[Matrix.MSCALE_X] = 1;
      matrixValues[Matrix.MSKEW_Y] = tan;
      matrixValues[Matrix.MSCALE_Y] = 1;
      matrixValues[Matrix.MPERSP_2] = 1;
      skewMatrix2.setValues(matrixValues);

      // Reverse the matrix back to normal orientation
      resetMatrixValues();
      // Same 2x2 block as skewMatrix1 with the sin signs swapped, which is its inverse rotation.
      matrixValues[Matrix.MSCALE_X] = cosAngle;
      matrixValues[Matrix.MSKEW_X] = -sinAngle;
      matrixValues[Matrix.MSKEW_Y] = sinAngle;
      matrixValues[Matrix.MSCALE_Y] = cosAngle;
      matrixValues[Matrix.MPERSP_2] = 1;
      skewMatrix3.setValues(matrixValues);

      // preConcat multiplies on the right, so skewMatrix3 ends as M3 x M2 x M1 and points pass
      // through M1 first: rotate, shear, rotate back. These products overwrite skewMatrix2 and
      // skewMatrix3, which is why all three are rebuilt on each call.
      skewMatrix2.preConcat(skewMatrix1);
      skewMatrix3.preConcat(skewMatrix2);
      matrix.preConcat(skewMatrix3);
    }

    if (scale != null) {
      value.ScaleXY scale = this.scale.getValue();
      if (scale.b() != 1 || scale.c() != 1) {
        matrix.preScale(scale.b(), scale.c());
      }
    }

    if (anchorPoint != null) {
      PointF anchorPoint = this.anchorPoint.getValue();
      if (anchorPoint.x != 0 || anchorPoint.y != 0) {
        matrix.preTranslate(-anchorPoint.x, -anchorPoint.y);
      }
    }
    return matrix;
  }

  /**
   * Pushes one progress value to every present animation; the matrix methods and getters read
   * values at that progress, so call this before reading them.
   */
  public void setProgress(float progress) {
    if (opacity != null) {
      opacity.setProgress(progress);
    }
    if (startOpacity != null) {
      startOpacity.setProgress(progress);
    }
    if (endOpacity != null) {
      endOpacity.setProgress(progress);
    }
    if (anchorPoint != null) {
      anchorPoint.setProgress(progress);
    }
    if (position != null) {
      position.setProgress(progress);
    }
    if (scale != null) {
      scale.setProgress(progress);
    }
    if (rotation != null) {
      rotation.setProgress(progress);
    }
    if (skew != null) {
      skew.setProgress(progress);
    }
    if (skewAngle != null) {
      skewAngle.setProgress(progress);
    }
  }

  @Nullable
  public BaseKeyframeAnimation<?, Integer> getOpacity() {
    return opacity;
  }

  @Nullable
  public BaseKeyframeAnimation<?, Float> getStartOpacity() {
    return startOpacity;
  }

  @Nullable
  public BaseKeyframeAnimation<?, Float> getEndOpacity() {
    return endOpacity;
  }
}
