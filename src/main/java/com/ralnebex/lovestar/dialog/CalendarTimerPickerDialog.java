/*
 * Wraps a 24-hour spinner TimePicker in a dialog with ok and cancel buttons, a custom window
 * animation and a window width fixed at show time. The title can show the current hour and minute.
 * curHour and curMinute mirror the spinners only to refresh that title; ok reads the TimePicker
 * itself and passes the hour and minute to OnDateSetListener. The content view and width are
 * applied only in myShow.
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

public class CalendarTimerPickerDialog extends Dialog implements
        TimePicker.OnTimeChangedListener,View.OnClickListener{
    private final OnDateSetListener dateSetListener;

    private View view;
    private final TimePicker timePicker;
    private TextView titleTextView;
    private String title;
    private boolean needShowCurTime;
	/**
	 * Pixel width, or a LayoutParams constant, written into the window attributes by
	 * resetWindowWidth.
	 */
	private int width;
    private View selector_date_ok;
    private View selector_date_cancel;
	private int curHour;
	private int curMinute;

    @Override
    public void onClick(View v) {
	    VdsAgent.onClick(this, v);
        // Any other view id falls through with no effect, because there is no default case.
        switch (v.getId()){
            case R.id.date_picker_cancle:{
                cancel();
            }
                break;
            case R.id.date_picker_ok:{
                if(dateSetListener != null){
                    timePicker.clearFocus();
                    // The deprecated getters return Integer and are unboxed here; with the 24-hour
                    // view the hour is 0–23.
                    dateSetListener.onDateSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                    // The dialog closes only when a listener is set; without one, ok does nothing.
                    cancel();
                }
            }
                break;
        }
    }

    public CalendarTimerPickerDialog(Context context, int themeResId,
                                     OnDateSetListener callBack, int currentHour,
                                     int currentMinute, String title, boolean needShowCurTime, int width) {
        super(context,themeResId);
        final Context themeContext = getContext();
        view = LayoutInflater.from(themeContext).inflate(R.layout.time_picker_dialog,null);
        timePicker = (TimePicker) view.findViewById(R.id.timerPicker);
        titleTextView = (TextView) view.findViewById(R.id.title);
        this.dateSetListener = callBack;
        timePicker.setCurrentHour(currentHour);
        timePicker.setCurrentMinute(currentMinute);
        curHour = currentHour;
        curMinute = currentMinute;
        timePicker.setIs24HourView(true);
        this.needShowCurTime = needShowCurTime;
        this.width = width;
	    // The spinner listeners read title only when they fire, so assigning title a few lines
	    // later is fine as long as no value change happens in between.
	    setDatePickerDividerColor(timePicker);
        selector_date_ok = view.findViewById(R.id.date_picker_ok);
        selector_date_cancel = view.findViewById(R.id.date_picker_cancle);
        setListeners();
        this.title = title;
        setCanceledOnTouchOutside(true);
        if (needShowCurTime) {
	        titleTextView.setText(title + currentHour
			        + themeContext.getString(R.string.clock) + currentMinute
			        + themeContext.getString(R.string.minute));
        } else {
            titleTextView.setText(title);
        }

        // getWindow() is non-null for a constructed Dialog, so no null check is needed here.
        this.getWindow().setWindowAnimations(R.style.timepickerDialogWindowAnim);
    }

    private void setListeners() {
        selector_date_cancel.setOnClickListener(this);
        selector_date_ok.setOnClickListener(this);
    }

    /**
     * Callers must use this instead of show(), because the view is attached and the width applied
     * only after the dialog is shown.
     */
    public void myShow(){
        this.show();
	    VdsAgent.showDialog(this);
        this.setContentView(view);
	    resetWindowWidth();
    }

	/**
	 * Finds the hour and minute spinners by their platform ids. Their value listeners are the only
	 * place curHour and curMinute change after construction, where both start at the initial time.
	 */
	private void setDatePickerDividerColor(TimePicker timePicker) {
		// Platform ids from the system resources; a spinner-style TimePicker is required, since a
		// missing id leaves a null picker and the listener call below would throw.
		Resources system = Resources.getSystem();
		int hourNumberPickerId = system.getIdentifier("hour", "id", "android");
		int minuteNumberPickerId = system
				.getIdentifier("minute", "id", "android");

		NumberPicker hourNumberPicker = (NumberPicker) timePicker
				.findViewById(hourNumberPickerId);

		NumberPicker minuteNumberPicker = (NumberPicker) timePicker
				.findViewById(minuteNumberPickerId);

		hourNumberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						curHour = newVal;
						updateTime();
					}
				});

		minuteNumberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						curMinute = newVal;
						updateTime();
					}
				});

        setNumberPickerDivider(hourNumberPicker);
        setNumberPickerDivider(minuteNumberPicker);

	}

	/**
	 * For example, curHour 9 and curMinute 5 give title + "9" + clock + "5" + minute; values are
	 * not zero-padded.
	 */
	private void updateTime(){
		if (needShowCurTime) {
			titleTextView.setText(title + curHour
					+ getContext().getString(R.string.clock) + curMinute
					+ getContext().getString(R.string.minute));

		}
	}

    private void resetWindowWidth() {
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = width;
        win.setAttributes(params);
    }

    public interface OnDateSetListener {
		void onDateSet(TimePicker view, int hourOfDay, int minute);
	}

    /**
     * getDeclaredField looks only at the runtime class, so a NumberPicker subclass raises
     * NoSuchFieldException, which is logged as a warning. A picker with no children gets no colour
     * at all.
     */
    private void setNumberPickerDivider(NumberPicker picker) {
		final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                Field dividerField = picker.getClass().getDeclaredField(
                        "mSelectionDivider");
                dividerField.setAccessible(true);
                dividerField.set(picker, new ColorDrawable(ContextCompat.getColor(getContext(), R.color.date_seletor_tab_color)));
                picker.invalidate();
            } catch (NoSuchFieldException | IllegalAccessException
                    | IllegalArgumentException e) {
                Log.w("setNumberPickerTxtClr", e);
            }
        }
    }

    /**
     * Left empty; title updates come from the spinner value listeners.
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

    }
}
