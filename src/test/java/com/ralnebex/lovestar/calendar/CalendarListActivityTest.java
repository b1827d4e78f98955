package com.ralnebex.lovestar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.service.MessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: a logged-in user adds a schedule item; the server keeps it and the schedule list shows it.
 * An item's reminder pops up when its time comes, and again after remind-later.
 */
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

        // A long press on the row opens the delete menu, and lifting the finger opens nothing else.
        View row = list.loveScheduleList.getChildAt(0).findViewById(R.id.rl_love_item);
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppStartDriver.idle(1);
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        AppStartDriver.idle(1);
        assertTrue(list.adapter.menu.isShowing());
        assertNull(shadowOf(list).peekNextStartedActivity());
        list.adapter.menu.dismiss();

        // The app's message service (the host starts it), then, from another of the user's devices, an
        // item two seconds ahead; remind-later waits two seconds.
        Robolectric.buildService(MessageService.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageService.class)).create().startCommand(0, 1);
        System.setProperty("lovestar.remindLater", "2000");
        AppStartDriver.me().post("clndr/a", "{\"txt\":\"Call mum\",\"tmstp\":" + (System.currentTimeMillis() + 2000) + ",\"nl\":1}");
        AppStartDriver.await(() -> ShadowDialog.getLatestDialog() instanceof RemindCalendarDialog);
        Dialog remind = ShadowDialog.getLatestDialog();
        assertEquals("Call mum", ((TextView) remind.findViewById(R.id.tv_remind_desc)).getText().toString());
        remind.findViewById(R.id.tv_again_remind).performClick();
        AppStartDriver.await(() -> !remind.isShowing());
        AppStartDriver.await(() -> ShadowDialog.getLatestDialog() != remind && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Call mum", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_desc)).getText().toString());
    }
}
