/*
 * Builds a month calendar in code: a header of previous, title and next, a Sunday-first weekday
 * row, and a seven-column grid. Each shown month gets a new CalendarAdapter built from jumpMonth,
 * today's date and this view as its load callback. requestCalendar answers the adapter from
 * KissDayManager's cache or asks CalendarModel. The model's LiveData results then reach
 * calendarObserver and kissDayObserver. The model exists only when the context is a
 * FragmentActivity; with any other context nothing is requested. clearData detaches both observers
 * and drops the listeners.
 */
package com.ralnebex.lovestar.kissdaycalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundGetCalenderInfoPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundGetKissDayPacketData;

import java.util.Calendar;

/**
 * The kiss calendar: one month at a time (a title with the previous and next month either side,
 * the weekday row, a grid of days marked fed or not), its data fetched per month through
 * {@link CalendarModel} and kept in {@link KissDayManager}'s cache; a tapped day is passed to
 * the click listener, the streak counts to the kiss-day callback.
 */
public class MyCalendarView extends LinearLayout implements CalendarAdapter.RequestLoadCalendarCallBack {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView titleView;
    private final GridView gridView;
    /**
     * Today's date is fixed when the view is built and passed to every adapter.
     */
    private final int yearToday;
    private final int monthToday;
    private final int dayToday;
    /**
     * Offset in months from today's month: 0 is the current month and -1 the one before.
     */
    private int jumpMonth;
    private CalendarAdapter adapter;
    private CalendarModel model;
    private ClickDataListener clickDataListener;
    private KissDayCallBack kissDayCallBack;

    private final Observer<HttpInboundGetCalenderInfoPacketData> calendarObserver = data -> {
        // Results are applied only if they match the month shown now. A reply for a month the user
        // has paged away from arrives with another year or month and is dropped.
        if (adapter != null && data != null && data.isOperationSuccessful()
                && data.getYear() == adapter.getCurrentYear() && data.getMonth() == adapter.getCurrentMonth()) {
            adapter.refreshKissDay(data);
        }
    };

    private final Observer<HttpInboundGetKissDayPacketData> kissDayObserver = data -> {
        // Only successful replies reach the callback, as (longest streak, current streak).
        if (kissDayCallBack != null && data != null && data.isOperationSuccessful()) {
            kissDayCallBack.kissDay(data.getMaxKissDay(), data.getCurKissDay());
        }
    };

    public MyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        yearToday = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to give months 1 to 12, which is what the
        // year*100+month key in requestCalendar expects.
        monthToday = today.get(Calendar.MONTH) + 1;
        dayToday = today.get(Calendar.DAY_OF_MONTH);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        TextView previous = headerText(context, "<");
        titleView = headerText(context, "");
        TextView next = headerText(context, ">");
        // Each tap moves one month from the month shown and rebuilds the adapter.
        previous.setOnClickListener(v -> showMonth(jumpMonth - 1));
        next.setOnClickListener(v -> showMonth(jumpMonth + 1));
        header.addView(previous);
        header.addView(titleView);
        header.addView(next);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout week = new LinearLayout(context);
        for (String day : WEEK_DAYS) {
            TextView dayView = headerText(context, day);
            // Zero width with weight 1 splits the row into seven equal columns that line up with
            // the grid.
            week.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        gridView = new GridView(context);
        gridView.setNumColumns(7);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Cells before the 1st of the month, and positions past the adapter's count, are
            // ignored.
            if (adapter == null || position < firstDayPosition() || position >= adapter.getCount()) {
                return;
            }
            adapter.setColorDataPosition(position);
            if (clickDataListener != null) {
                // The cell's date text is parsed as the day of the month.
                clickDataListener.onClickData(adapter.getCurrentYear(), adapter.getCurrentMonth(),
                        Integer.parseInt(adapter.getDateByClickItem(position)));
            }
        });
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            // The model comes from the activity's ViewModelProvider, and both observers are bound
            // to the activity's lifecycle, not to this view.
            model = new ViewModelProvider(activity).get(CalendarModel.class);
            model.getCalendarModel().observe(activity, calendarObserver);
            model.getKissModel().observe(activity, kissDayObserver);
        }
        // Starts on the current month.
        showMonth(0);
    }

    private static TextView headerText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#222222"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        // 10 dp converted to pixels; at density 3 this is 30 px on each side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** Index of the grid cell that holds the 1st of the shown month. */
    private int firstDayPosition() {
        // For example, if getStartPositon returns 10, the 1st is in cell 3.
        return adapter.getStartPositon() - 7;
    }

    private void showMonth(int jump) {
        jumpMonth = jump;
        // The old adapter is replaced rather than updated, and the calendar observer checks
        // replies against this new one.
        adapter = new CalendarAdapter(getContext(), getResources(), jumpMonth, 0, yearToday, monthToday, dayToday, this);
        titleView.setText(adapter.getShowYear() + "年" + adapter.getShowMonth() + "月");
        gridView.setAdapter(adapter);
    }

    /** Asks for a month's days, from the cache when it holds them. */
    @Override
    public void requestCalendar(int year, int month) {
        // Key with the month in the last two digits: month 7 of year Y gives Y*100+7. Months 1 to
        // 12 never collide within a year.
        int date = year * 100 + month;
        HttpInboundGetCalenderInfoPacketData cached = KissDayManager.getInstance().getDataFormCache(date);
        if (cached != null) {
            // Cached data is applied on a later UI pass, after the adapter's call has returned.
            post(() -> {
                if (adapter != null) {
                    adapter.refreshKissDay(cached);
                }
            });
        } else if (model != null) {
            // With no model, as with a non-FragmentActivity context, nothing is requested.
            model.requestCalendar(date);
        }
    }

    public void setClickDataListener(ClickDataListener listener) {
        clickDataListener = listener;
    }

    /** Also asks for the streak counts, which then reach the callback. */
    public void setKissDayListener(KissDayCallBack callBack) {
        kissDayCallBack = callBack;
        // The streak request is sent only when a model exists; its answer arrives through
        // kissDayObserver.
        if (model != null) {
            model.requestCalendarKissInfo();
        }
    }

    public void clearData() {
        if (model != null) {
            // The observers would otherwise stay live until the activity is destroyed, because
            // they were registered with the activity as owner.
            model.getCalendarModel().removeObserver(calendarObserver);
            model.getKissModel().removeObserver(kissDayObserver);
        }
        kissDayCallBack = null;
        clickDataListener = null;
    }

    public interface KissDayCallBack {
        void kissDay(int maxDay, int curDay);
    }
}
