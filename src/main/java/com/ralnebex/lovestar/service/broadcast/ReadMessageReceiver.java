package com.ralnebex.lovestar.service.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.io.UpdateUnreadCountCallback;
import com.ralnebex.lovestar.push.NotificationManager;

/**
 * Messages were read on another device: recounts the unread messages, and when none are left
 * removes the message notifications and the launcher badge. An open chat of that room marks the
 * broadcast (IS_REFRESH_NOTIFICATION false) because it handles the read itself.
 */
public class ReadMessageReceiver extends BroadcastReceiver implements UpdateUnreadCountCallback {

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if (!intent.getBooleanExtra("IS_REFRESH_NOTIFICATION", true)) {
            return;
        }
        // Re-added so this receiver is told exactly once per recount.
        IOController.get().removeObserver(this);
        IOController.get().addObserver(this);
        IOController.get().updateUnreadCount();
    }

    @Override
    public void onUpdateUnreadCount(int unreadCount) {
        IOController.get().removeObserver(this);
        if (unreadCount <= 0) {
            NotificationManager.get().cancelAll();
            NotificationManager.get().sendRemoveBadger();
        }
    }
}
