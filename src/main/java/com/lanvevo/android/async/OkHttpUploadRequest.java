/*
 * Sends one multipart form POST, optionally with a file part, through the shared OkHttp client and
 * reports the outcome to a RequestObserver. Text fields come from the parameters passed to
 * sendRequest, while the file content and its name are fixed at construction. sendRequest enqueues
 * the call, and OkHttp calls back onResponse or onFailure. Every path, including a build failure,
 * ends in onFinished, which reports the body or onFailed with -2 for host errors and -1 otherwise.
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
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUploadRequest implements CancellableFuture, Callback {

    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    /**
     * Form field name under which the file part is sent.
     */
    private static final String FILE_KEY = "fl";

    private final RequestObserver observer;
    private final String url;
    private String fileName;

    private Exception generalException;
    /**
     * Stays -1 when no response arrives, so only a real 502/503/504 response can match the status
     * checks in isHostError.
     */
    private int responseStatusCode = -1;
    private String responseBody = "";
    /**
     * File content for the upload; when null, only the text fields are sent.
     */
    private RequestBody requestBody;

    /**
     * Assigned before enqueueing so cancel can stop the in-flight upload; stays null if building
     * the request threw.
     */
    private Call call;

    public OkHttpUploadRequest(RequestObserver observer, String url, RequestBody requestBody, String fileName) {
        this.url = url;
        this.observer = observer;
        this.requestBody = requestBody;
        this.fileName = fileName;
    }


    public void sendRequest(final RequestParameter... data) {
        try {
            logRequestLog(data);
            // If building the multipart body or the request throws, the catch reports it
            // synchronously to the observer.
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
            // The status is kept before reading so a 502, 503 or 504 can mark a later failure as a
            // host error.
            this.responseStatusCode = response.code();
            byte[] responseBytes = ByteUtil.readOkHttpResponseBytes(response);
            if (responseBytes == null) {
                // A null body is reported like an unreachable host, which gives -2 while
                // connected.
                throw new UnknownHostException();
            }
            responseBody = new String(responseBytes, StandardCharsets.UTF_8);
            logReponsetLog(responseBody);
            // If the observer's onData throws, the catch turns the upload into a failure report.
            observer.onData(responseBody);
        } catch (Exception e) {
            this.generalException = e;
        } finally {
            onFinished();
        }
    }

    private void onFinished() {
        if (generalException != null) {
            // Example: connected with a 504 response and a read failure gives -2; an unknown-host
            // error while offline gives -1.
            if (isHostError()) {
                observer.onFailed(-2, "type_" + generalException.getClass().getSimpleName() + ", message_" + generalException.getMessage());
            } else {
                observer.onFailed(-1, "type_" + generalException.getClass().getSimpleName() + ", message_" + generalException.getMessage());
            }
            logHttpException();
        } else {
            // Reached only when no exception was recorded, so responseBody holds the decoded
            // server reply.
            observer.onFinished(responseBody);
        }
    }

    private void logRequestLog(RequestParameter[] data) {
        Logger.info("[okhttp " + hashCode() + " request]-<" + formatRequestLog(url, data));
    }

    private void logReponsetLog(String body) {
        Logger.info("[okhttp " + hashCode() + "] " + url + " " + body);
    }

    private void logHttpException() {
        Logger.info("[okhttp " + hashCode() + " exception]->" + url + ":" + generalException.getMessage());
    }

    private Request writeData(RequestParameter[] data) {
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
        requestBodyBuilder.setType(MultipartBody.FORM);
        // Each BodyRequestParameter with a non-empty key and value becomes a text part, in the
        // order given; null entries are skipped.
        for (RequestParameter parameter : data) {
            if (parameter instanceof BodyRequestParameter) {
                if (!Strings.isNullOrEmpty(parameter.getParameterKey()) && !Strings.isNullOrEmpty(parameter.getParameterValue())) {
                    requestBodyBuilder.addFormDataPart(parameter.getParameterKey(), parameter.getParameterValue());
                }
            }
        }
        // The file part is appended after all text parts, under the key fl and the file name given
        // at construction.
        if(requestBody != null) {
            requestBodyBuilder.addFormDataPart(FILE_KEY, fileName, requestBody);
        }
        return new Request.Builder().addHeader("Content-type", "multipart/form-data").url(url).post(requestBodyBuilder.build()).build();
    }

    private boolean isHostError() {
        // && binds tighter than ||, so this is: connected AND (a timeout or unknown-host
        // exception, OR status 502, 503 or 504).
        return AvqUtils.context.isConnected(ContextUtils.getSharedContext()) &&
                (generalException != null && (generalException instanceof SocketTimeoutException || generalException instanceof UnknownHostException) ||
                        responseStatusCode == BAD_GATEWAY || responseStatusCode == SERVICE_UNAVAILABLE || responseStatusCode == GATEWAY_TIMEOUT);
    }


    /**
     * Builds the request log line: the URL, then key:value for each non-null parameter with a
     * non-empty key. Attachments show byte length and file name rather than content.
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
        // No effect until sendRequest has created the call, or once the call is already cancelled.
        if (call != null && !call.isCanceled())
            call.cancel();
    }
}
