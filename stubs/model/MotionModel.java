// Stand-in for the animation library's motion model base model.MotionModel (renamed package; no registry serves it):
// a motion towards a target value, stepped from a MotionState (position, velocity per second).
package model;

public abstract class MotionModel {
    protected float targetValue;

    public static class MotionState {
        public float position;
        public float velocity;

        public MotionState() {
        }

        public MotionState(float position, float velocity) {
            this.position = position;
            this.velocity = velocity;
        }
    }

    public void setTarget(float targetValue) {
        this.targetValue = targetValue;
    }

    public float getTargetValue() {
        return targetValue;
    }

    /** the state reached deltaMs after the given one */
    public abstract MotionState solveState(float position, float velocity, long deltaMs);

    public abstract boolean isAtRest(float position, float velocity);
}
