/*
 * Factory and contract for a value that may not be loaded yet; of(null) still reports loaded, with
 * get() null.
 */
package com.ralnebex.inno.lovestar.client.core.model.base;

public abstract class LoadingField<T> {
  public static <T> LoadingField<T> notLoaded() {
    return NotLoadedField.withType();
  }

  public static <T> LoadingField<T> of(T t) {
    return new LoadedField<>(t);
  }

  public abstract T get();

  public abstract boolean isLoaded();
}
