/*
 * Wraps a spinner-style DatePicker in a dialog with its own ok and cancel buttons and a title that
 * can track the selected date. The constructor builds everything, but the content view is attached
 * only in myShow. The ok button reports the date to OnDateSetListener and/or
 * OnDateSetForWeekListener, and the cancel button notifies MyDialogCancelListener. The selected
 * date survives instance-state saving under the year, month and day keys. The divider colour is
 * set through reflection.
 */
package com.ralnebex.lovestar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class CalendarDatePickerDialog extends Dialog implements
        DatePicker.OnDateChangedListener, View.OnClickListener {
    /**
     * This listener is notified only by the cancel button; an outside touch also cancels (see the
     * constructor) but does not call it.
     */
    public void setOnCancelListener(MyDialogCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface MyDialogCancelListener {
        void cancelDialog();
    }
	/**
	 * Public, so it can also be assigned directly, bypassing the setter.
	 */
	public MyDialogCancelListener onCancelListener;

	private static final String YEAR = "year";
	private static final String MONTH = "month";
	private static final String DAY = "day";

    private final OnDateSetListener dateSetListener;
    private OnDateSetForWeekListener onDateSetForWeekListener;

    private View view;
    private final DatePicker datePicker;
    private TextView titleTextView;
	private String title;
	private boolean needShowCurTime;
	private View selector_date_ok;
	private View selector_date_cancel;


    @Override
    public void onClick(View v) {
	    VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.date_picker_cancle:
                cancel();
	            if (onCancelListener != null) {
		            onCancelListener.cancelDialog();
	            }
                break;
            case R.id.date_picker_ok:
                if(dateSetListener != null){
                    // Clearing focus makes a spinner that is still being typed into commit its
                    // value before the date is read.
                    datePicker.clearFocus();
	                dateSetListener.onDateSet(datePicker,
		                    datePicker.getYear(),
		                    datePicker.getMonth(),
		                    datePicker.getDayOfMonth());
	                // The dialog closes only when dateSetListener is set; with only the week
	                // listener registered, ok leaves the dialog open.
	                cancel();
                }
                if(onDateSetForWeekListener != null){
                    datePicker.clearFocus();
                    // getFirstDayOfWeek exists only from API 21, so below that the week listener
                    // is silently skipped.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        onDateSetForWeekListener.onDataSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), datePicker.getFirstDayOfWeek());
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setOnDateSetForWeekListener(OnDateSetForWeekListener onDateSetForWeekListener) {
        this.onDateSetForWeekListener = onDateSetForWeekListener;
    }

	/**
	 * monthOfYear is zero-based, as DatePicker.init expects. With needShowCurTime, the title is
	 * title + year + unit + (monthOfYear + 1) + unit + day + unit, so monthOfYear 0 shows as month
	 * 1.
	 */
	public CalendarDatePickerDialog(Context context,int theme ,
	                                OnDateSetListener callBack,
	                                int year, int monthOfYear,
	                                int dayOfMonth, String title,
	                                boolean needShowCurTime) {
        super(context,theme);
        final Context themeContext = getContext();
        view = LayoutInflater.from(themeContext).inflate(R.layout.date_picker_dialog,null);
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        titleTextView = (TextView) view.findViewById(R.id.title);

		this.needShowCurTime = needShowCurTime;
		this.title = title;
		this.dateSetListener = callBack;

        // Passing this as the change listener is what lets onDateChanged refresh the title.
        datePicker.init(year, monthOfYear, dayOfMonth, this);
		setDatePickerDividerColor(datePicker);
        selector_date_ok = view.findViewById(R.id.date_picker_ok);
        selector_date_cancel = view.findViewById(R.id.date_picker_cancle);
        setListeners();
        // An outside touch cancels the dialog without invoking MyDialogCancelListener.
        setCanceledOnTouchOutside(true);

		if (needShowCurTime) {
			titleTextView.setText(title + year
					+ themeContext.getString(R.string.year) + (monthOfYear + 1)
					+ themeContext.getString(R.string.month) + dayOfMonth
					+ themeContext.getString(R.string.dayOfMonth));
		} else {
			titleTextView.setText(title);
		}
	}

    private void setListeners() {
        selector_date_cancel.setOnClickListener(this);
        selector_date_ok.setOnClickListener(this);
    }

    /**
     * Callers must use this rather than show(), because the inflated view becomes the content only
     * here, after the dialog is shown.
     */
    public void myShow(){
        this.show();
	    VdsAgent.showDialog(this);
        this.setContentView(view);
    }

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if (needShowCurTime) {
            titleTextView.setText(title + year +
                    getContext().getString(R.string.year) + (monthOfYear + 1)
                    + getContext().getString(R.string.month) + dayOfMonth + getContext().getString(R.string.dayOfMonth));
		}
	}

	/**
	 * The selected day at 00:00 is compared with the current moment (milliseconds are left from
	 * getInstance); today therefore gives false and any later day gives true.
	 */
	private boolean isDateAfter(DatePicker view) {
		Calendar now = Calendar.getInstance();
		Calendar requested = Calendar.getInstance();
		requested.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0,
				0, 0);
		if (requested.after(now))
			return true;
		return false;
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle bundle = super.onSaveInstanceState();
		bundle.putInt(YEAR, datePicker.getYear());
		bundle.putInt(MONTH, datePicker.getMonth());
		bundle.putInt(DAY, datePicker.getDayOfMonth());
		return bundle;
	}

	/**
	 * Re-initialising the picker with this as the listener keeps title updates working after
	 * restore.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int year = savedInstanceState.getInt(YEAR);
		int month = savedInstanceState.getInt(MONTH);
		int day = savedInstanceState.getInt(DAY);
		datePicker.init(year, month, day, this);
	}

	public DatePicker getDatePicker() {
		return datePicker;
	}

	public interface OnDateSetListener {
		void onDateSet(DatePicker view, int year, int monthOfYear,
					   int dayOfMonth);
	}

    public interface OnDateSetForWeekListener {
        void onDataSet(DatePicker view, int year, int month, int dayOfMonth, int firstDayOfWeek);
    }
	
	/**
	 * Relies on the spinner-mode hierarchy (DatePicker > LinearLayout > LinearLayout of
	 * NumberPickers); any other structure throws a ClassCastException that is not caught.
	 */
	private void setDatePickerDividerColor(DatePicker datePicker) {

		LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

		// 获取 mSpinners，其子视图为各个 NumberPicker
		LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
		for (int i = 0; i < mSpinners.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
			// Scans NumberPicker's declared fields by name. If the field is absent, that picker
			// keeps its default divider; once it is found, the loop stops after setting it.
			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						pf.set(picker,
								new ColorDrawable(getContext().getResources().getColor(R.color.date_seletor_tab_color)));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					break;
				}
			}

		}

	}

	/**
	 * Returns 0 until the view has been laid out, meaning before myShow and the first layout pass.
	 */
	public int getDialogWidth(){
		return view.getWidth();
	}

}
