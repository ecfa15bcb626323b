// Stand-in for the maker's blur API type effect.BlurCallback (no registry serves it): result of a blur request.
package effect;

public interface BlurCallback {
    /** blur result (name used by the blur container) */
    default void onResult(boolean success) {
    }

    /** blur result (name used by the linear menu) */
    default void onBlurResult(boolean success) {
    }
}
