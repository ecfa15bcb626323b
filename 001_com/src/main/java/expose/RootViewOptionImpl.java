/*
 * ViewPadding whose four edges start at zero and are never changed here, so every instance reports
 * no padding on any side.
 */
package expose;

public class RootViewOptionImpl implements ViewPadding {
    private int left = 0;

    private int top = 0;

    private int right = 0;

    private int bottom = 0;

    public RootViewOptionImpl() {

    }


    @Override
    public int getLeft() {
        return left;
    }

    @Override
    public int getTop() {
        return top;
    }

    @Override
    public int getRight() {
        return right;
    }

    @Override
    public int getBottom() {
        return bottom;
    }
}
