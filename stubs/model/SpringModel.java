// Stand-in for the animation library's spring model model.SpringModel (renamed package; no registry serves it): a
// damped spring of unit mass pulling towards the target, x'' = -omega^2 (x - target) - 2 ratio omega x', solved in
// closed form. Set up from damping and stiffness, from a duration and bounce, or from rebound-style
// tension/friction values (converted as the public rebound library converts them).
package model;

import app.animation.SpringMath;

public class SpringModel extends MotionModel {
    private static final float REST_DISPLACEMENT = 0.001f;
    private static final float REST_VELOCITY = 0.01f;

    /** natural frequency, radians per second */
    private float omega;
    private float dampingRatio;
    private double velocity;
    private boolean velocitySet;
    private boolean clamp;
    /** time before the estimated settle phase starts; this closed-form model settles from the start */
    private long offsetMs;

    public void initSpring(float damping, float stiffness) {
        omega = SpringMath.computeNaturalFrequency(stiffness);
        dampingRatio = SpringMath.computeDamping(stiffness, damping);
    }

    /** durationMs: the time to settle; bounce 0 gives no overshoot, towards 1 more */
    public void initDuration(float durationMs, float bounce) {
        dampingRatio = 1f - bounce;
        omega = SpringMath.computeSpringDecay(durationMs / 1000f, dampingRatio);
    }

    /** damping and stiffness given as rebound friction and tension values */
    public void initRebound(float friction, float tension) {
        initSpring((friction - 8f) * 3f + 25f, (tension - 30f) * 3.62f + 194f);
    }

    public void setVelocity(double velocity) {
        this.velocity = velocity;
        this.velocitySet = true;
    }

    /** when set, the motion stops at the target instead of passing it */
    public void setClamp(boolean clamp) {
        this.clamp = clamp;
    }

    /** readies the motion for a new target; the closed-form solution needs no precomputation */
    public void solve() {
    }

    /** the velocity to start from: the one set on the model, else the given one */
    public float computeVelocity(float position, float startVelocity) {
        return velocitySet ? (float) velocity : startVelocity;
    }

    public boolean isOverDamped() {
        return dampingRatio > 1f;
    }

    public float getDampingRatio() {
        return dampingRatio;
    }

    public float getOmega() {
        return omega;
    }

    public long getOffsetMs() {
        return offsetMs;
    }

    /** an overdamped spring as ratio < 1 and omega whose product is its slow decay rate */
    public float getOverDampedRatio() {
        return 1f / dampingRatio;
    }

    public float getOverDampedOmega() {
        return omega * dampingRatio * (dampingRatio - (float) Math.sqrt(dampingRatio * dampingRatio - 1f));
    }

    @Override
    public MotionState solveState(float position, float velocity, long deltaMs) {
        double t = deltaMs / 1000d;
        double x0 = position - targetValue;
        double x;
        double v;
        if (dampingRatio < 1f) {
            double wd = omega * Math.sqrt(1d - dampingRatio * dampingRatio);
            double b = (velocity + dampingRatio * omega * x0) / wd;
            double decay = Math.exp(-dampingRatio * omega * t);
            double cos = Math.cos(wd * t);
            double sin = Math.sin(wd * t);
            x = decay * (x0 * cos + b * sin);
            v = decay * ((b * wd - dampingRatio * omega * x0) * cos - (x0 * wd + dampingRatio * omega * b) * sin);
        } else if (dampingRatio == 1f) {
            double b = velocity + omega * x0;
            double decay = Math.exp(-omega * t);
            x = decay * (x0 + b * t);
            v = decay * (b - omega * (x0 + b * t));
        } else {
            double root = Math.sqrt(dampingRatio * dampingRatio - 1d);
            double r1 = omega * (-dampingRatio + root);
            double r2 = omega * (-dampingRatio - root);
            double c2 = (velocity - r1 * x0) / (r2 - r1);
            double c1 = x0 - c2;
            x = c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
            v = c1 * r1 * Math.exp(r1 * t) + c2 * r2 * Math.exp(r2 * t);
        }
        if (clamp && x0 != 0d && Math.signum(x) != Math.signum(x0)) {
            x = 0d;
            v = 0d;
        }
        return new MotionState((float) (targetValue + x), (float) v);
    }

    @Override
    public boolean isAtRest(float position, float velocity) {
        return Math.abs(position - targetValue) < REST_DISPLACEMENT && Math.abs(velocity) < REST_VELOCITY;
    }
}
