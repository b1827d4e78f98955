/*
 * Shows pending calendar reminders as dialogs when a broadcast arrives. The host registers
 * remindCalendarReceiver for the reminder action and unregisters it through the same
 * LiaoBroadcastManager. Each broadcast calls showRemind, which takes reminders from
 * CalendarController.
 */
package com.ralnebex.lovestar.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.ralnebex.inno.lovestar.client.javabehind.model.calendar.CalendarRemind;
import com.ralnebex.lovestar.R;

public class CalendarRemindHandler {
    public final Context context;

    public BroadcastReceiver remindCalendarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            showRemind();
        }
    };

    public CalendarRemindHandler(Context context) {
        this.context = context;
    }


    /**
     * 注册提醒广播
     */
    public void registerRemindBroadcast() {
        IntentFilter intentFilterRedPack = new IntentFilter("com.ralnebex.lovestarbankaction_recv_remind_calendar");
        LiaoBroadcastManager.getInstance().registerReceiver(remindCalendarReceiver, intentFilterRedPack);
    }

    /**
     * Takes the next reminder and returns if there is none. The reminder is removed from
     * CalendarController before it is acted on. If its expiry time is still ahead, a
     * RemindCalendarDialog opens with its details. Otherwise the method calls itself to try the
     * next one, so expired reminders are skipped in turn.
     */
    public void showRemind() {
        CalendarRemindWrapper wrapper = CalendarController.get().getRemind();
        if (null == wrapper) {
            return;
        }

        CalendarRemind remind = wrapper.getRemind();
        long calenadrId = remind.getCalendarItemId();
        long timeout = remind.getExpiryTime();
        CalendarController.get().removeRemindCalendar(remind.getCalendarItemId());

        if (System.currentTimeMillis() < timeout) {
            new RemindCalendarDialog(context, R.style.register_rp_dialog_style,
                    remind.getUuid(), wrapper.getSenderId(),
                    remind.getTimestamp(), remind.getMessage(),
                    calenadrId).show();
        } else {
            CalendarController.get().removeRemindCalendar(calenadrId);
            showRemind();
        }
    }

    /**
     * 解注册提醒广播
     */
    public void unRegisterRemindBroadcast() {
        if (remindCalendarReceiver != null) {
            LiaoBroadcastManager.getInstance().unregisterReceiver(remindCalendarReceiver);
        }
    }
}
