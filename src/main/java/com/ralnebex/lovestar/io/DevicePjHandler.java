/*
 * Acts as the device proxy for DeviceProxyManager: it registers itself on construction and answers
 * channel, sendbox and logging queries by delegating to AndroidChannel, SendBoxManager and
 * UserDefaultUtils. Network observers arrive through observeNetwork and are held as weak
 * references in a static list shared by all instances. notifyNetworkChange runs on the UI thread
 * and calls each observer that is still reachable.
 */
package com.ralnebex.lovestar.io;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.sendbox.ISendboxManager;
import com.lanvevo.android.utils.DeviceProxyManager;
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkStatus;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.lovestar.channel.AndroidChannel;
import com.ralnebex.lovestar.message.SendBoxManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DevicePjHandler extends IOHandler implements DeviceProxyManager.IDeviceProxy {
    /**
     * Static, so observers registered through any instance receive every instance's notifications;
     * weak references let observers be collected without being removed first.
     */
    private static List<WeakReference<DeviceProxyManager.IoNetworkCallback>> m_networkList =
            new ArrayList<>();

    DevicePjHandler() {
        DeviceProxyManager.get().registerProxy(this);
    }

    @Override
    public int getChannel() {
        return AndroidChannel.getInstance().getChannelId();
    }

    @Override
    public void observeNetwork(final DeviceProxyManager.IoNetworkCallback observer) {
        addNetworkObserver(observer);
    }

    public void addNetworkObserver(final DeviceProxyManager.IoNetworkCallback callback) {
        // Builds a new list that drops cleared references and assigns it instead of changing the
        // old list, so an iterator already walking the old list is not disturbed. If the callback
        // is already present, the method returns before assigning, so duplicates are never added.
        List<WeakReference<DeviceProxyManager.IoNetworkCallback>> temp = new ArrayList<>();
        for (WeakReference<DeviceProxyManager.IoNetworkCallback> weakReference : m_networkList) {
            boolean isWeakReferenceValid = AvqUtils.Weak.isValidWeak(weakReference);
            if (isWeakReferenceValid) {
                DeviceProxyManager.IoNetworkCallback tempCallback = weakReference.get();
                if (tempCallback == callback) {
                    return;
                } else {
                    temp.add(weakReference);
                }

            }
        }
        temp.add(new WeakReference<>(callback));
        m_networkList = temp;
    }

    public void notifyNetworkChange(final NetworkStatus type) {
        // Delivered on the UI thread. References cleared since the last add are skipped here but
        // stay in the list until the next addNetworkObserver call.
        UIThread.run(new Runnable() {
            @Override
            public void run() {
                Iterator<WeakReference<DeviceProxyManager.IoNetworkCallback>> it =
                        m_networkList.iterator();
                while (it.hasNext()) {
                    WeakReference<DeviceProxyManager.IoNetworkCallback> weakReference = it.next();
                    DeviceProxyManager.IoNetworkCallback callback =
                            AvqUtils.Weak.get(weakReference);
                    if (callback != null) {
                        callback.onNetworkChanged(type);
                    }
                }
            }
        });
    }

    @Override
    public ISendboxManager getDefaultSendboxManager() {
        return SendBoxManager.get();
    }

    @Override
    public void callGC() {
        super.callGC();
    }

    @Override
    public boolean needLog() {
        return UserDefaultUtils.needLog();
    }

    public void setNeedLog(UserDefaultUtils.LOG_TYPE logType, long value) {
        UserDefaultUtils.setNeedLog(logType, value);
    }
}
