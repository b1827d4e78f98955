package com.ralnebex.lovestar.chat.sharemedia;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaUtil {

    /**
     * Epoch milliseconds formatted as "yyyy-MM" in the default time zone.
     */
    public static String paserTimeToYM(long s) {
        Date date = new Date(s);
        return new java.text.SimpleDateFormat("yyyy-MM").format(date);
    }

    /**
     * From "yyyy/MM/dd HH:mm": ymds[0] is "MM/dd " with a trailing space, and ymds[1] is "HH:mm".
     */
    public static String[] paserTimeToYMD(long s) {
        String[] ymds = new String[2];
        Date date = new Date(s);
        String time = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(date);
        String time2 = time.substring(time.length() - 5, time.length());
        String time3 = time.substring(0, time.length()-5);
        String time4 = time3.substring(5,time3.length());
        ymds[0] = time4;
        ymds[1] = time2;
        return ymds;
    }
}
