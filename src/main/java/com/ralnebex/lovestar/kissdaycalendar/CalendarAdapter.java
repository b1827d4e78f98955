/*
 * Builds a month grid for a kiss calendar and renders each cell with per-day markers from a server
 * packet. The constructor turns a month offset into a real year and month. getCalendar then fills
 * dayNumber with leading days of the previous month plus every day of the target month, records
 * today's cell, and asks RequestLoadCalendarCallBack for data unless the month is in the future.
 * Once refreshKissDay supplies that data, getView chooses an icon per day from its count, the
 * binding date and today, and highlights colorDataPosition.
 */
package com.ralnebex.lovestar.kissdaycalendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundGetCalenderInfoPacketData;
import com.ralnebex.lovestar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {

    /**
     * Kinds returned by KissDayManager.isMileStone; Not means the date matched no achieved
     * milestone.
     */
    public enum MileStone {
        Not, Annual, Weekly, Month, Bind, SemiAnnual, Quarterly
    }

    private boolean isLeapYear = false;  //是否为闰年
    private int daysOfMonth = 0;    //某月的天数
    private int dayOfWeek = 0;      //某月第一天是星期几
    private int lastDaysOfMonth = 0;  //上一个月的总天数
    private Context context;
    /**
     * Holds only leading previous-month days and this month's days, not 42 cells, so getCount is
     * dayOfWeek plus daysOfMonth.
     */
    private ArrayList<String> dayNumber = new ArrayList<>();  //一个gridview中的日期存入此数组中
    private SpecialCalendar sc = null;
    private Resources res = null;
    private int currentYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;
    private HttpInboundGetCalenderInfoPacketData data;
    private RequestLoadCalendarCallBack callBack;

    private SimpleDateFormat sdf = new SimpleDateFormat(FormatDate.DATE_FORMAT, Locale.CHINA);
    private String showYear = "";   //用于在头部现实的年份
    private String showMonth = "";    //用于在头部显示的月份
    private String sysDate = "";   //当前系统时间
    private String sys_year = "";
    private String sys_month = "";
    private String sys_day = "";

    /**
     * Grid index drawn as selected. It stays -1, which matches no cell, unless today is in the
     * shown month or setColorDataPosition sets it.
     */
    private int colorDataPosition = -1;
    private boolean needScale = false;

    /**
     * Captures today's year, month and day once from the yyyy-MM-dd string, so the later sys_*
     * checks use construction time.
     */
    private CalendarAdapter() {
        sysDate = sdf.format(new Date());  //当期日期
        sys_year = sysDate.split("-")[0];
        sys_month = sysDate.split("-")[1];
        sys_day = sysDate.split("-")[2];
    }

    CalendarAdapter(final Context context, final Resources rs, final int jumpMonth, final int jumpYear
            , final int year_c, final int month_c, final int day_c, final RequestLoadCalendarCallBack requestLoadCalendarCallBack) {
        this();
        this.context = context;
        sc = new SpecialCalendar();
        this.res = rs;
        this.callBack = requestLoadCalendarCallBack;
        int stepYear = year_c + jumpYear;
        int stepMonth = month_c + jumpMonth;
        // Normalizes month_c + jumpMonth into 1..12. Example: month_c 11 with jumpMonth 3 gives
        // 14, so year_c + 1 and month 2. jumpMonth 1 gives 12, an exact multiple, so year_c and
        // month 12.
        if (stepMonth > 0) {
            //往下一个月滑动
            if (stepMonth % 12 == 0) {
                stepYear = year_c + (stepMonth / 12) - 1;
                stepMonth = 12;
            } else {
                stepYear = year_c + (stepMonth / 12);
                stepMonth = stepMonth % 12;
            }
        } else {
            //往上一个月滑动
            stepYear = year_c - 1 + stepMonth / 12;
            // Backward example: month_c 1 with jumpMonth -1 gives 0, so year_c - 1 and month 0 %
            // 12 + 12 = 12. jumpMonth -12 gives -11, so year_c - 1 and month 1.
            stepMonth = stepMonth % 12 + 12;
        }
        currentYear = stepYear;
        currentMonth = stepMonth;
        currentDay = day_c;
        // Fills dayNumber and may fire the load callback synchronously, before the constructor
        // returns.
        getCalendar(currentYear, currentMonth);
    }

    int getCurrentYear() {
        return currentYear;
    }

    int getCurrentMonth() {
        return currentMonth;
    }

    @Override
    public int getCount() {
        return dayNumber.size();
    }

    @Override
    public Object getItem(final int position) {
        return dayNumber.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Views are recycled, so the icons and text visibility are reset first, before the
        // per-cell rules apply.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kiss_calendar_item, parent, false);
        }
        final TextView textTv = (TextView) convertView.findViewById(R.id.tvtext);
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageFeedIcon);
        final ImageView bindView = (ImageView) convertView.findViewById(R.id.icon_bind);

        imageView.setVisibility(View.GONE);
        bindView.setVisibility(View.GONE);
        textTv.setText(dayNumber.get(position));
        textTv.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(textTv, View.INVISIBLE);

        // Only cells holding this month's days become visible; leading previous-month cells keep
        // invisible text.
        if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
            textTv.setTextColor(context.getResources().getColor(R.color.color_222222));
            textTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(textTv, View.VISIBLE);
            if (data != null) {
                ImmutableList<Integer> list = data.getCalenderInfoList();
                // List index i holds the value for day i + 1, so only the index matching this
                // cell's day changes anything.
                for (int i = 0; i < list.size(); i++) {
                    if (Integer.parseInt(dayNumber.get(position)) == i + 1) {
                        if (list.get(i) > 0) {
                            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_calender_feed));
                            imageView.setVisibility(View.VISIBLE);
                            textTv.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(textTv, View.VISIBLE);
                        } else {
                            // A count of zero or less shows no icon for today or later in the
                            // current month, since passing true counts today as future. Earlier
                            // days get the other icon.
                            if (isFutureDayInThisMonth(Integer.parseInt(dayNumber.get(position)), true)) {
                                imageView.setVisibility(View.GONE);
                            } else {
                                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_calender_unfeed));
                                imageView.setVisibility(View.VISIBLE);
                                textTv.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(textTv, View.VISIBLE);
                            }
                        }
                        // On the binding day the bind icon replaces the day number.
                        if (KissDayManager.getInstance().isBindingDay(Integer.parseInt(showYear), Integer.parseInt(showMonth), Integer.parseInt(dayNumber.get(position)))) {
                            bindView.setVisibility(View.VISIBLE);
                            textTv.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(textTv, View.GONE);
                        }
                        //在绑定日前提下，去除亲吻标识显示
                        if (KissDayManager.getInstance().isBeforeBandingDay(Integer.parseInt(showYear), Integer.parseInt(showMonth), Integer.parseInt(dayNumber.get(position)))) {
                            // Days before the binding date never show a kiss icon, whatever their
                            // count.
                            imageView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // The selected cell gets white text on a circle. Others get a transparent background, and
        // their text color comes from the in-month branch above.
        if (colorDataPosition == position) {
            textTv.setTextColor(Color.WHITE);//用于标记当前日期
            textTv.setBackgroundResource(R.drawable.bg_circle);
        } else {
            textTv.setBackgroundColor(res.getColor(android.R.color.transparent));
        }

        return convertView;
    }

    /**
     * Order matters: getweek fills dayNumber before getNeedScaleCalender scans its first seven
     * entries.
     */
    private void getCalendar(final int year, final int month) {
        isLeapYear = sc.isLeapYear(year);           //是否为闰年
        daysOfMonth = sc.getDaysOfMonth(isLeapYear, month);  //某月的总天数
        dayOfWeek = sc.getWeekdayOfMonth(year, month);      //某月第一天为星期几
        lastDaysOfMonth = sc.getDaysOfMonth(isLeapYear, month - 1); //上个月的总天数
        getweek(year, month);
        needScale = getNeedScaleCalender(daysOfMonth);
    }

    /**
     * 将一个月中的每一天的值添加入数组dayNuber中
     */
    private void getweek(final int year, final int month) {
        dayNumber.clear();
        // Example: a 30-day previous month and dayOfWeek 3 give leading cells 28, 29, 30, then 1
        // up to daysOfMonth. Indices past the month add nothing.
        for (int i = 0; i < 42; i++) {
            if (i < dayOfWeek) {    //前一个月
                dayNumber.add("" + (lastDaysOfMonth - dayOfWeek + 1 + i));
            } else if (i < daysOfMonth + dayOfWeek) {   //本月
                dayNumber.add("" + (i - dayOfWeek + 1));
                int data = i - dayOfWeek + 1;
                //对于当前月才显示日期
                if (Integer.parseInt(sys_year) == year && Integer.parseInt(sys_month) == month && Integer.parseInt(sys_day) == data) {
                    colorDataPosition = i;
                }
                setShowYear(String.valueOf(year));
                setShowMonth(String.valueOf(month));
            }
        }

        // This runs after showYear and showMonth are set in the loop, because isFutureMonth parses
        // them. The callback fires only for current or past months.
        if(!isFutureMonth()) {
            if (callBack != null) {
                callBack.requestCalendar(year, month);
            }
        }
    }

    String getDateByClickItem(final int position) {
        return dayNumber.get(position);
    }

    /**
     * Both bounds are shifted by 7 from the dayNumber indices; with dayOfWeek 3 and 31 days they
     * are 10 and 40.
     */
    int getStartPositon() {
        return dayOfWeek + 7;
    }

    int getEndPosition() {
        return (dayOfWeek + daysOfMonth + 7) - 1;
    }

    String getShowYear() {
        return showYear;
    }

    private void setShowYear(final String showYear) {
        this.showYear = showYear;
    }

    String getShowMonth() {
        return showMonth;
    }

    private void setShowMonth(final String showMonth) {
        this.showMonth = showMonth;
    }

    /**
     * Positions outside this month's cells are ignored, so leading previous-month days can't be
     * selected.
     */
    void setColorDataPosition(final int colorDataPosition) {
        if (colorDataPosition >= dayOfWeek && colorDataPosition < daysOfMonth + dayOfWeek) {
            this.colorDataPosition = colorDataPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * 本月日历是否需要缩放显示
     *
     * @param daysOfMonth 总天数
     */
    private boolean getNeedScaleCalender(final int daysOfMonth) {
        // The first "1" sits at index dayOfWeek. The month needs a sixth row when it starts at
        // index 6, or at 5 with 31 days (5 + 31 = 36 cells > 35). A 30-day month starting at 5
        // fills exactly 35 cells and still fits.
        for (int i = 0; i < 7; i++) {
            if (dayNumber.get(i).equals("1")) {
                if (i == 6) {
                    return true;
                } else if (i == 5) {
                    if (daysOfMonth != 30) {
                        if (daysOfMonth == 31) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        return false;
    }

    boolean getNeedScaleGridView() {
        return needScale;
    }

    /**
     * Stores the packet that getView reads, then redraws; until this is called, no kiss icons
     * appear.
     */
    void refreshKissDay(final HttpInboundGetCalenderInfoPacketData calenderInfoPack) {
        this.data = calenderInfoPack;
        notifyDataSetChanged();
    }

    /**
     * Compares against a fresh current date, not sys_*. Returns true when the shown year is later,
     * or the year is the same and the month is later.
     */
    boolean isFutureMonth() {
        final Date date = new Date();
        final SimpleDateFormat sdf = new SimpleDateFormat(FormatDate.DATE_FORMAT, Locale.CHINA);
        final String today = sdf.format(date);
        final int y = Integer.parseInt(today.split("-")[0]);
        final int m = Integer.parseInt(today.split("-")[1]);
        return Integer.parseInt(showYear) > y || (Integer.parseInt(showYear) >= y && Integer.parseInt(showMonth) > m);
    }

    /**
     * Only the shown month equal to the construction-time month can have future days. With sys_day
     * 10, day 10 counts as future when isTodayVisible is true, but not when it is false.
     */
    boolean isFutureDayInThisMonth(final int day, final boolean isTodayVisible) {
        if (Integer.parseInt(showYear) == Integer.parseInt(sys_year) && Integer.parseInt(showMonth) == Integer.parseInt(sys_month)) {
            return isTodayVisible ? day >= Integer.parseInt(sys_day) : day > Integer.parseInt(sys_day);
        } else {
            return false;
        }
    }

    /**
     * Called from getweek with the normalized year and month, including during construction.
     */
    public interface RequestLoadCalendarCallBack {
        void requestCalendar(final int year, final int month);
    }
}
