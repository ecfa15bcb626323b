package app.base;

import io.reactivex.Observable;
/**
 * Adds a key fixed at construction; it is final, so subclasses can read it but never reassign it.
 */
public abstract class KeyedHolder<K, T> extends Observable<T> {

	final K key;

	protected KeyedHolder(K key) {
		super();
		this.key = key;
	}
}
