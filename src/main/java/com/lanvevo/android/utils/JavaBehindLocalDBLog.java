/*
 * Stores log text in a private SharedPreferences file, one string per day keyed by date. Each
 * write first deletes entries beyond the newest MAXWRITEDAY dates, then appends to today's entry.
 * getLog returns every kept day joined by blank lines.
 */
package com.lanvevo.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Strings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * 将数据库日志按日期写到本地
 */
public class JavaBehindLocalDBLog {

    /**
     * Name of the SharedPreferences file; each key in it is a date and each value is that day's
     * log.
     */
    private static final String SPDBNAME = "JAVABEHINDSPDB";

    /**
     * Number of newest day entries that checkLog keeps.
     */
    private static final int MAXWRITEDAY = 2;



    /**
     * 日志条目超过 MAXWRITEDAY 时删除多余的条目
     */
    private static void checkLog(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SPDBNAME, Context.MODE_PRIVATE);
        Map<String, ?> map = sp.getAll();
        // Only the newest MAXWRITEDAY dates are kept; older entries are removed. Because
        // this runs before the write, up to MAXWRITEDAY + 1 entries can exist afterwards.
        if(map.size() > MAXWRITEDAY){
            //remove
            SharedPreferences.Editor editor = sp.edit();
            int size = 0;
            // yyyy-MM-dd keys sort the same way as their dates, so the descending TreeMap lists
            // the newest first. With keys for days 1, 2 and 3, only day 1 is removed.
            for(Map.Entry<String, ?> entry : new TreeMap<String, Object>(map).descendingMap().entrySet()){
                size++;
                if(size > MAXWRITEDAY){
                    editor.remove(entry.getKey());
                }
            }
            // apply() commits in the background, so the write in writeLog reads preferences that
            // already reflect these removals.
            editor.apply();
        }
    }

    public static void writeLog(Context context, String log){
        // Pruning happens before today's key is written, so today's entry is never the one
        // removed.
        checkLog(context);
        SharedPreferences sp = context.getSharedPreferences(SPDBNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = createKeyByDate();
        String beforeValue = sp.getString(key, "");
        StringBuilder sb = new StringBuilder();
        if(!Strings.isNullOrEmpty(beforeValue)){
            sb.append(beforeValue);
        }
        // Each entry starts with a newline, including the first of the day, so stored text begins
        // with "\n".
        sb.append("\n").append(log);
        editor.putString(key, sb.toString());
        editor.apply();
    }

    public static String getLog(Context context){
        SharedPreferences sp = context.getSharedPreferences(SPDBNAME, Context.MODE_PRIVATE);
        Map<String, ?> map = sp.getAll();
        StringBuilder sb = new StringBuilder();
        // Days appear in the map's iteration order, not sorted by date. Each value is cast to
        // String, as writeLog stores only strings.
        for(Map.Entry<String, ?> entry : map.entrySet()){
            sb.append((String) entry.getValue()).append("\n\n\n");
        }
        return sb.toString();
    }

    private static String createKeyByDate(){
        // Uses the default locale and time zone, so a new key starts at local midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return format.format(date);
    }
}
