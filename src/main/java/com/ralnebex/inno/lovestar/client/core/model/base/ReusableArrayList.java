/*
 * ArrayList whose add, addAll and single-object remove act only after init(); recycle() empties it
 * and blocks them again.
 */
package com.ralnebex.inno.lovestar.client.core.model.base;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 可再利用的{@link ArrayList}类型.
 * <p>当对象init()后,表示对象已经可用,这时调用add(e)等方法将添加元素到集合中.</p>
 * <p>当对象调用recycle()方法后,将清空数据,并且禁止添加元素到集合中,直到再次调用init()</p>
 */
public final class ReusableArrayList<E> extends ArrayList<E> {
  private volatile boolean usable = false;

  /**
   * Before init() this returns true and stores nothing.
   */
  @Override
  public boolean add(final E e) {
    return !usable || super.add(e);
  }

  @Override
  public boolean addAll(final Collection<? extends E> collection) {
    return !usable || super.addAll(collection);
  }

  public void init() {
    usable = true;
  }

  public boolean initialized() {
    return usable;
  }

  /**
   * 禁止这里的{@link ArrayList#clear()}方法被外部调用.
   */
  public void recycle() {
    // The flag is cleared before clear() so guarded adds that check it afterwards are dropped
    // rather than refilling the list.
    usable = false;
    clear();
  }

  @Override
  public boolean remove(final Object o) {
    return !usable || super.remove(o);
  }
}
