package app.animation;

public class SpringMath {
    /**
     * 2π / ln 2 ≈ 9.06.
     */
    private static final float DECAY_CONSTANT = (float) (2d * Math.PI / Math.log(2d));


    /**
     * For example, velocity 1 gives 0.5; velocity -1 divides by zero.
     */
    public static float computeFriction(float velocity) {
        return 1f / (1f + velocity);
    }

    /**
     * dampRatio must be at most 1. Example: 0.5 with duration 1 gives ln(0.5 / (0.866 × 0.001)) /
     * 0.5 ≈ 12.7. A ratio of 0 yields negative infinity, and a negative ratio yields NaN.
     */
    public static float computeSpringDecay(float duration, float dampRatio) {
        if (dampRatio > 1) {
            throw new IllegalArgumentException("duration convert to spring, param dampingRatio must not be greater than 1!");
        }
        if (dampRatio == 1) {
            return DECAY_CONSTANT / duration;
        } else {
            return (float) (Math.log(dampRatio / ((float) Math.sqrt(1 - dampRatio * dampRatio) * 0.001)) / (dampRatio * duration));
        }
    }

    /**
     * For example, stiffness 100 and damping 10 give 0.5.
     */
    public static float computeDamping(float stiffness, float damping) {
        return damping / (2 * (float) Math.sqrt(stiffness));
    }

    public static float computeNaturalFrequency(float stiffness) {
        return (float) Math.sqrt(stiffness);
    }
}
