/*
 * On each alarm broadcast, calls MessageService.sendPingWithAlarm and queues a task on
 * IOController that sends a ping packet over the Connection.
 */
package com.ralnebex.lovestar.service.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.common.protocol.spi.Authentication;
import com.ralnebex.inno.lovestar.client.core.connection.Connection;
import com.ralnebex.inno.lovestar.client.core.protocol.handler.ProtocolHandlers;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.service.MessageService;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        onReceive();
    }

    /**
     * This public no-argument form lets callers trigger the same ping work without a broadcast.
     */
    public void onReceive() {
        MessageService.sendPingWithAlarm();
        IOController.get().queueExecuteJavaBehindTask(new Runnable() {
            @Override
            public void run() {
                // Authentication is checked when the queued task runs, not when it is queued, so
                // no ping goes out if the session is unauthenticated at that moment.
                if (Authentication.get().isAuthenticated()) {
                    Connection.get().send(
                            ProtocolHandlers
                                    .globalHandler()
                                    .getProtocolProcessor()
                                    .createPingPacket());
                }
            }
        });
    }
}
