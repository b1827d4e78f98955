/*
 * Callbacks reporting a location lookup as in use, finished with a T, timed out or failed.
 */
package com.ralnebex.inno.lovestar.client.core.location;

/**
 * 定位观察者.
 */
public abstract class LocationObserver<T> {
  public abstract void onUsing();

  public abstract void onFinished(T location);

  public abstract void onTimeOut();

  public abstract void onFailed();
}
