/*
 * Sends one form-encoded POST through the shared OkHttp client and reports the outcome to a
 * RequestObserver. sendRequest builds and enqueues the call, and OkHttp then calls back onResponse
 * or onFailure. Every path, including a failure while building the request, ends in onFinished.
 * onFinished reports either the body, or onFailed with code -2 for host-level errors and -1
 * otherwise. The exception, status code and body are kept in fields so onFinished can read what
 * the callback recorded.
 */
package com.lanvevo.android.async;

import android.util.Log;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.ByteUtil;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.common.datamodel.AttachmentRequestParameter;
import com.ralnebex.inno.lovestar.client.common.datamodel.BodyRequestParameter;
import com.ralnebex.inno.lovestar.client.common.datamodel.RequestParameter;
import com.ralnebex.inno.lovestar.client.common.util.RequestObserver;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpRequest implements CancellableFuture, Callback {
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    private final RequestObserver observer;
    private final String url;

    private Exception generalException;
    /**
     * Stays -1 when no response arrives, so a transport failure never matches the 502/503/504
     * checks in isHostError.
     */
    private int responseStatusCode = -1;
    private String responseBody = "";


    /**
     * Assigned before enqueueing so cancel can reach the in-flight call; stays null if building
     * the request threw.
     */
    private Call call;

    public OkHttpRequest(RequestObserver observer, String url) {
        this.url = url;
        this.observer = observer;
    }

    public void sendRequest(final RequestParameter... data) {
        try {
            logRequestLog(data);
            // A bad URL or client problem throws here before enqueue, and the catch then reports
            // it on the caller's thread instead of through a callback.
            call = HttpClientFactory.getInstance().getClient().newCall(writeData(data));
            call.enqueue(this);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception = " + e.toString());
            this.generalException = e;
            onFinished();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e(getClass().getSimpleName(), "Exception = " + e.toString());
        this.generalException = e;
        onFinished();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // Any HTTP status, 5xx included, arrives here; the code is stored first so isHostError
            // can classify a failure that happens while reading.
            this.responseStatusCode = response.code();
            byte[] responseBytes = ByteUtil.readOkHttpResponseBytes(response);
            if (responseBytes == null) {
                // A null body is reported like an unreachable host: while connected, this ends as
                // code -2.
                throw new UnknownHostException();
            }
            responseBody = new String(responseBytes, StandardCharsets.UTF_8);
            logResponseLog(responseBody);
            // onData runs before the observer's onFinished; if onData throws, the catch records it
            // and the request is reported as failed instead.
            observer.onData(responseBody);
        } catch (Exception e) {
            this.generalException = e;
        } finally {
            onFinished();
        }
    }

    private void onFinished() {
        if (generalException != null) {
            // Example: online with a SocketTimeoutException, or a read failure after a 503
            // response, gives -2; any other exception with status 200 gives -1, as does every
            // failure while offline.
            if (isHostError()) {
                observer.onFailed(-2, "type_" + generalException.getClass().getSimpleName() + ", message_" + generalException.getMessage());
            } else {
                observer.onFailed(-1, "type_" + generalException.getClass().getSimpleName() + ", message_" + generalException.getMessage());
            }
            logHttpException();
        } else {
            // Reached only when no exception was recorded, which means onResponse read and stored
            // the body.
            observer.onFinished(responseBody);
        }
    }

    private void logRequestLog(RequestParameter[] data) {
        Logger.info("[http " + hashCode() + " request]=> " + formatRequestLog(url, data));
    }

    private void logResponseLog(String body) {
        Logger.info("[http " + hashCode() + " response]<= " + url + " " + body);
    }

    private void logHttpException() {
        Logger.info("[http " + hashCode() + " exception]<= " + url + ":" + generalException.getMessage());
    }

    private Request writeData(RequestParameter[] data) {
        FormBody.Builder builder = new FormBody.Builder();
        // Only BodyRequestParameter entries with a non-empty key and value become form fields; a
        // null entry fails instanceof and is skipped.
        for (RequestParameter parameter : data) {
            if (parameter instanceof BodyRequestParameter) {
                if (!Strings.isNullOrEmpty(parameter.getParameterKey()) && !Strings.isNullOrEmpty(parameter.getParameterValue())) {
                    builder.add(parameter.getParameterKey(), parameter.getParameterValue());
                }
            }
        }
        // OkHttp decompresses transparently only when it adds this header itself, so the bytes
        // reaching ByteUtil.readOkHttpResponseBytes may still be gzip-compressed.
        String acceptEncoding = "gzip";
        return new Request.Builder().addHeader("Accept-Encoding", acceptEncoding).url(url).post(builder.build()).build();
    }

    private boolean isHostError() {
        // && binds tighter than ||, so this is: connected AND (a timeout or unknown-host
        // exception, OR status 502, 503 or 504).
        return AvqUtils.context.isConnected(ContextUtils.getSharedContext()) &&
                (generalException != null && (generalException instanceof SocketTimeoutException || generalException instanceof UnknownHostException) ||
                        responseStatusCode == BAD_GATEWAY || responseStatusCode == SERVICE_UNAVAILABLE || responseStatusCode == GATEWAY_TIMEOUT);
    }


    /**
     * Builds a one-line log entry: the URL, then key:value for each non-null parameter with a
     * non-empty key. Attachments show their byte length and file name instead of their content.
     */
    private static String formatRequestLog(String url, RequestParameter... data) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(url);
        for (RequestParameter parameter : data) {
            if (parameter == null) {
                continue;
            }
            if (Strings.isNullOrEmpty(parameter.getParameterKey())) {
                continue;
            }
            parameter.getParameterValue();
            if (parameter instanceof AttachmentRequestParameter) {
                AttachmentRequestParameter attach = (AttachmentRequestParameter) parameter;
                logBuilder.append(", ")
                        .append(attach.getParameterKey()).append(":").append(attach.getByteArray().length)
                        .append(", filename:").append(attach.getParameterValue());
            } else {
                logBuilder.append(", ").append(parameter.getParameterKey()).append(":").append(parameter.getParameterValue());
            }
        }
        return logBuilder.toString();
    }

    @Override
    public void cancel() {
        // Does nothing before sendRequest has created a call or once the call is already
        // cancelled.
        if (call != null && !call.isCanceled())
            call.cancel();
    }

}
