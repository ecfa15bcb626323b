package app.base;

import rx.e_2;

/**
 * Adds a key fixed at construction; it is final, so subclasses can read it but never reassign it.
 */
public abstract class KeyedHolder<K, T> extends e_2<T> {

	final K key;

	protected KeyedHolder(K key) {
		super();
		this.key = key;
	}
}
