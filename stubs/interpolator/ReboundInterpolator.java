// Stand-in for the spring-animation library's rebound interpolator (interpolator.ReboundInterpolator): the
// settle-back curve of a critically damped spring, 0 at the start and exactly 1 at the end.
package interpolator;

import android.view.animation.Interpolator;

public class ReboundInterpolator implements Interpolator {
    private static final float STIFFNESS = 8f;
    private static final float END = (float) (1 - (1 + STIFFNESS) * Math.exp(-STIFFNESS));

    @Override
    public float getInterpolation(float t) {
        return (float) (1 - (1 + STIFFNESS * t) * Math.exp(-STIFFNESS * t)) / END;
    }
}
