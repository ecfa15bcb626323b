/*
 * Base for presenters that keep a weak reference to their view and a CompositeDisposable of
 * subscriptions. destroy clears both and sets them to null, so every later view lookup returns
 * null and every later disposable is ignored.
 */
package contract;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter that holds its view weakly and collects the subscriptions it owns; destroy() (or
 * detach()) drops the view and disposes them.
 */
public class BasePresenter<V> {
    private WeakReference<V> viewRef;
    private CompositeDisposable disposables;

    public BasePresenter(V view) {
        viewRef = new WeakReference<>(view);
        disposables = new CompositeDisposable();
    }

    /**
     * Null disposables are ignored; after destroy the set is null, so the disposable is not added
     * here.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (disposables != null && !disposables.isDisposed()) {
            disposables.add(disposable);
        }
    }

    /**
     * Safe to call twice: the second call finds both fields null and does nothing.
     */
    public void destroy() {
        if (viewRef != null) {
            viewRef.clear();
        }
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        viewRef = null;
        disposables = null;
    }

    public void detach() {
        destroy();
    }

    /**
     * Returns null after destroy or once the view has been garbage-collected, so callers must
     * check before using it.
     */
    protected V getView() {
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }
}
