/*
 * Ordered-map decorator that passes every navigation call, the first, last, next and previous key
 * and the map iterator, straight to the wrapped map. decorated() returns the superclass's wrapped
 * map cast to OrderedMap.
 */
package org.apache.commons.collections4.map;

import collections.MapIterator;
import collections.OrderedMap;

public abstract class e_2<K, V> extends d_2<K, V> implements OrderedMap<K, V> {
  public e_2(OrderedMap<K, V> map) { super(map); }
  
  /**
   * The cast holds for maps supplied through the public constructor, which accepts only an
   * OrderedMap.
   */
  @Override protected OrderedMap<K, V> decorated() { return (OrderedMap<K, V>) super.decorated(); }
  
  @Override public MapIterator<K, V> mapIterator() { return decorated().mapIterator(); }
  
  @Override public K firstKey() { return decorated().firstKey(); }
  
  @Override public K lastKey() { return decorated().lastKey(); }
  
  @Override public K nextKey(K key) { return decorated().nextKey(key); }
  
  @Override public K previousKey(K key) { return decorated().previousKey(key); }
  
  protected e_2() { }
}
