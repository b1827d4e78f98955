package com.ralnebex.lovestar.kissdaycalendar;

/**
 * 日期格式化工具类
 */
public class FormatDate {

    /**
     * 格式化格式
     */
    public static String DATE_FORMAT = "yyyy-MM-dd";
}
