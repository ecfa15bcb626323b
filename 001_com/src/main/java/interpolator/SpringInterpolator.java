/*
 * Maps an animation fraction to a value by stepping a spring simulation from the start value
 * toward the end value, instead of using a fixed curve. Each getInterpolation call turns the
 * change in fraction into elapsed milliseconds using an estimated settling duration. It then
 * advances the stored position and velocity by that time through SpringModel and returns the new
 * position. A fraction that moves backwards mid-animation counts as a reversal and restarts the
 * spring toward the start value. Fractions at or beyond 0 and 1 return the exact start or end
 * value.
 */
package interpolator;

import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;

import model.MotionModel.MotionState;
import model.SpringModel;
import app.animation.AnimLog;

public class SpringInterpolator implements Interpolator {

    /**
     * Serves as the "none" marker for targetValue and reboundValue and as the upper clamp bound,
     * so clamping has no effect unless maxValue is changed.
     */
    private static final float FLOAT_INFINITE = Float.MAX_VALUE;
    private static final float FLOAT_INFINITE_NEG = -Float.MAX_VALUE;

    private static final String TAG = "SpringInterpolator";

    /**
     * the spring model
     */
    private SpringModel springModel;

    /**
     * the spring mass damper system motion state
     */
    private MotionState state;

    /**
     * whether spring model initialized
     */
    private boolean initialized;

    /**
     * the start value
     */
    private float startValue;

    /**
     * the target value
     */
    private float targetValue;

    /**
     * the end value
     */
    private float endValue;

    /**
     * Fraction seen on the previous call. Every initialisation resets it to the current fraction,
     * so the call that initialises advances the spring by zero milliseconds.
     */
    private float lastFraction;

    /**
     * Milliseconds spread over the whole 0..1 fraction range. Zero means not yet estimated; the
     * value is kept across reinitialisations until the spring parameters change.
     */
    private float estimatedDuration;

    /**
     * rebound value
     */
    private float reboundValue;

    /**
     * the max limited value
     */
    float maxValue;

    /**
     * the min limited value
     */
    float minValue;

    /**
     * the motion velocity when start
     */
    private float startVelocity;

    /**
     * whether use percentage
     */
    private boolean usePercent;

    /**
     * percent scale
     */
    private float percentScale;

    /**
     * the unit value scale
     */
    private float unitScale;

    /**
     * clamp flag passed to the spring model
     */
    private boolean clampFlag;

    /**
     * the motion direction has changed
     */
    private boolean directionChanged;

    /**
     * last reverse
     */
    private boolean lastReverse;

    /**
     * the extra duration used to adjust the estimate duration
     */
    private float extraDuration;

    /**
     * constant used to estimate the duration of a critically damped spring
     */
    private float reboundConstant = 9.232803F;

    /**
     * Instantiates a new Spring interpolator.
     *
     * @param start      the start
     * @param end        the end
     * @param springType the spring type
     * @param param1     the first parameter of the spring type
     * @param param2     the second parameter of the spring type
     */
    public SpringInterpolator(float start, float end, float param1,
                              float param2, int springType) {
        this.maxValue = FLOAT_INFINITE;
        this.minValue = FLOAT_INFINITE_NEG;
        this.initialized = false;
        this.targetValue = FLOAT_INFINITE;
        this.state = new MotionState();
        this.startValue = 0.0f;
        this.endValue = 1f;
        this.startVelocity = 0.0f;
        this.usePercent = false;
        this.percentScale = -1.0f;
        this.unitScale = 1.0f;
        this.clampFlag = true;
        this.lastFraction = 0.0f;
        this.estimatedDuration = 0.0f;
        this.reboundValue = FLOAT_INFINITE;
        this.directionChanged = false;
        this.lastReverse = false;
        this.extraDuration = 0.0f;
        float damping;
        float stiffness;
        float durationTime;
        float bounce;

        // Types 0 and 2 read param1 as damping and param2 as stiffness, while type 1 reads them as
        // duration and bounce. Any other type throws before the start or end value is set.
        switch (springType) {
            case 0:
                this.springModel = new SpringModel();
                damping = param1;
                stiffness = param2;
                this.springModel.initSpring(damping, stiffness);
                break;
            case 1:
                this.springModel = new SpringModel();
                durationTime = param1;
                bounce = param2;
                this.springModel.initDuration(durationTime, bounce);
                break;
            case 2:
                this.springModel = new SpringModel();
                damping = param1;
                stiffness = param2;
                this.springModel.initRebound(damping, stiffness);
                break;
            default:
                throw new IllegalArgumentException("springType must be one of the TYPE_SPRING, " +
                        "TYPE_DURATION, TYPE_REBOUND constants!");
        }
        // These setters clear initialized, and the duration is zeroed so the first
        // getInterpolation call runs the estimate.
        this.setStartValue(start);
        this.setEndValue(end);
        this.initialized = false;
        this.estimatedDuration = 0.0f;
    }

    /**
     * Estimates the duration in milliseconds.
     *
     * @return the estimated duration
     */
    private float estimateDuration() {
        float factor = 0.0f;
        if (this.springModel != null) {
            if (this.springModel.isOverDamped()) {
                long offsetMs = this.springModel.getOffsetMs();
                float ratio = this.springModel.getOverDampedRatio();
                float omega = this.springModel.getOverDampedOmega();
                // Uses the same decay-time formula as the under-damped case below, with the
                // over-damped ratio and omega, plus the model's offset. The cast to long drops the
                // fractional milliseconds of that part.
                factor = offsetMs + (long) (1000.0f
                        * (Math.log(1000.0f / (float) Math.sqrt(1.0f - ratio * ratio)) / (ratio * omega)));
            } else {
                float ratio = this.springModel.getDampingRatio();
                float omega = this.springModel.getOmega();
                // An uninitialised model returns 0 directly, without adding extraDuration.
                if (ratio <= 0.0f || omega <= 0.0f) {
                    AnimLog.error(TAG, "Uninitialized spring model");
                    return 0.0f;
                } else {
                    // The result is 1000 times the t at which e^(-ratio·omega·t)/sqrt(1-ratio²)
                    // falls to 1/1000. For example, ratio 0.6 and omega 10 give sqrt(0.64)=0.8 and
                    // ln(1250)≈7.131; divided by 6 that is ≈1.1885, so about 1188.5.
                    if (ratio < 1.0F) {
                        factor = 1000.0F * (float) (Math.log(1000.0f
                                / (float) Math.sqrt(1.0f - ratio * ratio)) / (ratio * omega));
                    } else if (ratio == 1.0F) {
                        // Critical damping uses the fixed constant instead: omega 10 gives 1000 ×
                        // 9.232803 / 10 ≈ 923.3. A ratio above 1 on this path leaves the factor at
                        // 0.
                        factor = 1000.0F * (reboundConstant / omega);
                    }
                }
            }
        }
        factor += extraDuration;
        AnimLog.info(TAG, "estimateDuration is :" + factor);
        return factor;
    }

    /**
     * Init interpolation.
     *
     * @param fraction the fraction
     */
    private void initInterpolation(float fraction, boolean reverse) {
        // Runs once per forward or backward pass; only a cleared flag or a direction flip rebuilds
        // the spring.
        if (initialized && !directionChanged) {
            return;
        }
        if (startValue == 0 && endValue == 0) {
            throw new IllegalArgumentException("Spring start value and end value are disable.");
        }

        AnimLog.debug(TAG, "initInterpolation: mStartValue" + startValue + ", mEndValue:" + endValue
                + ", mStartVelocity:" + startVelocity + ", mLastReverse:" + lastReverse +
                ", mDirectionChanged:" + directionChanged);
        // A reversal restarts from the end value and aims at the start value, discarding the
        // current simulated position.
        if (reverse) {
            state.position = (float) endValue;
            targetValue = (float) startValue;
        } else {
            state.position = (float) startValue;
            targetValue = (float) endValue;
        }
        if (directionChanged) {
            // A direction flip arms a one-time two-stage step in getInterpolation.
            reboundValue = targetValue;
        }
        state.velocity = (float) startVelocity;
        springModel.setClamp(clampFlag);
        springModel.setTarget(targetValue);
        springModel.solve();
        // The velocity set above is replaced by the model's own result, computed from the start
        // value and startVelocity.
        state.velocity = (float) springModel.computeVelocity((float) startValue, (float) startVelocity);
        // The scale turns a position into a 0..1 share of the range: start 100 and end 300 give
        // 0.005, so position 200 maps to 0.5.
        percentScale = 1.0f / (endValue - startValue);
        lastFraction = fraction;
        if (estimatedDuration == 0) {
            estimatedDuration = estimateDuration();
        }
        initialized = true;
    }

    /**
     * Sets start value.
     *
     * @param startValue the start value
     * @return the start value
     */
    public SpringInterpolator setStartValue(float startValue) {
        this.startValue = startValue;
        this.initialized = false;
        return this;
    }

    public SpringInterpolator setEndValue(float endValue) {
        this.endValue = endValue;
        this.initialized = false;
        return this;
    }

    /**
     * Sets spring params.
     *
     * @param durationMs the duration ms
     * @param bounce     the bounce
     */
    public void setSpringParams(@FloatRange(from = 0.0, fromInclusive = false) float durationMs,
                                @FloatRange(from = 0.0) float bounce) {
        if (this.springModel == null) {
            this.springModel = new SpringModel();
        }

        this.springModel.initDuration(durationMs, bounce);
        this.initialized = false;
        this.estimatedDuration = 0.0f;
    }

    /**
     * Sets initial velocity.
     *
     * @param velocity the velocity
     */
    public void setInitialVelocity(double velocity) {
        // Creates the model if needed. The value goes only to the model; it does not change
        // startVelocity or force reinitialisation.
        if (this.springModel == null) {
            this.springModel = new SpringModel();
        }
        springModel.setVelocity(velocity);
    }

    /**
     * Whether the spring is at rest.
     *
     * @return true if at rest
     */
    public boolean isAtRest() {
        return springModel.isAtRest((float) state.position, (float) state.velocity);
    }


    @Override
    public float getInterpolation(float input) {
        boolean reverse;

        // Endpoint fractions always count as forward. Inside the range, a fraction smaller than
        // the last one means the animation is running backwards.
        if (input <= 0.0f || input >= 1.0f) {
            reverse = false;
        } else {
            reverse = input < lastFraction;
        }
        directionChanged = (reverse != lastReverse);
        lastReverse = reverse;

        initInterpolation(input, reverse);

        // Elapsed time is the fraction change times the estimated duration, truncated by the long
        // cast: with 1000 ms, moving from 0.25 to 0.30 gives 50 ms.
        long deltaMs = (long) (Math.abs(input - lastFraction) * estimatedDuration);
        lastFraction = input;

        // Once the model reports rest, the position snaps exactly to the target and velocity is
        // zeroed, so no drift remains.
        if (isAtRest()) {
            state.position = springModel.getTargetValue();
            state.velocity = 0.0f;
        } else if (reboundValue != FLOAT_INFINITE) {
            // The step is split into two halves, with the target reset to reboundValue between
            // them. The marker is then cleared, so only the first step after a flip does this.
            // Integer halving of 51 ms gives 25 + 25.
            MotionState state = springModel.solveState(this.state.position, this.state.velocity
                    , deltaMs / 2);
            springModel.setTarget(reboundValue);
            reboundValue = FLOAT_INFINITE;
            this.state = springModel.solveState(state.position, state.velocity, deltaMs / 2);
            this.state.position = (float) Math.min(this.state.position, maxValue);
            this.state.position = (float) Math.max(this.state.position, minValue);
        } else {
            state = springModel.solveState(this.state.position, this.state.velocity, deltaMs);
            state.position = (float) Math.min(state.position, maxValue);
            state.position = (float) Math.max(state.position, minValue);
        }

        // Endpoints ignore the simulated position: 0 or below returns startValue, and 1 or above
        // returns endValue. The cleared flag makes the next call start a new pass.
        if (input <= 0.0f || input >= 1.0f) {
            initialized = false;
            float value;
            if (reverse) {
                if (input >= 1.0f) {
                    value = (float) endValue;
                } else {
                    value = (float) startValue;
                }
            } else if (input <= 0.0f) {
                value = (float) startValue;
            } else {
                value = (float) endValue;
            }
            AnimLog.debug(TAG, "fraction: " + input + ", Endpoints " + "actual value =" +
                    "" + value);
            return value;
        }

        if (!usePercent) {
            AnimLog.debug(TAG, "fraction: " + input + ", actual value =" + state.position);
            return state.position;
        } else {
            AnimLog.debug(TAG, "fraction: " + input + ", percent value =" + ((state.position
                    - startValue) * percentScale));
            return (float) ((state.position - startValue) * percentScale);
        }
    }
}
