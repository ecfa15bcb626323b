/*
 * Adds a run lifecycle to AnimationBase. Each instance owns an AnimationController that feeds it
 * frame times. On each frame, updateFrame sets the time on every property animation and starts
 * them and their states. checkFinished then marks the driver finished once all of them report
 * finished, notifies the removal listener, and calls the subclass hook onFinished on every pass.
 * start and stop bracket a run, and stop cancels the driver, finishes and stops everything, and
 * empties both maps.
 */
package animation;

import android.os.SystemClock;
import android.util.Property;

import animator.PropertyAnimation;
import animator.PropertyState;
import app.animation.AnimLog;

import java.util.Iterator;
import java.util.Map;

public abstract class BaseAnimation<T> extends AnimationBase<T> {
    protected AnimationController driver;
    protected long startTime = 0L;
    protected long animStartTime = -1L;
    private long pendingTime = -1L;
    private String targetKey = null;
    protected RemovalListener listener = null;

    public BaseAnimation(T target) {
        super(target);
        // The controller is given this animation so that its frame callbacks reach updateFrame;
        // reset puts it in state 0.
        this.driver = new AnimationController(target, this);
        this.driver.reset();
    }

    /**
     * Subclasses return a fresh instance of their own type; copy then carries over target, delay,
     * elapsed time, interpolator and listener.
     */
    protected abstract BaseAnimation<T> createInstance();

    public void startAnimators() {
        Iterator propertyIterator = this.propertyAnimations.keySet().iterator();

        while(propertyIterator.hasNext()) {
            Property property = (Property)propertyIterator.next();
            this.propertyAnimations.get(property).start();
        }

    }

    protected abstract void onFinished();

    /**
     * done starts true and is ANDed with each animation's isFinished, so an empty map counts as
     * finished; three animations with one unfinished leave done false.
     */
    protected void checkFinished() {
        boolean done = true;
        Iterator animationIterator = this.propertyAnimations.values().iterator();

        while(animationIterator.hasNext()) {
            PropertyAnimation propertyAnimation = (PropertyAnimation)animationIterator.next();
            done &= propertyAnimation.isFinished();
        }

        if (done) {
            this.driver.setFinished();
            if (this.listener != null) {
                this.listener.onRemoved(this.target);
            }
        }

        this.onFinished();
    }

    /**
     * Only the listed fields are copied; the new instance's property maps and state are whatever
     * createInstance gives it.
     */
    protected BaseAnimation<T> copy() {
        BaseAnimation<T> anim = this.createInstance();
        anim.target = this.target;
        anim.startDelay = this.startDelay;
        anim.elapsed = this.elapsed;
        anim.interpolator = this.interpolator;
        anim.listener = this.listener;
        return anim;
    }

    public void logEnd() {
        AnimLog.info("BaseVAnimation", "BaseAnimation end");
    }

    /**
     * Returns false while targetKey is null. Otherwise ignored animations are skipped, and the
     * first remaining one that is not prepared or does not match the key gives false. With no
     * animations, or only ignored ones, it returns true.
     */
    protected boolean isReadyToStart() {
        if (this.targetKey == null) {
            return false;
        } else {
            Iterator animationIterator = this.propertyAnimations.values().iterator();

            while(true) {
                PropertyAnimation pa;
                do {
                    if (!animationIterator.hasNext()) {
                        return true;
                    }

                    pa = (PropertyAnimation)animationIterator.next();
                } while(pa.isIgnored());

                if (!pa.isPrepared()) {
                    return false;
                }

                if (!pa.matchesKey(this.targetKey)) {
                    return false;
                }
            }
        }
    }

    /**
     * The driver starts before animStartTime is read, so the driver's start time is never later
     * than this one; properties whose animation is not startable have their state ended at once.
     */
    public void start() {
        AnimLog.info("BaseVAnimation", "BaseAnimation start");
        this.driver.start();
        this.animStartTime = SystemClock.uptimeMillis();
        Iterator entryIterator = this.propertyAnimations.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Map.Entry<Property, PropertyAnimation> entry = (Map.Entry)entryIterator.next();
            PropertyAnimation propertyAnimation = entry.getValue();
            if (!propertyAnimation.isStartable()) {
                super.endProperty(entry.getKey());
            }
        }

    }

    /**
     * States are finished before their animations are stopped, and both maps are cleared only
     * afterwards, so the debug line logs sizes 0|0.
     */
    public void stop() {
        this.driver.cancel();
        Iterator iterator = this.propertyStates.values().iterator();

        while(iterator.hasNext()) {
            PropertyState dps = (PropertyState)iterator.next();
            if (dps != null) {
                dps.finish();
            }
        }

        iterator = this.propertyAnimations.values().iterator();

        while(iterator.hasNext()) {
            PropertyAnimation pa = (PropertyAnimation)iterator.next();
            pa.stop();
        }

        this.propertyAnimations.clear();
        this.propertyStates.clear();
        AnimLog.debug("BaseVAnimation", "BaseAnimation stopSelf:Map:" + this.propertyAnimations.size() + "|" + this.propertyStates.size());
    }

    /**
     * Every animation gets the frame time before any is started, then each property's state is
     * started, and only then is completion checked, so checkFinished sees this frame's values.
     */
    public void updateFrame(long currentTime) {
        Iterator iterator = this.propertyAnimations.values().iterator();

        PropertyAnimation pa;
        while(iterator.hasNext()) {
            pa = (PropertyAnimation)iterator.next();
            pa.setFrame(currentTime);
        }

        this.startAnimators();
        iterator = this.propertyAnimations.values().iterator();

        while(iterator.hasNext()) {
            pa = (PropertyAnimation)iterator.next();
            super.startProperty(pa.getProperty());
        }

        this.checkFinished();
    }
}
