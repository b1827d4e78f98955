/*
 * Static helpers for the calendar screens. They turn reminder labels into CalendarRemindType
 * values and back, and format millisecond timestamps into display strings. They also count
 * calendar days between two instants and reorder item lists so upcoming entries come before past
 * ones. Label lookups go through getRemindStr, so every mapping reads the string resources of the
 * activity ApplicationUtil reports as current. Each formatting call builds its own
 * SimpleDateFormat or Calendar in the default locale and time zone, and the class keeps
 * process-wide static state that callers read and write directly.
 */
package com.ralnebex.lovestar.calendar;

import com.ralnebex.inno.lovestar.client.common.datamodel.calendar.CalendarRemindType;
import com.ralnebex.inno.lovestar.client.javabehind.model.calendar.CalendarItem;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ApplicationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public class CalendarUtils {

    /**
     * One static mutable list shared by every caller; nothing in this class adds to or clears it.
     */
    public static List<CalendarItem> addLbCalendarList = new ArrayList<>();

    /**
     * Compares the label with equals against each reminder string in turn. The no-remind label
     * yields null and a label that matches none falls back to AT_THAT_TIME, so callers must read
     * null as "no reminder" rather than an error. remindType must not be null, since equals is
     * called on it.
     */
    public static CalendarRemindType getRemindData(String remindType) {
        CalendarRemindType type;
        if (remindType.equals(getRemindStr(R.string.remind_type_no_remind_schedule))) {
            type = null;
        } else if (remindType.equals(getRemindStr(R.string.remind_type_in_the_day_schedule))) {
            type = CalendarRemindType.AT_THAT_TIME;
        } else if (remindType.equals(getRemindStr(R.string.remind_type_ten_minutes_ago_schedule))) {
            type = CalendarRemindType.BEFORE_10_MINUTES;
        } else if (remindType.equals(getRemindStr(R.string.remind_type_thirty_minutes_before_schedule))) {
            type = CalendarRemindType.BEFORE_30_MINUTES;
        } else if (remindType.equals(getRemindStr(R.string.remind_type_one_hour_ago_schedule))) {
            type = CalendarRemindType.BEFORE_1_HOUR_MINUTES;
        } else if (remindType.equals(getRemindStr(R.string.remind_type_two_hour_ago_schedule))) {
            type = CalendarRemindType.BEFORE_2_HOURS_MINUTES;
        } else if (remindType.equals(getRemindStr(R.string.remind_type_one_day_ago_schedule))) {
            type = CalendarRemindType.BEFORE_1_DAY_MINUTES;
        } else if (remindType.equals(getRemindStr(R.string.remind_type_two_day_ago_schedule))) {
            type = CalendarRemindType.BEFORE_2_DAYS_MINUTES;
        } else if (remindType.equals(getRemindStr(R.string.remind_type_one_week_ago_schedule))) {
            type = CalendarRemindType.BEFORE_1_WEEK_MINUTES;
        } else if (remindType.equals(getRemindStr(R.string.remind_type_two_week_ago_schedule))) {
            type = CalendarRemindType.BEFORE_2_WEEKS_MINUTES;
        } else {
            type = CalendarRemindType.AT_THAT_TIME;
        }

        return type;
    }

    /**
     * Inverse of getRemindData for non-null values: AT_THAT_TIME and any constant without its own
     * case fall to the default, the at-the-time label. The no-remind label is never returned, and
     * a null type throws NullPointerException when switched on.
     */
    public static String getRemindDataForEnum(CalendarRemindType type) {
        String str;
        switch (type) {
            case BEFORE_10_MINUTES:
                str = getRemindStr(R.string.remind_type_ten_minutes_ago_schedule);
                break;
            case BEFORE_30_MINUTES:
                str = getRemindStr(R.string.remind_type_thirty_minutes_before_schedule);
                break;
            case BEFORE_1_HOUR_MINUTES:
                str = getRemindStr(R.string.remind_type_one_hour_ago_schedule);
                break;
            case BEFORE_2_HOURS_MINUTES:
                str = getRemindStr(R.string.remind_type_two_hour_ago_schedule);
                break;
            case BEFORE_1_DAY_MINUTES:
                str = getRemindStr(R.string.remind_type_one_day_ago_schedule);
                break;
            case BEFORE_2_DAYS_MINUTES:
                str = getRemindStr(R.string.remind_type_two_day_ago_schedule);
                break;
            case BEFORE_1_WEEK_MINUTES:
                str = getRemindStr(R.string.remind_type_one_week_ago_schedule);
                break;
            case BEFORE_2_WEEKS_MINUTES:
                str = getRemindStr(R.string.remind_type_two_week_ago_schedule);
                break;
            default:
                str = getRemindStr(R.string.remind_type_in_the_day_schedule);
                break;
        }
        return str;
    }

    /**
     * Resolves the resource through the activity returned by ApplicationUtil, so results follow
     * that activity's resources and language.
     */
    public static String getRemindStr(int resource) {
        return ApplicationUtil.getInstance().getCurrentActivity().getString(resource);
    }

    /**
     * Year, month, day, full weekday name and 24-hour HH:mm; the weekday text follows the default
     * locale.
     */
    public static String getLongTimeForHour(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 EEEE HH:mm");
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    public static String getTimeForMonthDayWeekMinutes(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 EEEE HH:mm");
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    public static String getTimeForYearMonthDay(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(timestamp);
        return formatter.format(curDate);
    }

    public static int getTimeForYear(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH is zero-based, so a January timestamp returns 0 and December returns 11.
     */
    public static int getTimeForMonth(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.MONTH);
    }

    public static int getTimeForDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String getTimeForMonthDay(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        return formatter.format(date);
    }

    /**
     * Two-digit month then day with no separator, e.g. the ninth day of March gives "0309".
     */
    public static String getTimeForMonthDayNoChinaChar(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMdd");
        return formatter.format(date);
    }

    public static String getTimeForMonthDayWeek(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 EEEE");
        Date curDate = new Date(timestamp);
        return formatter.format(curDate);
    }

    public static String getTimeForMinutes(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(timestamp);
        return formatter.format(curDate);
    }

    /**
     * Adds whole hours to the current time; hour 2 formats the instant 7,200,000 ms from now.
     */
    public static String getNowTimeForAddHour(int hour) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 EEEE HH:mm");
        Date curDate = new Date(getTimestampForCurrentTimeAndHour(hour) + System.currentTimeMillis());
        return formatter.format(curDate);
    }

    public static Calendar getTimeForTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar;
    }

    /**
     * Formats only the 24-hour field and parses it back, giving 0 to 23 in the default time zone.
     */
    public static int getTimeForHour(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        Date curDate = new Date(timestamp);
        return Integer.parseInt(formatter.format(curDate));
    }

    /**
     * EnumSet iterates in the enum's declaration order, so labels come out in that order whatever
     * order they were added in.
     */
    public static ArrayList<String> getRemindTypeForList(EnumSet<CalendarRemindType> ecl) {
        ArrayList<String> list = new ArrayList<>();
        for (CalendarRemindType clt : ecl) {
            list.add(getRemindDataForEnum(clt));
        }
        return list;
    }

    /**
     * Sorts listCalendar in place, then splits it into past items (listThan) and the rest
     * (listLess), returning listLess followed by listThan with each part keeping the sorted order.
     * Example with now at noon on day 10, items at day 9 08:00, day 10 09:00 and day 11 07:00:
     * sorting gives day 10 09:00, day 11 07:00, day 9 08:00. The split then returns day 11 07:00,
     * day 10 09:00, day 9 08:00.
     */
    public static ArrayList<CalendarItem> sortCalendar(ArrayList<CalendarItem> listCalendar) {
        ArrayList<CalendarItem> listThan = new ArrayList<>();
        ArrayList<CalendarItem> listLess = new ArrayList<>();
        Collections.sort(listCalendar, new Comparator<CalendarItem>() {
            @Override
            public int compare(CalendarItem lhs, CalendarItem rhs) {
                // differentDays swaps its arguments, so this is the distance from today in either
                // direction; an item yesterday and one tomorrow both get 1.
                int dayA = differentDays(lhs.getTimestamp(), System.currentTimeMillis());
                int dayB = differentDays(rhs.getTimestamp(), System.currentTimeMillis());
                if (dayA == dayB) {
                    // At equal distance, order by the "HH:mm" text; zero-padded 24-hour strings
                    // compare lexically in clock order.
                    String strTimeA = getTimeForMinutes(lhs.getTimestamp());
                    String strTimeB = getTimeForMinutes(rhs.getTimestamp());
                    return strTimeA == strTimeB ? 0 : strTimeA.compareTo(strTimeB);
                } else {
                    return dayA > dayB ? 1 : -1;
                }
            }
        });
        int lessIndex = 0;
        int thanIndex = 0;
        for (CalendarItem aListCalendar : listCalendar) {
            long timestamp = aListCalendar.getTimestamp();
            // Only a timestamp strictly earlier than now counts as past; one at the current
            // millisecond stays upcoming.
            if (System.currentTimeMillis() > timestamp) {
                // The index always equals the list's current size, so add(index, item) simply
                // appends.
                listThan.add(lessIndex, aListCalendar);
                lessIndex++;
            } else {
                listLess.add(thanIndex, aListCalendar);
                thanIndex++;
            }
        }
        listLess.addAll(listThan);
        return listLess;
    }

    private static boolean isCalendarViewOnTaskTop;

    public static boolean isCalendarOnTaskTop() {
        return isCalendarViewOnTaskTop;
    }

    public static void setCalendarViewOnTaskTop(boolean isCalendarOnTaskTop) {
        CalendarUtils.isCalendarViewOnTaskTop = isCalendarOnTaskTop;
    }

    /**
     * Counts calendar days between the dates of the two instants in the default time zone,
     * ignoring time of day. The result is never negative because the arguments are swapped when
     * start is later. Example: from the last day of a non-leap year (day 365) to day 2 of the next
     * year gives 365 + (2 − 365) = 2; 23:59 to 00:01 the next day gives 1.
     */
    public static int differentDays(long start, long end) {
        if (start > end) {
            long temp = start;
            start = end;
            end = temp;
        }
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(start);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(end);
        int startYearDay = startCal.get(Calendar.DAY_OF_YEAR);
        int endYearDay = endCal.get(Calendar.DAY_OF_YEAR);
        int startYear = startCal.get(Calendar.YEAR);
        int endYear = endCal.get(Calendar.YEAR);
        // Across years, add the length of each year from startYear up to endYear using the
        // Gregorian leap rule, then correct by the day-of-year difference, which may be negative.
        if (startYear != endYear) {
            int timeDistance = 0;
            for (int i = startYear; i < endYear; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    timeDistance += 366;
                } else {
                    timeDistance += 365;
                }
            }
            return timeDistance + (endYearDay - startYearDay);
        } else {
            return endYearDay - startYearDay;
        }
    }

    /**
     * set(year, month, day) leaves the time-of-day fields from getInstance untouched, so in year Y
     * the result is 14 February of Y − 18 at the present clock time.
     */
    public static long getTimeForEighteenAge() {
        Calendar c = Calendar.getInstance();
        int year = getTimeForYear(System.currentTimeMillis());
        c.set(year - 18, Calendar.FEBRUARY, 14);
        return c.getTimeInMillis();
    }

    /**
     * The product is computed in int before widening to long, so it overflows for hour above 596;
     * hour 1 gives 3,600,000 ms.
     */
    public static long getTimestampForCurrentTimeAndHour(int hour) {
        return 60 * 60 * 1000 * hour;
    }
}
