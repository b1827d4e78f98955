/*
 * Shows a 24-hour time picker in a dialog with a title and OK and cancel buttons, and reports the
 * chosen hour and minute to an OnDateSetListener. The constructor inflates the layout, sets the
 * start time, hooks the hour and minute NumberPickers found by their platform ids, and recolors
 * their dividers through reflection. The inflated view becomes the dialog's content only in
 * myShow, so the dialog has to be displayed through that method. When needShowCurTime is set, the
 * title repeats the current selection, which the picker listeners keep in curHour and curMinute.
 */
package com.ralnebex.lovestar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;

import java.lang.reflect.Field;

public class TimerPickerDialog extends Dialog implements TimePicker.OnTimeChangedListener, View.OnClickListener {

    private final TimePicker timePicker;
    private final OnDateSetListener dateSetListener;
    private View view;
    private View selector_date_cancel, selector_date_ok;
    private TextView titleTextView;
    /**
     * Last values reported by the hour and minute pickers. They are used only to rebuild the title
     * text.
     */
    private int curHour;
    private int curMinute;
    private boolean needShowCurTime;
    private String title;
    /**
     * Written into the window's layout params as given, so it may be a pixel size or a
     * LayoutParams constant.
     */
    private int width;

    public interface OnDateSetListener {
        /**
         * @param view      时间选择View
         * @param hourOfDay 时
         * @param minute    分
         */
        public void onDateSet(TimePicker view, int hourOfDay, int minute);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.date_picker_cancle:
                cancel();
                break;
            case R.id.date_picker_ok:
                // With no listener, OK does nothing and the dialog stays open. cancel() is called
                // only after the listener returns.
                if (dateSetListener != null) {
                    // Clearing focus first commits any value still being typed into a picker field
                    // before the hour and minute are read.
                    timePicker.clearFocus();
                    dateSetListener.onDateSet(timePicker,
                                              timePicker.getCurrentHour(),
                                              timePicker.getCurrentMinute());
                    cancel();
                }
                break;
        }
    }

    /**
     * Stores the start time both in the picker and in curHour/curMinute, so the title and the
     * picker agree before any change.
     */
    public TimerPickerDialog(Context context, int themeResId, OnDateSetListener listener,int hourOfDay, int minute,String title,boolean needShowCurTime,int width) {
        super(context, themeResId);
        Context mContext = getContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.time_picker_dialog, null);
        timePicker = (TimePicker) view.findViewById(R.id.timerPicker);
        titleTextView = (TextView) view.findViewById(R.id.title);
        dateSetListener = listener;
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
        curHour = hourOfDay;
        curMinute = minute;
        timePicker.setIs24HourView(true);
        this.needShowCurTime=needShowCurTime;
        this.width=width;
        // Runs after the start time is set, so those initial values do not pass through the
        // value-change listeners it registers.
        setDatePickerDividerColor(timePicker);
        selector_date_ok = view.findViewById(R.id.date_picker_ok);
        selector_date_cancel = view.findViewById(R.id.date_picker_cancle);
        setListeners();
        this.title=title;
        setCanceledOnTouchOutside(true);
        if(needShowCurTime) {
            // For example, with hour 8 and minute 5 the title text is followed by 8, the clock
            // string, 5 and the minute string. The numbers are not zero-padded.
            titleTextView.setText(title + hourOfDay + mContext.getString(R.string.clock) + minute + mContext.getString(R.string.minute));
        }else{
            titleTextView.setText(title);
        }
        getWindow().setWindowAnimations(R.style.timepickerDialogWindowAnim);
    }

    private void setListeners() {
        selector_date_cancel.setOnClickListener(this);
        selector_date_ok.setOnClickListener(this);
    }

    /**
     * The layout is attached only here, after show(). The window width is then applied to that
     * window.
     */
    public void myShow() {
        show();
        VdsAgent.showDialog(this);
        setContentView(view);
        resetWindowWidth();
    }

    /**
     * 重设Dialog的宽度
     */
    private void resetWindowWidth( ) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        params.width = width;

        dialogWindow.setAttributes(params);

    }

    /**
     * 设置TimePicker中时、分选择器的分割线颜色，并监听其数值变化
     *
     * @param timePicker 控件
     */
    private void setDatePickerDividerColor(TimePicker timePicker) {
        Resources system = Resources.getSystem();

        // Looks up the platform's internal ids of the hour and minute NumberPickers inside
        // TimePicker. The casts below assume that views with these ids exist.
        int hourId = system.getIdentifier("hour", "id", "android");
        int minuteId = system.getIdentifier("minute", "id", "android");

        NumberPicker hour = (NumberPicker) timePicker.findViewById(hourId);
        NumberPicker minute = (NumberPicker) timePicker.findViewById(minuteId);
        hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i2) {
                // i2 is the new value and is used only for the title. OK reads the TimePicker
                // directly.
                curHour=i2;
                updateTime();
            }
        });
        minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i2) {
                curMinute=i2;
                updateTime();
            }
        });

        setNumberPickerDivider(hour);
        setNumberPickerDivider(minute);

    }

    private void updateTime() {
        // Without needShowCurTime, the title keeps the fixed text set in the constructor.
        if(needShowCurTime) {
            titleTextView.setText(title + curHour + getContext().getString(R.string.clock) + curMinute + getContext().getString(R.string.minute));
        }
    }


    /**
     * Replaces the picker's private mSelectionDivider with a ColorDrawable of
     * date_seletor_tab_color. The same field is set once per child, so a picker with no children
     * is left unchanged.
     */
    private void setNumberPickerDivider(NumberPicker numberPicker) {
        int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                // 通过反射修改NumberPicker的分割线颜色
                Field mSelectionDivider = numberPicker.getClass()
                                                      .getDeclaredField("mSelectionDivider");
                mSelectionDivider.setAccessible(true);
                mSelectionDivider.set(numberPicker, new ColorDrawable(ContextCompat.getColor(getContext(),R.color
                        .date_seletor_tab_color)));
                numberPicker.invalidate();
            } catch (NoSuchFieldException e) {
                // A missing or inaccessible field is only logged, and the default divider stays.
                Log.w("setNumberPickerTxtClr", e);
            } catch (IllegalAccessException e) {
                Log.w("setNumberPickerTxtClr", e);
            } catch (IllegalArgumentException e) {
                Log.w("setNumberPickerTxtClr", e);
            }
        }

    }

    /**
     * Empty. The title is kept current by the NumberPicker listeners instead.
     */
    @Override
    public void onTimeChanged(TimePicker timePicker, int i, int i2) {

    }
}
