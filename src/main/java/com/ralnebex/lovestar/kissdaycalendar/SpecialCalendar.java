/*
 * Gives the calendar facts needed to lay out a month: whether a year is a leap year, how many days
 * a month has, and which weekday the month starts on. Both getters also store their result in an
 * instance field, so the last value computed stays on the object.
 */
package com.ralnebex.lovestar.kissdaycalendar;

import java.util.Calendar;

public class SpecialCalendar {

    private int daysOfMonth = 0; //某月的天数
    private int dayOfWeek = 0; //具体某一天是星期几
    /**
     * 判断是否为闰年
     */
    public boolean isLeapYear(int year) {
        boolean isLeapyear;
        // Gregorian rule: 1900 is divisible by 100 but not 400, so it is not a leap year. 2000 is
        // a leap year, and 2024 is divisible by 4 and not by 100, so it is one.
        isLeapyear = (year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);
        return isLeapyear;
    }

    /**
     * 得到每月天数
     *
     * @param islearyear: 是否是闰年
     * @param month:月
     */
    public int getDaysOfMonth(boolean islearyear, int month) {
        // A month outside 1 to 12 matches no case and returns the previous stored value, which is
        // 0 on a new instance.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;//大月
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;//小月
                break;
            case 2:
                daysOfMonth = islearyear ? 29 : 28;//闰年则为29天，否则为28天
                break;
        }
        return daysOfMonth;
    }

    /**
     * 指定某年中的某月的第一天是星期几
     *
     * @param year
     * @param month
     * @return dayOfWeek
     */
    public int getWeekdayOfMonth(int year, int month) {
        //首先用Calendar获得实例
        Calendar cal = Calendar.getInstance();
        //set方法设置Calendar的具体日期
        cal.set(year, month - 1, 1);
        //cal.get()方法则得到指定日历字段的值，在这里确定是一星期中的那天
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // The month is 1-based here but Calendar months start at 0, hence month - 1. DAY_OF_WEEK
        // runs from 1 (Sunday) to 7, so the result runs from 0 for Sunday to 6 for Saturday.
        return dayOfWeek;
    }
}
