/*
 * Lazily creates one process-wide HTTPDNS service and configures it to pre-resolve three fixed
 * hosts, so later lookups can be answered from its cache. The service sits in a static field and
 * getInstance hands it out. getInstance stays null until requestDomainIps has run and the service
 * was created, and OkHttpDns uses that null to fall back to system DNS.
 */
package com.lanvevo.android.async;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.common.defer.DeferHttpDns;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class HttpDnsImpl implements DeferHttpDns {
    private static HttpDnsService httpdns;
    private static final String ACCOUNT_ID = "YOUR_HTTPDNS_ACCOUNT_ID";
    private static final String API_HOST = "api.service.example";
    private static final String UAPI_HOST = "uapi.service.example";
    private static final String R_HOST = "r.service.example";

    @Override
    public void requestDomainIps() {

        try {
            if (httpdns == null) {
                // Created only on the first call; later calls reuse it and just apply the settings
                // again.
                httpdns = HttpDns.getService(ContextUtils.getSharedContext(), ACCOUNT_ID);
            }

            httpdns.setLogEnabled(true);
            String[] hostArray = {API_HOST, UAPI_HOST, R_HOST};
            httpdns.setPreResolveHosts(new ArrayList<>(Arrays.asList(hostArray)));
            httpdns.setExpiredIPEnabled(true);
            Logger.log("httpdns requestDomainIps");
        } catch (Exception e) {
            Logger.log("httpdns error -> " + e.getMessage());
        }
    }

    public static HttpDnsService getInstance(){
        return httpdns;
    }

}
