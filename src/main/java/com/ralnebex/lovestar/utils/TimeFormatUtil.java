/*
 * Formats epoch timestamps and durations into display strings. ago picks relative text by
 * calendar-day distance and falls back to formatTimePassedWithYear. after and surplusTime turn a
 * millisecond duration or a future end time into countdown text. The format methods apply patterns
 * read from string resources, while the others use fixed patterns. Day comparisons use Joda-Time
 * local dates in the default zone, and every SimpleDateFormat is built per call with the default
 * locale; the two audio helpers take seconds rather than milliseconds.
 */
package com.ralnebex.lovestar.utils;

import android.content.res.Resources;

import com.ralnebex.lovestar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class TimeFormatUtil {
    public static final String TAG = TimeFormatUtil.class.getSimpleName();

    private static final int SECOND = 1000;

    private static final int MINUTE = 1000 * 60;

    private static final int HOUR = 1000 * 60 * 60;

    /**
     * Non-positive timestamps give an empty string. The branch is chosen by the difference in
     * local dates; a timestamp on a later date gives a negative count and lands in the default
     * branch.
     */
    public static String ago(Resources resources, long timestamp) {
        if (timestamp <= 0)
            return "";
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime timeStamp = new LocalDateTime(timestamp);

        // 用相隔天数来比较，不满24小时也会被计算为有一天的间隔
        Period period = new Period(timeStamp.toLocalDate(), now.toLocalDate(),
                                   PeriodType.days());
        switch (period.getDays()) {

            case 0:
                // 用相隔小时来表示
                Period periodHours = new Period(timeStamp, now,
                                                PeriodType.hours());
                // Example: stamp at 10:20 and now at 11:05 on the same day give 0 hours and 45
                // minutes, so the result is 45 followed by the less-than-an-hour text. Under one
                // whole minute, the fixed text is used instead.
                if (periodHours.getHours() == 0) {// 1小时以内
                    // 相差分钟
                    Period periodMinutes = new Period(timeStamp, now,
                                                      PeriodType.minutes());
                    if (periodMinutes.getMinutes() < 1) {// 1分钟以内
                        return resources
                                .getString(R.string.time_passed_less_than_a_minute);
                    }
                    return periodMinutes.getMinutes()
                           + resources
                                   .getString(R.string.time_passed_less_than_an_hour_strformat);
                }
                // Whole hours, truncated: 10:20 to 13:10 gives 2.
                return periodHours.getHours()
                       + resources
                               .getString(R.string.time_passed_less_than_a_day_strformat);

            // Any time on the previous calendar date counts, even minutes ago; 23:50 seen at 00:10
            // shows the yesterday text plus 23:50, and H leaves the hour unpadded.
            case 1:
                // 时间后面显示"小时：分钟"
                return resources
                        .getString(R.string.time_passed_less_than_yesterday)
                       + timeStamp.toString("H:mm");// 获取时间,小时数:分钟数

            case 2:
                // 时间后面显示"小时：分钟"
                return resources
                        .getString(R.string.time_passed_less_than_before_yesterday)
                       + timeStamp.toString("H:mm");
            // Three or more dates back, or any later date.
            default:
                return formatTimePassedWithYear(resources, timestamp);
        }
    }

    /**
     * 距离多久后面的时间
     */
    public static String after(Resources resources, long timestamp) {// xxx秒后显示秒
        // Treats timestamp as a duration in milliseconds, not an epoch time. Under a minute shows
        // seconds, under an hour shows minutes plus leftover seconds, under a day shows whole
        // hours truncated. Anything longer also shows whole hours, as surplusTime does.
        if (timestamp < MINUTE) {
            return resources.getString(
                    R.string.time_passed_after_than_a_minute,
                    timestamp / 1000);
        } else if (timestamp < HOUR) {// xxx分后显示分
            // The cast binds before the modulo, which is fine here because timestamp is under an
            // hour. Example: 150000 gives 2 minutes and a 30000 ms remainder, shown as 30 seconds;
            // a zero remainder omits the seconds part.
            int second = (int) timestamp % MINUTE;// 不足一分钟的毫秒数
            if (second == 0) {
                return resources.getString(
                        R.string.time_passed_after_than_an_hour_format,
                        timestamp / MINUTE);
            } else {
                return resources.getString(
                        R.string.time_passed_after_than_an_hour_format,
                        timestamp / MINUTE)
                       + resources.getString(
                        R.string.time_passed_after_than_a_minute,
                        second / 1000);
            }
        } else if (timestamp < 24 * 60 * 60 * 1000L) {// xxx小时后显示小时
            // Whole hours, truncated: 5400000 ms gives 1.
            return resources.getString(
                    R.string.time_passed_after_than_a_day_format,
                    timestamp / HOUR);
        } else {
            // Uses the same hour format as the branch above, so two days shows as 48 hours.
            return resources.getString(
                    R.string.time_passed_after_than_a_day_format,
                    timestamp / HOUR);
        }
    }

    // 剩余时间
    public static String surplusTime(Resources resources, long endTime) {
            // Two sentinel end times are checked before the clock is read: 1 gives the close text
            // and 0 the open text. Any end time already past also gives the open text.
            if (endTime == 1) {
                return resources.getString(R.string.close);//关
            }
            if ((endTime == 0)) {
                return resources.getString(R.string.open);//打开
            }
            long countTime = endTime - System.currentTimeMillis();
            if (countTime < 0) {
                return resources.getString(R.string.open);
            }
            if (countTime < MINUTE) {//小于1分钟
                // Seconds are truncated, so 59999 ms shows 59.
                return resources.getString(R.string.surplus) + countTime / 1000 + resources.getString(R.string.second) + resources.getString(R.string.open);//秒
            } else if (countTime < HOUR) {//小于1小时
                // Truncated minutes, so 119999 ms shows 1.
                int min = (int) (countTime / MINUTE);
                return resources.getString(R.string.surplus) + min + resources.getString(R.string.minute) + resources.getString(R.string.open);//分钟
            } else {//小时
                int hour;
                // Partial hours round up by whole minutes only: 3 h 10 min shows 4, but 3 h 0 min
                // 30 s shows 3, because leftover seconds are ignored.
                if (countTime / MINUTE % 60 == 0) //可以整除 只取整小时
                {
                    hour = (int) (countTime / HOUR);//小时
                } else {
                    hour = (int) (countTime / HOUR) + 1;//小时  多出几分钟就按1小时计算
                }

                return resources.getString(R.string.surplus) + hour + resources.getString(R.string.hour) + resources.getString(R.string.open);//小时
            }

    }

    /**
     * The pattern is read from resources on every call and applied in the default locale and time
     * zone; the other resource-pattern methods below follow the same scheme.
     */
    public static String formatTimePassedWithYear(Resources resources,
                                                  long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat dateFormat = new SimpleDateFormat
                (resources.getText(R.string.time_passed_time_thisyear_format).toString());
        return dateFormat.format(date);
    }

    public static String formatTimeMoment(Resources resources, long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat dateFormat = new SimpleDateFormat
                (resources.getText(R.string.time_passed_time_thisyear_format_moment).toString());
        return dateFormat.format(date);
    }

    public static String formatYearMoment(Resources resources, long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat dateFormat = new SimpleDateFormat
                (resources.getText(R.string.time_passed_year_format_moment).toString());
        return dateFormat.format(date);
    }

    public static String formatTimeDetail(Resources resources, long timestamp) {//详细显示
        Date date = new Date(timestamp);
        SimpleDateFormat dateFormat = new SimpleDateFormat
                (resources.getText(R.string.time_passed_time_format_detail).toString());
        return dateFormat.format(date);
    }

    public static String formatTimeDetail2(Resources resources, long timestamp) {//详细显示
        Date date = new Date(timestamp);
        SimpleDateFormat dateFormat = new SimpleDateFormat
                (resources.getText(R.string.time_passed_time_format_detail2).toString());
        return dateFormat.format(date);
    }

    public static String formatTimeCommentDetail(Resources resources, long timestamp) {//详细显示
        Date date = new Date(timestamp);
        SimpleDateFormat dateFormat = new SimpleDateFormat
                (resources.getText(R.string.time_passed_time_thisyear_format_detail).toString());
        return dateFormat.format(date);
    }

    /**
     * Date-only fixed pattern; the resources argument plays no part in the output.
     */
    public static String formatYearDetail(Resources resources, long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * Compares local dates in the default zone, so 00:01 and 23:59 on one day match, while 23:59
     * and 00:01 the next day do not.
     */
    public static boolean isSameDay(long day1, long day2) {
        LocalDate date1 = new LocalDate(day1);
        LocalDate date2 = new LocalDate(day2);
        return date1.isEqual(date2);
    }

    /**
     * Compares year, month and day as each Calendar reports them in its own time zone.
     */
    public static boolean isSameDay(Calendar compare1, Calendar compare2) {
        return compare1.get(Calendar.YEAR) == compare2.get(Calendar.YEAR)
               && compare1.get(Calendar.MONTH) == compare2.get(Calendar.MONTH)
               && compare1.get(Calendar.DAY_OF_MONTH) == compare2
                .get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Input is in seconds, and integer division already floors time / 60. Example: 125 gives
     * 02:05; minutes are not capped, so 6000 gives 100:00.
     */
    public static String timeFormat(long time) {
        int minute = (int) Math.floor(time / 60);
        int second = (int) (time % 60);
        return String.format("%02d:%02d", minute, second);
    }

    public static String timeFormatForTalkAudio(long time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        minute = (int) Math.floor(time / 60);
        second = (int) (time % 60);
        // Under an hour, minutes are space-padded to width 2: 65 gives " 1:05".
        if (minute < 60) {
            timeStr = String.format("%2d:%02d", minute, second);
        } else {
            // Example: 3725 gives 1 hour, 2 minutes and 5 seconds, shown as " 1:02:05"; hours
            // above 99 are clamped to 99.
            hour = minute / 60;
            if (hour > 99)
                hour = 99;
            minute = minute % 60;
            second = (int) time - hour * 3600 - minute * 60;
            timeStr = String.format("%2d:%02d:%02d", hour, minute, second);
        }
        return timeStr;

    }

    /**
     * Inclusive day count from the given date to today: today gives 1, yesterday 2, and a future
     * date 0 or less.
     */
    public final static int differentDays(long toDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(toDate);
        LocalDate ldCreate = new LocalDate(cal.getTimeInMillis());
        LocalDate ldToday = LocalDate.now();

        //当天也算一天
        return new Period(ldCreate, ldToday, PeriodType.days()).getDays() + 1;
    }

    /**
     * 将时间转换为时间戳
     */
    private static long timeToStamp(String s) {
        // Parses a yyyy-MM-dd string to midnight of that date in the default zone and returns
        // epoch milliseconds.
        Date date = null;
        //设置要获取到什么样的时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            //获取String类型的时间
            date = sdf.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 判断是否闰年
     */
    public static boolean isLeapYear(int y) {
        // A year divisible by 4 is a leap year unless it is a century, and a century is one only
        // when divisible by 400.
        return (y % 4 == 0 && y % 100 != 0) || (y % 400 == 0);
    }

    /**
     * 获取"yyyy年MM月dd日 HH:mm:ss    "样式的当前时间
     */
    public static String getNowTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat
                ("yyyy年MM月dd日 HH:mm:ss    ");
        return simpleDateFormat.format(date);
    }

    /**
     * 获取"yyyy年MM月dd日 EEEE HH:mm"样式的当前时间
     */
    public static String getNowTimeForHour() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat
                ("yyyy年MM月dd日 EEEE HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * 获取"yyyy年MM月dd日 EEEE HH:mm"样式x小时后的时间
     */
    public static String getNowTimeForAddHour(int x) {
        // x * 60 * 60 is computed in int before multiplying by 1000L, so only the final product is
        // long.
        Date date = new Date(System.currentTimeMillis() + x * 60 * 60 * 1000L);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat
                ("yyyy年MM月dd日 EEEE HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm "样式的时间
     */
    public static String getTimeFromTimestamp(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm ");
        return simpleDateFormat.format(date);
    }

    /**
     * 根据自定义样式获取时间
     */
    public static String getTimeFormat(long timestamp, String format) {
        Date date = new Date(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    public static String getWeek(Date date) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array directly.
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_index < 0) {
            week_index = 0;
        }
        return weeks[week_index];
    }
}
