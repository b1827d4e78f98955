/*
 * Acts as OkHttp's DNS resolver. Each hostname is first looked up through the shared HTTPDNS
 * service from HttpDnsImpl. The system resolver is used when that service is absent, returns no
 * IP, or throws. One lazily created instance is shared through getInstance.
 */
package com.lanvevo.android.async;

import android.util.Log;

import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {

    private static OkHttpDns instance;

    public static OkHttpDns getInstance() {
        if (instance == null) {
            instance = new OkHttpDns();
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        //在这里，使用httpdns的SDK来解析，将返回的iplist或单个ip地址封装成inetAddresses
        List<InetAddress> inetAddresses;
        if (HttpDnsImpl.getInstance() != null) {
            try {
                // A null result skips the return below and falls through to the system resolver.
                String ip = HttpDnsImpl.getInstance().getIpByHostAsync(hostname);
                if (ip != null) {
                    // getAllByName on a literal IP address parses it without a DNS query, giving a
                    // one-element list.
                    inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
                    Log.e("OkHttpDns", "inetAddresses:" + inetAddresses);
                    return inetAddresses;
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        //解析失败，用本地DNS
        return Dns.SYSTEM.lookup(hostname);
    }

}
