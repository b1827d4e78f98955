/*
 * Process-wide holder for kiss calendar state: the binding timestamp, a cache of calendar packets
 * keyed by an int, and helpers that compare a year, month and day against the binding date, today
 * and red packet milestones. Date checks format with yyyy-MM-dd in the default time zone and split
 * the result into numbers. Milestone status and membership are read from RedPacketFacade and
 * MeFacade on each call.
 */
package com.ralnebex.lovestar.kissdaycalendar;

import android.util.SparseArray;

import com.ralnebex.inno.lovestar.client.core.model.redpacket.RedPacketMilestoneStatus;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.RedPacketFacade;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundGetCalenderInfoPacketData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class KissDayManager {
    private static KissDayManager mInstance;
    private SparseArray<HttpInboundGetCalenderInfoPacketData> kissDataCache = new SparseArray<>();
    /**
     * Starts at 0L, the epoch. If null is passed to setBingTimeStamp, the next binding-date check
     * replaces it with a value 31 days before that moment.
     */
    private Long bingTimeStamp = 0L;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static KissDayManager getInstance() {
        if (mInstance == null) {
            mInstance = new KissDayManager();
        }
        return mInstance;
    }
    public void setBingTimeStamp(final Long timeStamp) {
        this.bingTimeStamp = timeStamp;
    }

    public Long getBindStamp() {
        return bingTimeStamp;
    }

    public boolean isBindingDay(final int year, final int month, final int day) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (bingTimeStamp == null) {
            // 31 * 24 * 60 is the int 44640; multiplying by the long 60000l gives 2,678,400,000
            // ms, which would overflow an int. The fallback is stored, so it stays fixed
            // afterwards.
            bingTimeStamp = System.currentTimeMillis() - 31 * 24 * 60 * 60000l;
        }
        final String bindDate = sdf.format(new Date(bingTimeStamp));
        final int bindY = Integer.parseInt(bindDate.split("-")[0]);
        final int bindM = Integer.parseInt(bindDate.split("-")[1]);
        final int bindD = Integer.parseInt(bindDate.split("-")[2]);
        return bindY == year && bindM == month && bindD == day;
    }

    public boolean isBeforeBandingDay(final int year, final int month, final int day) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (bingTimeStamp == null) {
            bingTimeStamp = System.currentTimeMillis() - 31 * 24 * 60 * 60000l;
        }
        final String bindDate = sdf.format(new Date(bingTimeStamp));
        final int bindY = Integer.parseInt(bindDate.split("-")[0]);
        final int bindM = Integer.parseInt(bindDate.split("-")[1]);
        final int bindD = Integer.parseInt(bindDate.split("-")[2]);
        // True only when the given date is strictly earlier. With binding day 15 of month 6, day
        // 14 of month 6 in that year gives true and day 15 gives false.
        return bindY > year || (bindY == year && (bindM > month || (bindM == month && bindD > day)));
    }

    /**
     * Keys are the caller's int. getDataFormCache returns null for a key never added, or after
     * clearAll.
     */
    void addToCache(final int position, final HttpInboundGetCalenderInfoPacketData value) {
        kissDataCache.put(position, value);
    }

    HttpInboundGetCalenderInfoPacketData getDataFormCache(final int position) {
        return kissDataCache.get(position);
    }

    void clearAll() {
        if (kissDataCache != null) {
            kissDataCache.clear();
        }
    }

    /**
     * Fetches the status from RedPacketFacade on each call; isMileStone and getMileStone both go
     * through it.
     */
    RedPacketMilestoneStatus requestMilestoneStatus() {
        return RedPacketFacade.INSTANCE.getRedPacketMilestoneStatus();
    }

    public CalendarAdapter.MileStone isMileStone(final int mYear, final int mMonth, final int day) {
        CalendarAdapter.MileStone mileStone = CalendarAdapter.MileStone.Not;
        RedPacketMilestoneStatus status = KissDayManager.getInstance().requestMilestoneStatus();
        RedPacketMilestoneStatus.LbMilestone annualDate = status.getAnnualMilestone();
        RedPacketMilestoneStatus.LbMilestone bindDate = status.getBindMilestone();
        RedPacketMilestoneStatus.LbMilestone monthDate = status.getMonthlyMilestone();
        RedPacketMilestoneStatus.LbMilestone quarterlyDate = status.getQuarterlyMilestone();
        RedPacketMilestoneStatus.LbMilestone semiDate = status.getSemiAnnualMilestone();
        RedPacketMilestoneStatus.LbMilestone weeklDate = status.getWeeklyMilestone();

        // HashMap iteration order is unspecified, so if two achieved milestones share the date,
        // which one is returned is not fixed. If nothing matches, the result is Not.
        Map<CalendarAdapter.MileStone, RedPacketMilestoneStatus.LbMilestone> map = new HashMap<>();
        map.put(CalendarAdapter.MileStone.Annual, annualDate);
        map.put(CalendarAdapter.MileStone.Weekly, weeklDate);
        map.put(CalendarAdapter.MileStone.Month, monthDate);
        map.put(CalendarAdapter.MileStone.Bind, bindDate);
        map.put(CalendarAdapter.MileStone.SemiAnnual, semiDate);
        map.put(CalendarAdapter.MileStone.Quarterly, quarterlyDate);
        for (final Map.Entry<CalendarAdapter.MileStone, RedPacketMilestoneStatus.LbMilestone> entry : map.entrySet()) {
            if (entry.getValue().isAchieved()) {
                if (isDateEquals(mYear, mMonth, day, entry.getValue().getDate())) {
                    mileStone = entry.getKey();
                    break;
                }
            }
        }
        return mileStone;
    }

    public RedPacketMilestoneStatus getMileStone() {
        return KissDayManager.getInstance().requestMilestoneStatus();
    }

    /**
     * Date.getYear counts from 1900 and getMonth from 0, hence the offsets; the fields are read in
     * the default time zone.
     */
    private boolean isDateEquals(final int mYear, final int mMonth, final int mDay, final Date date) {
        return mYear == (date.getYear() + 1900)
                && mMonth == (date.getMonth() + 1)
                && mDay == date.getDate();
    }

    /**
     * @return true 永久会员
     */
    public boolean isPermanentMember() {
        return MeFacade.INSTANCE.amIPermanentMember();
    }

    /**
     * Reads the current date on every call, so the answer follows the device clock.
     */
    public boolean isTaday(final int year, final int month, final int day) {
        final SimpleDateFormat sdf = new SimpleDateFormat(FormatDate.DATE_FORMAT, Locale.CHINA);
        final String today = sdf.format(new Date());
        final int todayYear = Integer.parseInt(today.split("-")[0]);
        final int todayMonth = Integer.parseInt(today.split("-")[1]);
        final int todayDay = Integer.parseInt(today.split("-")[2]);
        return year == todayYear && month == todayMonth && day == todayDay;
    }

    /**
     * 获得当前日期的上一个月
     *
     * @param year
     * @param month
     * @return
     */
    private int[] getLastMonth(final int year, final int month) {
        // January wraps to December of the previous year: year Y with month 1 gives {Y - 1, 12}.
        int y, m;
        if (month > 1) {
            y = year;
            m = month - 1;
        } else {
            y = year - 1;
            m = 12;
        }
        return new int[]{y, m};
    }

}
