/*
 * Holds the state shared by animations over one target: per-property animations and per-property
 * states in concurrent maps keyed by Property, plus timing, repeat and direction fields that
 * subclasses read and write. The two helpers look up a property's state and start or end it, and
 * do nothing when that property has no state.
 */
package animation;

import android.animation.TimeInterpolator;
import android.util.Property;

import animator.PropertyAnimation;
import animator.PropertyState;

import java.util.concurrent.ConcurrentHashMap;

public abstract class AnimationBase<T> {
    protected ConcurrentHashMap<Property, PropertyAnimation> propertyAnimations = new ConcurrentHashMap();
    protected ConcurrentHashMap<Property, PropertyState> propertyStates = new ConcurrentHashMap();
    protected TimeInterpolator interpolator;
    protected long startDelay = 0L;
    protected long elapsed = 0L;
    protected int state = 0;
    protected long repeatCount = 1L;
    protected T target;
    protected boolean reversing = false;
    protected boolean autoCancel = true;
    protected Property currentProperty = null;

    public AnimationBase(T target) {
        this.target = target;
    }

    protected void endProperty(Property property) {
        PropertyState dps = this.propertyStates.get(property);
        if (dps != null) {
            dps.end();
        }

    }

    protected void startProperty(Property property) {
        // A null property returns before the lookup, because ConcurrentHashMap.get throws
        // NullPointerException on a null key.
        if (property == null) {
            return;
        } else {
            PropertyState dps = this.propertyStates.get(property);
            if (dps != null) {
                dps.start();
            }

        }
    }
}
