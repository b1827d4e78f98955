package com.ralnebex.lovestar.service.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.CacheManager;
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkStatus;
import com.ralnebex.inno.lovestar.client.javabehind.connection.NetworkMonitor;
import com.ralnebex.lovestar.io.IOController;

/**
 * The message service's connectivity receiver: tells the client library when the device goes to
 * Wi-Fi, to mobile data or offline (it reconnects the socket on its own queue), tells the
 * network observers of the device proxy (uploads), and logs the change with the time the service
 * was created.
 */
public class NetworkConnectStatusChangedReceiver extends BroadcastReceiver {

    private final String serviceCreateTime;
    private NetworkStatus lastStatus = NetworkStatus.UNKNOWN;

    public NetworkConnectStatusChangedReceiver(String serviceCreateTime) {
        this.serviceCreateTime = serviceCreateTime;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        final NetworkStatus status = currentStatus(context);
        if (status == lastStatus) {
            return;
        }
        lastStatus = status;
        CacheManager.get().writeCustomLog("network changed to " + status + ", service created " + serviceCreateTime, "network");
        IOController.get().queueExecuteJavaBehindTask(() -> {
            switch (status) {
                case WIFI_CONNECTED:
                    NetworkMonitor.INSTANCE.wifiConnected();
                    break;
                case DATA_CONNECTED:
                    NetworkMonitor.INSTANCE.dataConnected();
                    break;
                default:
                    NetworkMonitor.INSTANCE.networkDisconnected();
                    break;
            }
        });
        IOController.get().notifyNetworkChange(status);
    }

    private static NetworkStatus currentStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkStatus.NOT_CONNECTED;
        }
        int type = info.getType();
        return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX
                ? NetworkStatus.WIFI_CONNECTED : NetworkStatus.DATA_CONNECTED;
    }
}
