/*
 * Shows a year-month-day DatePicker dialog with ok and cancel buttons and a title that can echo
 * the current pick. The constructor inflates the layout, starts the picker at the given date with
 * this object as its change listener, recolors the spinner dividers and wires both buttons; myShow
 * then shows the dialog and sets that view as its content. Each picker change passes through
 * onDateChanged, which refreshes the title and pulls any date later than now back to today. Ok
 * hands the pick to the date listener and, on API 21 and above, to the week listener with its day
 * of week.
 */
package com.ralnebex.lovestar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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

//弹出时间选择对话框，包含年月日选择
public class DatePickerDialog extends Dialog implements DatePicker.OnDateChangedListener, View.OnClickListener {

    /**
     * Bundle keys under which onSaveInstanceState stores the picked year, 0-based month and day,
     * read back by onRestoreInstanceState.
     */
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";

    /**
     * Created in the constructor and never replaced; init is called on it again on restore and
     * whenever a future date is pulled back to today.
     */
    private final DatePicker datePicker;
    private final OnDateSetListener dateSetListener;
    private View view;
    private View selector_date_ok;
    private View selector_date_cancel;
    private TextView titleTextView;
    /**
     * Read both in the constructor and on every picker change; when false the title stays the
     * fixed text.
     */
    private boolean needShowCurTime;//是否在标题中显示当前选择的日期
    private String title;

    private OnDateSetForWeekListener onDateSetForWeekListener;

    /**
     * Called by the cancel button after the dialog is cancelled; a cancel from a tap outside goes
     * through Dialog's own cancel and does not reach it.
     */
    public MyDialogCancelListener onCancelListener;

    /**
     * Overloads Dialog.setOnCancelListener by parameter type rather than overriding it, so the
     * standard DialogInterface cancel listener is untouched.
     */
    public void setOnCancelListener(MyDialogCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface MyDialogCancelListener{
        void cancelDialog();
    }

    public void setOnDateSetForWeekListener(OnDateSetForWeekListener onDateSetForWeekListener) {
        this.onDateSetForWeekListener = onDateSetForWeekListener;
    }

    public interface OnDateSetListener {
            /**
             * month is 0-based as DatePicker reports it, so the first month arrives as 0.
             */
            void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
        }
    //返回周几的种类
    public interface OnDateSetForWeekListener {
            /**
             * weekOfDay is Calendar.DAY_OF_WEEK, so 1 is Sunday and 7 is Saturday.
             */
            void onDataSet(DatePicker view, int year, int month, int dayOfMonth, int weekOfDay);
        }

        public DatePickerDialog(Context context, int themeResId, OnDateSetListener listener, int year, int monthOfYear,
                                int dayOfMonth, String title, boolean needShowCurTime) {
            super(context, themeResId);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without a parent; the view becomes the dialog content only in myShow, after
            // show().
            view = inflater.inflate(R.layout.date_picker_dialog, null);
            datePicker = (DatePicker) view.findViewById(R.id.datePicker);
            titleTextView = (TextView) view.findViewById(R.id.title);
            this.needShowCurTime=needShowCurTime;
            this.title=title;
            dateSetListener = listener;
            // init sets the starting date and registers this dialog as the OnDateChangedListener,
            // so every later spin runs onDateChanged.
            datePicker.init(year, monthOfYear, dayOfMonth, this);
            setDatePickerDividerColor(datePicker);
            selector_date_ok = view.findViewById(R.id.date_picker_ok);
            selector_date_cancel = view.findViewById(R.id.date_picker_cancle);
            setListeners();
            // A tap outside cancels the dialog without calling onCancelListener.
            setCanceledOnTouchOutside(true);
            if(needShowCurTime){
                // monthOfYear is 0-based, hence the +1: month index 0 is shown as 1 between the
                // year and month unit strings.
                titleTextView.setText(title+year+getContext().getString(R.string.year)+(monthOfYear+1)+getContext().getString(R.string.month)+dayOfMonth+getContext().getString(R.string.dayOfMonth));
            }else {
                titleTextView.setText(title);
            }
        }
        /**
         * 在设置之前 调用这个可以设置 时间的范围。
         * @param minDate
         * @param maxDate
         */
        public void setLimitDate(Long minDate, Long maxDate) {
            if (datePicker == null) return;
            // A null bound leaves that side's current limit unchanged; both values are
            // milliseconds since the epoch, as DatePicker defines them.
            if (minDate != null) {
                datePicker.setMinDate(minDate);
            }

            if (maxDate != null) {
                datePicker.setMaxDate(maxDate);
            }
        }

        private void setListeners() {
            selector_date_cancel.setOnClickListener(this);
            selector_date_ok.setOnClickListener(this);
        }

        /**
         * The content view is set only after show() and the analytics hook have run.
         */
        public void myShow() {
            show();
            VdsAgent.showDialog(this);
            setContentView(view);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if(needShowCurTime){
                titleTextView.setText(title+year+getContext().getString(R.string.year)+(monthOfYear+1)+getContext().getString(R.string.month)+dayOfMonth+getContext().getString(R.string.dayOfMonth));
            }
            // The title already shows the future date at this point; the recursive call below
            // rewrites it with today's values.
            if (isDateAfter(view)) {
                Calendar calendar = Calendar.getInstance();
                // init resets the picker to today and re-registers this listener; the following
                // call refreshes the title, and since today at midnight is not after now, the
                // recursion stops there.
                datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
                onDateChanged(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        }

        /**
         * Builds the picked day at 00:00:00 and compares it with the current instant, so today
         * returns false and tomorrow returns true.
         */
        private boolean isDateAfter(DatePicker view) {
            Calendar calendar = Calendar.getInstance();
            Calendar dateNeedToCheck = Calendar.getInstance();
            dateNeedToCheck.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);
            if (dateNeedToCheck.after(calendar)) {
                return true;
            }
            return false;
        }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            case R.id.date_picker_ok:
                if (dateSetListener != null) {
                    datePicker.clearFocus();// 这句不可少，否则在dateSetListener中获得的用户所选的值仍旧是原值
                    dateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    // The dialog is cancelled only when a date listener exists; the week branch
                    // below does not close it.
                    DatePickerDialog.this.cancel();
                }
                // If both listeners are set, the date listener runs first and the dialog is
                // already cancelled when the week listener runs.
                if (onDateSetForWeekListener != null) {
                    datePicker.clearFocus();// 这句不可少，否则在dateSetListener中获得的用户所选的值仍旧是原值
                    // Below API 21 the week listener is never called.
                    if (Build.VERSION.SDK_INT >= 21) {
                        // getInstance keeps the current time of day; only the date fields are
                        // replaced, which is all DAY_OF_WEEK needs.
                        Calendar picked = Calendar.getInstance();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        onDateSetForWeekListener.onDataSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), picked.get(Calendar.DAY_OF_WEEK));
                    }

                }
                break;
            case R.id.date_picker_cancle:
                // Cancels first, then notifies the listener.
                DatePickerDialog.this.cancel();
                if (onCancelListener != null) onCancelListener.cancelDialog();
                break;
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(YEAR, datePicker.getYear());
        state.putInt(MONTH, datePicker.getMonth());
        state.putInt(DAY, datePicker.getDayOfMonth());
        return state;
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 for a key that is absent from the Bundle.
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);
        // Re-registers this listener along with the restored date.
        datePicker.init(year, month, day, this);
    }
    public DatePicker getDatePicker() {
        return datePicker;
    }

    /**
     * Assumes the picker's first child is a LinearLayout whose first child is the LinearLayout
     * holding the spinners; another hierarchy fails the casts with ClassCastException.
     */
    private void setDatePickerDividerColor(DatePicker datePicker) {
        // Divider changing:

        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

        // 获取 mSpinners
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        // 获取 NumberPicker
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            View child = mSpinners.getChildAt(i);
            if (child != null && child instanceof NumberPicker) {
                NumberPicker picker = (NumberPicker) child;

                // Scans NumberPicker's declared fields by name for the private selection divider
                // drawable and replaces it on each spinner with a ColorDrawable of the fixed hex
                // color; if no field has that name, the spinner keeps its divider.
                Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                for (Field pf : pickerFields) {
                    if (pf.getName().equals("mSelectionDivider")) {
                        pf.setAccessible(true);
                        try {
                            pf.set(picker, new ColorDrawable(Color.parseColor("#00BEFF")));
                        } catch (IllegalArgumentException e) {
                            // Reflection failures are only printed; the spinner keeps its default
                            // divider.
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

    }

    /**
     * View.getWidth returns 0 until the inflated view has been laid out, so this is only
     * meaningful after myShow.
     */
    public int getDialogWidth(){
        return view.getWidth();
    }
}
