/*
 * Holds a value that is already available; get() returns it as given, even null, and isLoaded() is
 * always true.
 */
package com.ralnebex.inno.lovestar.client.core.model.base;

/**
 * 已经加载完毕的字段.
 *
 * @param <T> 字段类型
 */
public final class LoadedField<T> extends LoadingField<T> {
  private final T reference;

  public LoadedField(final T reference) {
    this.reference = reference;
  }

  @Override
  public T get() {
    return reference;
  }

  @Override
  public boolean isLoaded() {
    return true;
  }
}
