/*
 * Holds pending calendar reminders keyed by calendar item id, reached through get(), which returns
 * a single instance created lazily by the holder class. Every method is synchronized on that
 * instance, so adds, removals and reads from different threads see one consistent map.
 */
package com.ralnebex.lovestar.calendar;

import com.ralnebex.inno.lovestar.client.javabehind.model.calendar.CalendarRemind;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 日程提醒单例
 */

public final class CalendarController {
    //用容器储存需要提醒的日程，日程被删除的话需要在容器中移除
    private HashMap<Long, CalendarRemindWrapper> calendarRemindList = new HashMap<>();

    public static CalendarController get() {
        return Holder.INSTANCE;
    }

    /**
     * Adding a wrapper whose id is already present replaces the earlier wrapper.
     */
    public synchronized void addRemindCalendarItem(CalendarRemindWrapper remindWrapper) {
        calendarRemindList.put(remindWrapper.getRemind().getCalendarItemId(), remindWrapper);
    }

    public synchronized void addRemindCalendarItem(List<CalendarRemind> remindList, long finalTimestamp) {
        // Clearing first makes this replace the whole set. A null or empty list leaves the map
        // empty, null entries are skipped, and every wrapper gets the same finalTimestamp.
        calendarRemindList.clear();
        if (remindList == null || remindList.size() == 0) {
            return;
        }
        for (CalendarRemind remind : remindList) {
            if (remind == null) {
                continue;
            }
            calendarRemindList.put(remind.getCalendarItemId(), new CalendarRemindWrapper(finalTimestamp, remind));
        }
    }

    public synchronized void removeRemindCalendar(Long itemId) {
        calendarRemindList.remove(itemId);
    }

    public synchronized CalendarRemindWrapper getRemind() {
        // HashMap order is unspecified, so this returns an arbitrary stored reminder, or null when
        // the map is empty.
        Iterator<Map.Entry<Long, CalendarRemindWrapper>> iterator = calendarRemindList.entrySet().iterator();
        if (iterator.hasNext()) {
            return iterator.next().getValue();
        }
        return null;
    }

    private static class Holder {
        public static final CalendarController INSTANCE = new CalendarController();
    }


}
