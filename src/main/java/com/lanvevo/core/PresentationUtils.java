/*
 * Calendar helpers on millisecond UTC timestamps. Day comparison shifts both values by a fixed raw
 * offset and compares the results of integer division by the day length; month comparison uses
 * Calendar in the default time zone. The offset is read once when the class loads and, being raw,
 * leaves out daylight saving, so during daylight time results can differ from Calendar-based
 * checks such as isSameMonth.
 */
package com.lanvevo.core;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PresentationUtils {
    //默认时区相对 UTC 的原始偏移量，单位毫秒
    public static final long TIME_ZONE_OFFSET = TimeZone.getDefault().getRawOffset();
    public static final int MILLIS_PER_DAY = 86400000;

    /**
     * i_timestamp 纯技术格式的 UTC UnixTimeStamp  * 1000 后的时间戳，1970年开始算起到现在的偏移数，单位毫秒
     * 将时间偏移到当前时区后，如果 是同一天则返回true
     * 1 * 86400000 = 24 * 3600000
     */
    public static boolean isSameDay(long i_timestamp, long y_timestamp){
        // With an offset of +8 hours (28,800,000), timestamps 0 and 57,600,000 give day indexes 0
        // and 1, so they fall on different local days.
        return (
                (i_timestamp + TIME_ZONE_OFFSET) / MILLIS_PER_DAY ==
                        (y_timestamp + TIME_ZONE_OFFSET) / MILLIS_PER_DAY
        );
    }

    public static boolean isSameMonth(long i_timestamp, long y_timestamp){
        Date i_date = new Date(i_timestamp);
        Date y_date = new Date(y_timestamp);
        Calendar i_cal = Calendar.getInstance();
        Calendar y_cal = Calendar.getInstance();
        i_cal.setTime(i_date);
        y_cal.setTime(y_date);
        return (
                i_cal.get(Calendar.YEAR) == y_cal.get(Calendar.YEAR) && i_cal.get(Calendar.MONTH) == y_cal.get(Calendar.MONTH)
        );
    }

    /**
     *  获取指定时间戳在本地时区当天 0点0分0秒的时间戳
     */
    public static long getSameDayWithoutTime(long timestamp) {
        // 偏移到本地时区后按天数 24 * 3600000 截断
        // 最后再减去当前时区偏移量
        return (timestamp + TIME_ZONE_OFFSET) / MILLIS_PER_DAY * MILLIS_PER_DAY - TIME_ZONE_OFFSET;
    }
}
