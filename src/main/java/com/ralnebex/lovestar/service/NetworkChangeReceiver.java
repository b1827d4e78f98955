/*
 * Receives the connectivity broadcast and calls every registered listener, with no arguments.
 * Listeners are kept in a static list shared by all receiver instances and added or removed
 * through the static methods. A listener registered twice is called twice per broadcast, and
 * remove() drops one occurrence at a time.
 */
package com.ralnebex.lovestar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void networkChanges();
    }

    /**
     * Copy-on-write, so a listener may register or unregister during the loop without a
     * ConcurrentModificationException; the loop walks the snapshot taken when it started.
     */
    private static final List<NetworkChangeListener> listenerList = new CopyOnWriteArrayList<>();

    private final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);

        String action = intent.getAction();
        // Matched without regard to case; any other action is ignored.
        if (CONNECTIVITY_CHANGE.equalsIgnoreCase(action)) {
            for (NetworkChangeListener listener : listenerList) {
                listener.networkChanges();
            }
        }
    }

    public static void registerListener(NetworkChangeListener listener) {
        listenerList.add(listener);
    }

    public static void unregisterListener(NetworkChangeListener listener) {
        listenerList.remove(listener);
    }

}
