/*
 * Reuses AddCalendarActivity's screen unchanged and only replaces the title with the edit-calendar
 * string.
 */
package com.ralnebex.lovestar.calendar;

import android.os.Bundle;

import com.ralnebex.lovestar.R;

public final class EditCalendarActivity extends AddCalendarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.edit_calendar);
    }
}
