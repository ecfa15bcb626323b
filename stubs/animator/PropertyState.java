// Stand-in for the animation library's property state animator.PropertyState (renamed package; no registry serves
// it): the applied state of one animated property (0 idle, 2 running).
package animator;

public interface PropertyState {
    void begin();

    void start();

    void apply();

    void end();

    void finish();

    boolean isComplete();

    void setState(int state);

    /** never returns: the callers reach it only for an operation the state does not support */
    default void reportUnsupported() {
        throw new UnsupportedOperationException("unsupported property state operation");
    }
}
