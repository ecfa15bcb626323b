package org.apache.commons.collections4.map;

import collections.KeyedIterator;
import collections.ResettableIterator;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Iterates the keys of an entry set; getValue() and remove() act on the entry last returned by
 * next().
 */
public class g_2<K, V> implements ResettableIterator<K, V>, KeyedIterator<K> {
  // Entries being iterated
  Set<Map.Entry<K, V>> r;
  
  // Entry returned by the last next()
  transient Map.Entry<K, V> t;
  
  transient Iterator<Map.Entry<K, V>> s;
  
  /**
   * Iteration starts at once; d() can restart it over the same set.
   */
  public g_2(Set<Map.Entry<K, V>> r) {
    this.r = r;
    d();
  }
  
  // Restarts iteration from the first entry
  public synchronized void d() { this.s = this.r.iterator(); }
  
  @Override public boolean hasNext() { return this.s.hasNext(); }
  
  @Override public K next() {
    this.t = this.s.next();
    return c();
  }
  
  /**
   * Clearing t makes c() and getValue() throw until next() is called again.
   */
  @Override public void remove() {
    this.s.remove();
    this.t = null;
  }
  
  // Key of the current entry
  public K c() { return b().getKey(); }
  
  @Override public V getValue() { return b().getValue(); }
  
  // Current entry; throws if next() was not called or the entry was removed
  protected synchronized Map.Entry<K, V> b() {
    Map.Entry<K, V> entry = this.t;
    if (entry == null) throw new IllegalStateException(); 
    return entry;
  }
}
