package expose;

/**
 * Per-side padding of a root view, read through getRootViewOption.
 */
public interface ViewPadding {
    int getLeft();

    int getTop();

    int getRight();

    int getBottom();
}
