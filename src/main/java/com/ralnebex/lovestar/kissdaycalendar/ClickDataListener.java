/*
 * Callback that receives a chosen day as year, month and day.
 */
package com.ralnebex.lovestar.kissdaycalendar;

public interface ClickDataListener {

    public void onClickData(final int year, final int month, final int day);
}
