// Stand-in for the animation library's animated value animator.AnimatorValue (renamed package; no registry serves
// it): the current value of one property animation.
package animator;

public interface AnimatorValue {
    Object getValue();
}
