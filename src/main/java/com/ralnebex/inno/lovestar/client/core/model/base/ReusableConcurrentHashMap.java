/*
 * ConcurrentHashMap whose put, putAll, putIfAbsent and both replace forms change it only after
 * init(); recycle() clears it and blocks them again until the next init().
 */
package com.ralnebex.inno.lovestar.client.core.model.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 可再利用的{@link ConcurrentHashMap}类型.
 * <p>当对象init()后,表示对象已经可用,这时调用put()等方法将添加元素到集合中.</p>
 * <p>当对象调用recycle()方法后,将清空数据,并且禁止添加元素到集合中,直到再次调用init()</p>
 */
public final class ReusableConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {
  private volatile boolean usable = false;

  public void init() {
    usable = true;
  }

  public boolean initialized() {
    return usable;
  }

  @Override
  public V put(final K key, final V value) {
    // When not usable, the given value is returned and nothing is stored; put(k, v) before init()
    // returns v.
    if (!usable) {
      return value;
    }
    return super.put(key, value);
  }

  @Override
  public void putAll(final Map<? extends K, ? extends V> m) {
    if (!usable) {
      return;
    }
    super.putAll(m);
  }

  @Override
  public V putIfAbsent(final K key, final V value) {
    if (!usable) {
      return value;
    }
    return super.putIfAbsent(key, value);
  }

  /**
   * 禁止这里的{@link ConcurrentHashMap#clear()}方法被外部调用.
   */
  public void recycle() {
    // The flag goes false before clear() so writes that check it afterwards are dropped instead of
    // repopulating the map.
    usable = false;
    clear();
  }

  @Override
  public V replace(final K key, final V value) {
    if (!usable) {
      return value;
    }
    return super.replace(key, value);
  }

  @Override
  public boolean replace(final K key, final V oldValue, final V newValue) {
    // Returns false before init(), unlike the single-value replace, which echoes the new value.
    return usable && super.replace(key, oldValue, newValue);
  }
}
