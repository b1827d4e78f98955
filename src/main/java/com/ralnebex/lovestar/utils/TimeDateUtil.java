/*
 * Counts calendar days between two epoch millisecond times in the default time zone, ignoring time
 * of day.
 */
package com.ralnebex.lovestar.utils;

import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public final class TimeDateUtil {
  public static int between(long startTimeMillis, long endTimeMillis) {
    LocalDateTime start = new LocalDateTime(startTimeMillis);
    LocalDateTime end = new LocalDateTime(endTimeMillis);

    // 用相隔天数来比较，不满24小时也会被计算为有一天的间隔
    Period period = new Period(start.toLocalDate(), end.toLocalDate(), PeriodType.days());
    // Example: 23:00 one day to 01:00 the next gives 1, while 00:10 to 23:50 on the same day gives
    // 0; an end before the start gives a negative count.
    return period.getDays();
  }
}
