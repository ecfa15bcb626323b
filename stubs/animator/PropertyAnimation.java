// Stand-in for the animation library's per-property animation animator.PropertyAnimation (renamed package; no
// registry serves it): the animation of one android.util.Property of a target, stepped frame by frame.
package animator;

import android.util.Property;

public interface PropertyAnimation {
    Property getProperty();

    /** true when the property cannot be animated and is left out of readiness checks */
    boolean isIgnored();

    boolean isPrepared();

    /** true when the animation can start; otherwise its property is ended at once */
    boolean isStartable();

    boolean isFinished();

    /** true when the animation was prepared for the given target key */
    boolean matchesKey(String key);

    void setFrame(long frameTime);

    void start();

    void stop();

    AnimatorValue getAnimatorValue();

    /** starts the animation from the given value */
    void setValue(Object value);
}
