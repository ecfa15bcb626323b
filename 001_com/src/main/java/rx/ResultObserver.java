package rx;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Callback for a single-value result: onSubscribe comes first, then one of onSuccess or onError.
 */
public interface ResultObserver<T> extends SingleObserver<T> {
    /**
     * Called once the single may emit the success value.
     * @param disposable the {@link Disposable} instance that allows cancelling the sequence
     * before it completes
     */
    void onSubscribe(Disposable disposable);

    /**
     * Called once the success value is available.
     * @param value the success value
     */
    void onSuccess(T value);

    /**
     * Called once if an error occurs.
     * @param error the throwable error
     */
    void onError(Throwable error);
}
