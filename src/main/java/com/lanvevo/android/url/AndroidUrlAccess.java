/*
 * Implements UrlAccess by building an OkHttpRequest for the URL and observer and sending it with
 * the given parameters. The request itself is returned as the CancellableFuture that the caller
 * uses to cancel it.
 */
package com.lanvevo.android.url;

import com.lanvevo.android.async.OkHttpRequest;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.common.datamodel.RequestParameter;
import com.ralnebex.inno.lovestar.client.common.url.UrlAccess;
import com.ralnebex.inno.lovestar.client.common.util.RequestObserver;

/**
 * 请求控制类
 */
public class AndroidUrlAccess implements UrlAccess {
    @Override
    public CancellableFuture getData(String url, RequestObserver observer, RequestParameter[] parameters) throws Exception {
        OkHttpRequest request = new OkHttpRequest(observer, url);
        request.sendRequest(parameters);
        return request;
    }
}
