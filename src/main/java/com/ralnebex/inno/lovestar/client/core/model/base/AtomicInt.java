/*
 * Counter synchronized on itself; reset goes to 0, not the start value, so the next increment
 * returns 1.
 */
package com.ralnebex.inno.lovestar.client.core.model.base;

public final class AtomicInt {
  private int value;

  public AtomicInt(final int init) {
    value = init;
  }

  public synchronized int incrementAndGet() {
    value++;
    return value;
  }

  public synchronized void reset() {
    value = 0;
  }
}
