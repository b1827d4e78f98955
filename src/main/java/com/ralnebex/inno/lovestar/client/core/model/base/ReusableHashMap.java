/*
 * HashMap that stores entries through put and putAll only after init(); recycle() clears it and
 * turns storing off again.
 */
package com.ralnebex.inno.lovestar.client.core.model.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 可再利用的{@link HashMap}类型.
 * <p>当对象init()后,表示对象已经可用,这时调用put()等方法将添加元素到集合中.</p>
 * <p>当对象调用recycle()方法后,将清空数据,并且禁止添加元素到集合中,直到再次调用init()</p>
 */
public final class ReusableHashMap<K, V> extends HashMap<K, V> {
  private volatile boolean usable = false;

  public void init() {
    usable = true;
  }

  public boolean initialized() {
    return usable;
  }

  @Override
  public V put(final K key, final V value) {
    // Not yet usable: the passed value is returned and the map stays unchanged, so put(k, v)
    // returns v.
    if (!initialized()) {
      return value;
    }
    return super.put(key, value);
  }

  @Override
  public void putAll(final Map<? extends K, ? extends V> m) {
    if (initialized()) {
      super.putAll(m);
    }
  }

  /**
   * 禁止这里的{@link HashMap#clear()}方法被外部调用.
   */
  public void recycle() {
    usable = false;
    clear();
  }
}
