/*
 * HashSet that accepts add only after init(); recycle() turns adding off and then empties the set.
 */
package com.ralnebex.inno.lovestar.client.core.model.base;

import java.util.HashSet;

/**
 * 可再利用的{@link HashSet}类型.
 * <p>当对象init()后,表示对象已经可用,这时调用add(e)等方法将添加元素到集合中.</p>
 * <p>当对象调用recycle()方法后,将清空数据,并且禁止添加元素到集合中,直到再次调用init()</p>
 */
public final class ReusableHashSet<E> extends HashSet<E> {
  private volatile boolean usable = false;

  @Override
  public boolean add(final E e) {
    // Returns false while unusable, the same result as for an element already present.
    return usable && super.add(e);
  }

  public void init() {
    usable = true;
  }

  public boolean initialized() {
    return usable;
  }

  /**
   * 禁止这里的{@link HashSet#clear()}方法被外部调用.
   */
  public void recycle() {
    usable = false;
    clear();
  }
}
