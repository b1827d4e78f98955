/*
 * Answers network questions by asking the shared Application context each time. getNetworkState
 * maps the active connection to the record protocol's NetworkType. getDomain and getHostAddress
 * turn a URL into its host and that host into an address. getDnsAddress lists the active network's
 * DNS servers. The single instance holds no state of its own, so every call reads the current
 * state afresh.
 */
package com.lanvevo.android.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbstractHttpUploadHttpRecordProtocol;

import java.net.InetAddress;
import java.util.List;

/** Network facts for the HTTP transfer records: network type, resolved host, DNS server. */
public class NetworkUtils {

    private static final NetworkUtils INSTANCE = new NetworkUtils();

    public static NetworkUtils get() {
        return INSTANCE;
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) ContextUtils.getSharedContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public AbstractHttpUploadHttpRecordProtocol.NetworkType getNetworkState() {
        ConnectivityManager manager = connectivity();
        // A missing connectivity service, no active network, or a network that is present but not
        // connected all count as UNKNOWN.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return AbstractHttpUploadHttpRecordProtocol.NetworkType.UNKNOWN;
        }
        // Wi-Fi is settled by type before the subtype is read, since the subtype cases below are
        // mobile network kinds.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return AbstractHttpUploadHttpRecordProtocol.NetworkType.WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return AbstractHttpUploadHttpRecordProtocol.NetworkType.TWO_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return AbstractHttpUploadHttpRecordProtocol.NetworkType.FOUR_G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return AbstractHttpUploadHttpRecordProtocol.NetworkType.FIVE_G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return AbstractHttpUploadHttpRecordProtocol.NetworkType.UNKNOWN;
            // Any mobile subtype not listed above, for example UMTS or HSPA, counts as 3G.
            default:
                return AbstractHttpUploadHttpRecordProtocol.NetworkType.THREE_G;
        }
    }

    /** The host of a URL. */
    public String getDomain(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    /** The address the host resolves to, or "" when it does not resolve. */
    public String getHostAddress(String host) {
        try {
            // A failed lookup, including an unknown or null host, returns the empty string instead
            // of throwing.
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** The DNS servers of the active network, comma separated. */
    public String getDnsAddress() {
        ConnectivityManager manager = connectivity();
        Network network = manager == null ? null : manager.getActiveNetwork();
        // A missing service, active network or link properties each give the empty string.
        LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
        if (properties == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        List<InetAddress> servers = properties.getDnsServers();
        for (InetAddress server : servers) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(server.getHostAddress());
        }
        return sb.toString();
    }
}
