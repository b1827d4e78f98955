/*
 * Formats epoch-millisecond times as short display strings, using SimpleDateFormat's default time
 * zone.
 */
package com.ralnebex.lovestar.chat.sharemedia;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaUtil {

    public static String paserTimeToYM(long s) {
        Date date = new Date(s);
        return new java.text.SimpleDateFormat("yyyy-MM").format(date);
    }

    /**
     * Formats as yyyy/MM/dd HH:mm (16 characters), takes the last 5 as hour:minute and drops the
     * 5-character year prefix from the first 11, so element 0 is MM/dd with a trailing space and
     * element 1 is HH:mm.
     */
    public static String[] paserTimeToYMD(long s) {
        String[] ymds = new String[2];
        Date date = new Date(s);
        String time = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(date);
        String hourMinute = time.substring(time.length() - 5, time.length());
        String yearMonthDay = time.substring(0, time.length()-5);
        String monthDay = yearMonthDay.substring(5,yearMonthDay.length());
        ymds[0] = monthDay;
        ymds[1] = hourMinute;
        return ymds;
    }
}
