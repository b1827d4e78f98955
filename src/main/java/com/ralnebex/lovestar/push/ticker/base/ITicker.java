/*
 * Contract for a notification's title, content, target screen and unknown-type flag.
 */
package com.ralnebex.lovestar.push.ticker.base;

public interface ITicker {

    String getTickerContent();

    String getTickerTitle();

    Class<?> getPendingClass();

    boolean isTypeUnknown();
}
