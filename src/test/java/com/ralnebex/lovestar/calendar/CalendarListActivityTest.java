package com.ralnebex.lovestar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: a logged-in user adds a schedule item; the server keeps it and the schedule list shows it. */
@RunWith(RobolectricTestRunner.class)
public class CalendarListActivityTest extends AppStartDriver {

    @Test
    public void addedItemShowsInTheList() {
        AppStartDriver.mainPage("13800000144");
        CalendarListActivity list = Robolectric.buildActivity(CalendarListActivity.class).setup().get();
        AppStartDriver.idle(2);
        list.getRightButton().performClick();
        Intent addIntent = shadowOf(list).peekNextStartedActivity();
        AddCalendarActivity add = AppStartDriver.next(list);
        ((EditText) add.findViewById(R.id.etScheduleTitle)).setText("Dinner by the river");
        add.getRightButton().performClick();
        AppStartDriver.await(add::isFinishing);
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        AppStartDriver.await(() -> list.adapter.list.size() == 1);
        assertEquals("Dinner by the river", list.adapter.list.get(0).getText());
        assertTrue(list.layoutNoData.getVisibility() != android.view.View.VISIBLE);
    }
}
