// Stand-in for the ROM blur service's corner description (blur.BlurCornerParams): the corner radii of a blurred area.
package blur;

public class BlurCornerParams {
    private final float topLeft;
    private final float topRight;
    private final float bottomRight;
    private final float bottomLeft;

    public BlurCornerParams(float radius) {
        this(radius, radius, radius, radius);
    }

    public BlurCornerParams(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    public float[] getRadii() {
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }
}
