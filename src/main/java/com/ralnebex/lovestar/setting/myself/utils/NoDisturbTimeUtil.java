/*
 * Decides whether the current time of day falls inside the user's quiet period stored in the Me
 * settings. isNoDisturbingMode first checks isNoDisturbTimeSet, then turns the period's start, its
 * end and the current time into milliseconds since today's midnight through the two
 * millisSinceMidnight overloads. It compares those three numbers and handles periods that cross
 * midnight.
 */
package com.ralnebex.lovestar.setting.myself.utils;

import com.ralnebex.inno.lovestar.client.javabehind.model.Me;

import java.util.Calendar;

public class NoDisturbTimeUtil {

    /**
     * 返回false说明非免打扰时段，可以对来消息提示
     *
     * @return
     */
    public static boolean isNoDisturbingMode() {

        //判断是否设置了勿扰时间，如果设置了，则判断当前时间，否则不处理
        if (!isNoDisturbTimeSet()) {
            return false;
        }

        // Start and end are both placed on today's date, so they can be compared directly with
        // curTime.
        long startTime = millisSinceMidnight(Me.get().getSettings().getQuietPeriod().getStartTime().getHour(),
                Me.get().getSettings().getQuietPeriod().getStartTime().getMinute());
        long endTime = millisSinceMidnight(Me.get().getSettings().getQuietPeriod().getEndTime().getHour(),
                Me.get().getSettings().getQuietPeriod().getEndTime().getMinute());
        long curTime = millisSinceMidnight(Calendar.getInstance());

        // Same-day window, e.g. 13:00–15:00: the result is true only strictly between the two
        // times, so exactly 13:00 or exactly 15:00 gives false.
        if (startTime < endTime) {
            return !(startTime >= curTime || endTime <= curTime);
        } else if (startTime > endTime) {
            // Window that wraps past midnight, e.g. 22:00–07:00 (start 79,200,000, end
            // 25,200,000). At 23:00 (82,800,000) startTime >= curTime is false, so the result is
            // true. At 12:00 (43,200,000) both tests hold, so the result is false.
            return !(startTime >= curTime && endTime <= curTime);
        } else {
            // Equal start and end counts as no quiet period at all.
            return false;
        }

    }

    /**
     * Builds a calendar for today at the given hour and minute, then measures it against today's
     * midnight.
     */
    private static long millisSinceMidnight(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return millisSinceMidnight(calendar);
    }

    /**
     * The result is the gap between the given calendar and midnight of the current day, so the
     * calendar is expected to fall on today's date.
     */
    private static long millisSinceMidnight(Calendar calendar) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis() - midnight.getTimeInMillis();
    }

    /**
     * 判断是否设置了勿扰时间
     *
     * @return true 设置了； false，没有设置勿扰时间
     */
    public static boolean isNoDisturbTimeSet() {
        return Me.get().getSettings().isQuietPeriodAvailable();
    }

}
