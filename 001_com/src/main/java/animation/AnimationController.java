/*
 * Drives a BaseAnimation frame by frame. start registers the controller with the FrameScheduler.
 * Each doAnimationFrame first has the animation update its properties for that time, then checks
 * whether the run is over, and once it is the controller unregisters itself. An int state tracks
 * the run, with 0 meaning initial, 2 started, 3 finished and 4 cancelled, as the is* methods read
 * it. finish and cancel end the run directly and apply any per-property states that are not yet
 * complete.
 */
package animation;

import animator.PropertyState;
import android.os.SystemClock;
import app.animation.AnimatorUtils;
import frame.FrameScheduler;

import java.util.Iterator;
import java.util.List;

public class AnimationController<T> implements FrameScheduler.FrameCallback {
    private T target;
    private BaseAnimation animation;
    private long startTime = 0L;
    private List<PropertyState> animators;
    private int state = 0;

    public AnimationController(T target, BaseAnimation animation) {
        this.target = target;
        this.animation = animation;
    }

    private void advanceFrame() {
        // The per-state loop runs only when the run is done or the animation reports it is ready,
        // and only when animators exist; each incomplete state is reset to 0 and applied.
        if ((this.isDone() || this.animation.isReadyToStart()) && !this.hasNoAnimators()) {
            Iterator stateIterator = this.animators.iterator();

            scan:
            while(true) {
                while(true) {
                    if (!stateIterator.hasNext()) {
                        break scan;
                    }

                    PropertyState dataState = (PropertyState)stateIterator.next();
                    if (!dataState.isComplete()) {
                        dataState.setState(0);
                        dataState.apply();
                        if (this.animation.reversing) {
                            dataState.reportUnsupported();
                            throw null;
                        }
                    }
                }
            }
        }

        // Once done the frame callback is removed, so no further frames arrive; the state is
        // set to 4 unless it was 3.
        if (this.isDone()) {
            if (!this.isFinished()) {
                this.setState(4);
            }
            this.animation.logEnd();
            FrameScheduler.getInstance().removeCallback(this);
        }

    }

    /**
     * Sets the cancelled state (4), not finished (3), then logs the end and removes the frame
     * callback before any per-property state is touched.
     */
    public void finish() {
        this.setState(4);
        this.animation.logEnd();
        FrameScheduler.getInstance().removeCallback(this);
        if (!this.hasNoAnimators()) {
            Iterator stateIterator = this.animators.iterator();

            while(true) {
                while(stateIterator.hasNext()) {
                    PropertyState dataState = (PropertyState)stateIterator.next();
                    if (!dataState.isComplete()) {
                        dataState.setState(0);
                        dataState.apply();
                        if (this.animation.reversing) {
                            dataState.reportUnsupported();
                            throw null;
                        }
                    }
                }

                return;
            }
        }
    }

    /**
     * True in states 0 and 4, so a controller that was reset or cancelled counts as idle and a
     * finished one (3) does not.
     */
    public boolean isIdle() {
        return this.isInitial() || this.isCancelled();
    }

    public boolean isFinished() {
        return this.state == 3;
    }

    @Override
    public void doAnimationFrame(long frameTime) {
        this.advance(frameTime);
    }

    /**
     * Also true in the initial state, so a controller that never started counts as done both in
     * advanceFrame and in SequenceAnimation.onFinished.
     */
    public boolean isDone() {
        return this.isFinished() || this.isCancelled() || this.isInitial();
    }

    public boolean isInitial() {
        return this.state == 0;
    }

    /**
     * A null list and an empty list both count as having no animators.
     */
    public boolean hasNoAnimators() {
        return this.animators == null || this.animators.size() <= 0;
    }

    public boolean isCancelled() {
        return this.state == 4;
    }

    public boolean isStarted() {
        return this.state == 2;
    }

    public void setFinished() {
        this.setState(3);
    }

    public void reset() {
        this.setState(0);
    }

    /**
     * Values outside 0..100 are ignored and leave the state unchanged; for example setState(-1) or
     * setState(101) does nothing.
     */
    public void setState(int state) {
        if (state >= 0 && state <= 100) {
            this.state = state;
        }

    }

    public void start() {
        // Passes only from a state other than 2, 3 and 4; a controller just reset to 0 can
        // start.
        if (!this.isStarted() && (this.isInitial() || !this.isDone())) {
            AnimatorUtils.getMaxDeltaTimeSec();
            this.setState(2);
            // One uptime reading is stored on both the controller and the animation, and it is
            // taken just before the callback is registered.
            this.animation.startTime = this.startTime = SystemClock.uptimeMillis();
            FrameScheduler.getInstance().addCallback(this);
            if (!this.hasNoAnimators()) {
                Iterator stateIterator = this.animators.iterator();

                // Each state is moved to 2 and begun in list order.
                while(stateIterator.hasNext()) {
                    PropertyState dataState = (PropertyState)stateIterator.next();
                    dataState.setState(2);
                    dataState.begin();
                    if (this.animation.reversing) {
                        dataState.reportUnsupported();
                        throw null;
                    }
                }
            }

        }
    }

    /**
     * finish already sets state 4, unregisters and applies incomplete states; the following
     * setState(4) keeps the cancelled state before incomplete states are reset to 0 and finished.
     */
    public void cancel() {
        this.finish();
        this.setState(4);
        if (!this.hasNoAnimators()) {
            Iterator stateIterator = this.animators.iterator();

            while(true) {
                while(stateIterator.hasNext()) {
                    PropertyState dataState = (PropertyState)stateIterator.next();
                    if (!dataState.isComplete()) {
                        dataState.setState(0);
                        dataState.finish();
                        dataState.reportUnsupported();
                        throw null;
                    }
                }

                return;
            }
        }
    }

    /**
     * The update runs before the check: updateFrame pushes the time into every property and may
     * mark the controller finished through checkFinished, and advanceFrame then sees that state
     * and unregisters.
     */
    public void advance(long frameTime) {
        this.animation.updateFrame(frameTime);
        this.advanceFrame();
    }
}
