// Stands in for Aliyun HTTPDNS: there is no HTTPDNS service here, so every lookup falls back to
// the system resolver (getIpByHostAsync answers null).
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public final class HttpDns {
    private static HttpDnsService service;

    private HttpDns() {}

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        if (service == null) {
            service = new HttpDnsService();
        }
        return service;
    }
}
