// Stands in for Aliyun HTTPDNS: there is no HTTPDNS service here, so every lookup falls back to
// the system resolver (getIpByHostAsync answers null).
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public class HttpDnsService {
    public void setLogEnabled(boolean enabled) {}

    public void setPreResolveHosts(ArrayList<String> hosts) {}

    public void setExpiredIPEnabled(boolean enabled) {}

    public String getIpByHostAsync(String host) {
        return null;
    }
}
