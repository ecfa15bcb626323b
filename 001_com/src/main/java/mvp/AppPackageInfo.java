package mvp;

import contract.BasePresenter;

/**
 * A presenter the screen only starts and destroys.
 */
public abstract class AppPackageInfo<V> extends BasePresenter<V> {

    public AppPackageInfo(V view) {
        super(view);
    }

    public abstract void start();
}
