/*
 * Base presenter that keeps its view behind a weak reference and collects the subscriptions passed
 * to addDisposable into one CompositeDisposable. getView returns null once the view has been
 * collected or destroy has run, and destroy disposes everything collected so far.
 */
package app.base2;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
/**
 * Presenter that holds its view weakly and collects the subscriptions it owns.
 */
public class BasePresenter<T extends BaseView> {
    private WeakReference<T> viewRef;
    private CompositeDisposable disposables;

    public BasePresenter(T view) {
        viewRef = new WeakReference<>(view);
        disposables = new CompositeDisposable();
    }

    /**
     * Null is ignored; after destroy the composite is null, so the subscription is neither kept
     * nor disposed.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposable == null)
            return;
        if (disposables != null && !disposables.isDisposed()) {
            disposables.add(disposable);
        }
    }

    public void destroy(){
        if (viewRef != null){
            viewRef.clear();
        }
        if (disposables != null && !disposables.isDisposed()){
            disposables.dispose();
        }
        viewRef = null;
        disposables = null;
    }

    protected T getView(){
        if (viewRef != null){
            return viewRef.get();
        }
        return null;
    }
}
