package com.ralnebex.inno.lovestar.client.core.model.base;

/**
 * Immutable pair of a flag and its expiry time; both are fixed in the constructor and have no
 * setters.
 */
public final class ExpirableBoolOption {
  /**
   * 配置的有效期.
   */
  private final long expiryTime;
  /**
   * 配置数值.
   */
  private final boolean value;

  /**
   * constructor.
   *
   * @param value      配置数值
   * @param expiryTime 配置的有效期
   */
  public ExpirableBoolOption(final boolean value, final long expiryTime) {
    this.value = value;
    this.expiryTime = expiryTime;
  }

  public long getExpiryTime() {
    return expiryTime;
  }

  /**
   * Getter method.
   *
   * @return field value
   */
  public boolean getValue() {
    return value;
  }
}
