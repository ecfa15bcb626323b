// Stand-in for the maker's blur API type effect.BlurCallback (no registry serves it): result of a blur request.
package effect;

public interface BlurCallback {
    void onResult(boolean success);
}
