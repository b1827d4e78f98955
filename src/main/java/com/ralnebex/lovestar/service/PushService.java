/*
 * Keeps MessageService started and bound from this service. Each start command binds
 * MessageService with BIND_IMPORTANT through one shared ServiceConnection. When that connection
 * drops, the same object starts MessageService and binds it again. Clients that bind here get a
 * ProcessConnection binder.
 */
package com.ralnebex.lovestar.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new ProcessConnection.Stub() {

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean,
                    float aFloat, double aDouble, String aString) {

            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        bindService(new Intent(this, MessageService.class),
                mServiceConnection, Context.BIND_IMPORTANT);
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent, which this method never reads.
        return START_STICKY;
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                // Starting before rebinding keeps MessageService alive as a started service, not
                // only for as long as the binding lasts.
                PushService.this
                        .startService(new Intent(PushService.this,
                                MessageService.class));
                PushService.this.bindService(new Intent(PushService.this,
                                MessageService.class), mServiceConnection,
                        Context.BIND_IMPORTANT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Exceptions from startService, such as a refused background start, are logged instead of
     * reaching the caller.
     */
    public static void actionStartService(Context context) {
        try {
            final Intent intent = new Intent(context, PushService.class);
            context.startService(intent);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

}
