/*
 * Stands in for a keyframe animation when only a value callback supplies the value: it holds an
 * empty keyframe list and a fixed value, and answers every value request with the callback's
 * result for that value.
 */
package animation2;

import androidx.annotation.Nullable;

import java.util.Collections;

public class StaticKeyframeAnimation<K, A> extends BaseKeyframeAnimation<K, A> {
  private final A staticValue;
  private final value.KeyframeValueHolder<A> keyframeValueHolder = new value.KeyframeValueHolder<>();

  public StaticKeyframeAnimation(value.LottieValueCallback<A> valueCallback) {
    this(valueCallback, null);
  }

  public StaticKeyframeAnimation(value.LottieValueCallback<A> valueCallback, @Nullable A staticValue) {
    super(Collections.<value.Keyframe<K>>emptyList());
    setValueCallback(valueCallback);
    this.staticValue = staticValue;
  }

  @Override
  float c() {
    return 1f;
  }

  @Override
  public void j() {
    if (valueCallback != null) {
      super.j();
    }
  }

  @Override
  public A getValue() {
    // Requires a non-null callback, since it is called here without a check.
    return valueCallback.getValueInternal(0f, 0f, staticValue, staticValue, f(), f(), f());
  }

  @Override
  A getValue(value.Keyframe<K> keyframe, float keyframeProgress) {
    return getValue();
  }
}
