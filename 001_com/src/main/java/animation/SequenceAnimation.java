/*
 * Chains animations backwards through a previous link. When this animation's driver is done, its
 * current property values are copied into the matching property animations of the previous one,
 * which is then started. stopAll stops this animation and then walks the chain, stopping each
 * earlier link.
 */
package animation;

import android.util.Property;

import animator.AnimatorValue;
import animator.PropertyAnimation;
import app.animation.AnimLog;

import java.util.Iterator;

public abstract class SequenceAnimation<T> extends BaseAnimation<T> {
    private SequenceAnimation<T> previous;

    public SequenceAnimation(T target) {
        super(target);
    }

    /**
     * Only properties present in both animations are synced, and a property whose AnimatorValue is
     * null is left alone.
     */
    private void syncValues() {
        if (this.previous != null) {
            Iterator propertyIterator = this.propertyAnimations.keySet().iterator();

            while(propertyIterator.hasNext()) {
                Property property = (Property)propertyIterator.next();
                PropertyAnimation pa = this.propertyAnimations.get(property);
                PropertyAnimation prev = this.previous.propertyAnimations.get(property);
                if (prev != null) {
                    AnimatorValue av = pa.getAnimatorValue();
                    if (av != null) {
                        AnimLog.debug("SequenceAnimation", "setValue =" + av.getValue());
                        prev.setValue(av.getValue());
                    }
                }
            }
        }

    }

    @Override
    protected void onFinished() {
        // Runs from checkFinished on every frame; the hand-off happens only once the driver is
        // done and a previous animation exists.
        if (this.driver.isDone() && this.previous != null) {
            AnimLog.debug("SequenceAnimation", "Finish = true");
            this.syncValues();
            this.previous.start();
        }

    }

    @Override
    protected SequenceAnimation<T> clone() {
        SequenceAnimation<T> cloned = (SequenceAnimation)super.copy();
        return cloned;
    }

    public void stopAll() {
        this.stop();

        // The loop steps to previous before each stop, so this instance is stopped once by the
        // call above and each earlier link once; the walk ends at the first null link.
        for(SequenceAnimation stops = this; (stops = stops.previous) != null; stops.stop()) {
        }

    }
}
