/*
 * Marks a value not yet available through one shared instance: get() returns null and isLoaded()
 * false.
 */
package com.ralnebex.inno.lovestar.client.core.model.base;

/**
 * 未加载或正在加载的字段.
 *
 * @param <T> 字段类型
 */
public final class NotLoadedField<T> extends LoadingField<T> {
  private static final NotLoadedField<Object> INSTANCE = new NotLoadedField<>();

  /**
   * The unchecked cast holds because the instance stores no T and get() only returns null.
   */
  @SuppressWarnings({"unchecked"})
  public static <T> LoadingField<T> withType() {
    return (LoadingField<T>) INSTANCE;
  }

  @Override
  public T get() {
    return null;
  }

  @Override
  public boolean isLoaded() {
    return false;
  }
}
