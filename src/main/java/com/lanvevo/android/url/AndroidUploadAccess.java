/*
 * Implements UrlUpload by building an OkHttpUploadRequest from the URL, observer, request body and
 * header string, then starting it with the parameters. The same object is returned as the
 * CancellableFuture, so the caller can cancel the upload it just started.
 */
package com.lanvevo.android.url;

import com.lanvevo.android.async.OkHttpUploadRequest;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.common.datamodel.RequestParameter;
import com.ralnebex.inno.lovestar.client.common.url.UrlUpload;
import com.ralnebex.inno.lovestar.client.common.util.RequestObserver;

import okhttp3.RequestBody;

/**
 * 上传控制类
 */
public class AndroidUploadAccess implements UrlUpload {
    @Override
    public CancellableFuture getData(String url, RequestObserver observer, RequestBody body, String netHeader, RequestParameter[] parameters) throws Exception {
        OkHttpUploadRequest request = new OkHttpUploadRequest(observer, url, body, netHeader);
        request.sendRequest(parameters);
        return request;
    }
}
