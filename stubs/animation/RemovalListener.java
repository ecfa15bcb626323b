// Stand-in for the maker's animation-library callback animation.RemovalListener (renamed package; no registry
// serves it): told when an animation's target is removed.
package animation;

public interface RemovalListener {
    void onRemoved(Object removed);
}
