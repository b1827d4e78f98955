/*
 * Date dialog subclass that passes all constructor arguments unchanged to DatePickerDialog and
 * overrides onDateChanged only to call the parent, so the title refresh and the pull back to today
 * behave exactly as there.
 */
package com.ralnebex.lovestar.dialog;

import android.content.Context;
import android.widget.DatePicker;

public class DatePickerAnniversary extends DatePickerDialog {
    public DatePickerAnniversary(Context context, int themeResId, OnDateSetListener listener, int year, int month, int dayOfMonth, String  title, boolean needShowCurTime) {
        super(context, themeResId, listener, year, month, dayOfMonth,title ,needShowCurTime);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        super.onDateChanged(view, year, monthOfYear, dayOfMonth);
    }
}
