package app.pool;

/**
 * Whether a poolable object currently sits in its pool; PoolFactory flips it on acquire and
 * release.
 */
public class PoolState {
    private volatile boolean pooled;

    public void setPooled(boolean pooled) {
        this.pooled = pooled;
    }

    public boolean isPooled() {
        return pooled;
    }
}
