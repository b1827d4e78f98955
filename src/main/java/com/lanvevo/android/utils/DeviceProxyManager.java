/*
 * Singleton front for platform services that the host app supplies through registerProxy. Each
 * method forwards to the registered IDeviceProxy. Before any registration they fall back: channel
 * -1, null sendbox manager, no network observing or GC, and the stored needLog setting.
 */
package com.lanvevo.android.utils;

import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.sendbox.ISendboxManager;
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkStatus;

/**
 * 设备代理类，用于管理平台相关功能，目前支持：网络监听观察；获取渠道号；获取定制的发件箱管理器；手动GC等
 */
public class DeviceProxyManager {
    public interface IoNetworkCallback {
        void onNetworkChanged(NetworkStatus networkStatus);
    }

    public interface IDeviceProxy {
        void observeNetwork(IoNetworkCallback callback);
        int getChannel();
        boolean needLog();
        void callGC();
        ISendboxManager getDefaultSendboxManager();
    }

    /**
     * Stays null until registerProxy is called; every accessor checks it before forwarding.
     */
    private IDeviceProxy m_proxy;

    private static class Holder {
        public final static DeviceProxyManager INSTANCE = new DeviceProxyManager();
    }

    public static DeviceProxyManager get() {
        return Holder.INSTANCE;
    }

    /**
     * A null argument is ignored, so a registered proxy can be replaced but never cleared.
     */
    public void registerProxy(IDeviceProxy proxy) {
        if (proxy != null) {
            m_proxy = proxy;
        }
    }

    public int getChannel() {
        if (m_proxy != null) {
            return m_proxy.getChannel();
        }
        // -1 signals that no proxy has been registered.
        return -1;
    }

    public void addNetworkObserver(IoNetworkCallback callback) {
        if (m_proxy != null) {
            m_proxy.observeNetwork(callback);
        }
    }

    public ISendboxManager getDefaultSendboxManager() {
        if (m_proxy != null) {
            return m_proxy.getDefaultSendboxManager();
        }
        return null;
    }

    public void callGC() {
        if (m_proxy != null) {
            m_proxy.callGC();
        }
    }

    public boolean needLog() {
        if (m_proxy != null) {
            return m_proxy.needLog();
        }
        // With no proxy registered, the logging switch comes from local storage.
        return UserDefaultUtils.needLog();
    }
}
