/*
 * Concrete sequence animation whose createInstance builds another one of the same class for the
 * same target.
 */
package animation;

public class DefaultSequenceAnimation<T> extends SequenceAnimation<T> {
    public DefaultSequenceAnimation(T target) {
        super(target);
    }

    @Override
    protected BaseAnimation<T> createInstance() {
        return new DefaultSequenceAnimation(this.target);
    }
}
