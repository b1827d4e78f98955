/*
 * Compares two epoch-millisecond times by calendar year, month and day in the default time zone.
 * For example, 23:59 and 00:01 of the next day count as different days.
 */
package com.ralnebex.lovestar.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期相关的工具方法
 */
public final class DateUtil {

  private DateUtil() {
  }

  public static boolean isSameDay(long time1, long time2) {
    Calendar calendar1 = Calendar.getInstance();
    calendar1.setTime(new Date(time1));

    Calendar calendar2 = Calendar.getInstance();
    calendar2.setTime(new Date(time2));

    return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
            calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
            calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
  }
}
