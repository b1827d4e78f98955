/*
 * Downloads a GlideUrl with OkHttp and returns the body as a length-checked InputStream, retrying
 * and falling back to a spare server root. execute stamps the request time and calls download,
 * which recurses: a non-successful response is retried after a one-second pause until three
 * attempts on that URL, then, if the URL holds the primary resource root, that root is swapped for
 * the spare one from the server cluster and the count restarts. An exception triggers the same
 * swap only for SSL, TLS, HTTPS or host-named exception classes while the device is connected.
 * setProgressHandler must run before execute for progress reporting, and cleanup and cancel
 * release the call, body and stream.
 */
package com.ralnebex.lovestar.utils.glide.progress;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.lanvevo.android.async.OkHttpDns;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.network.HttpServerCluster;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GlideOkHttpDownLoad {
    /**
     * Kept so cancel and cleanup, called from other threads, can abort the request that execute is
     * blocked on.
     */
    private Call okhttpCall;
    private ResponseBody responseBody;
    private InputStream stream;
    private OkHttpClient client;
    private Handler progressHandler;
    /**
     * Set by cancel and read after a response arrives, so a response finishing after cancellation
     * is closed and null is returned.
     */
    private volatile boolean isCancelled;

    /**
     * Attempts on the current URL; reset to 0 on success and before switching to the spare root.
     */
    private int connectionTimes = 0;
    /**
     * With the <= check in download this allows three attempts per URL.
     */
    private static final int HTTP_RECONNECTION_TIMES = 2;
    private final GlideUrl glideUrl;
    /**
     * Set once per execute and sent as the requestTime header on every attempt, retries and spare
     * URL included.
     */
    private long requestTime;


    /**
     * A null client is accepted; getClient then builds a default one on first use.
     */
    public GlideOkHttpDownLoad(GlideUrl glideUrl, OkHttpClient client) {
        this.glideUrl = glideUrl;
        this.client = client;
    }

    public GlideOkHttpDownLoad(GlideUrl glideUrl) {
        this(glideUrl, null);
    }

    /**
     * Replaces any client passed to the constructor with one whose network interceptor wraps each
     * response body, so the listener posts what=1 messages carrying bytes read in arg1 and total
     * size in arg2, both cast to int.
     */
    public void setProgressHandler(Handler handler) {
        this.progressHandler = handler;
        ProgressListener listener = (bytesRead, contentLength, done) -> {
            if (progressHandler != null) {
                Message message = progressHandler.obtainMessage();
                message.what = 1;
                message.arg1 = (int) bytesRead;//当前读取的字节数
                message.arg2 = (int) contentLength;//资源的总大小
                progressHandler.sendMessage(message);
            }
        };
        client = new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .writeTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .dns(OkHttpDns.getInstance())
                .addNetworkInterceptor(chain -> {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), listener))
                            .build();
                })
                .build();
    }

    /**
     * Used only when no client was given; the default has 20-second timeouts and the custom DNS
     * but no progress interceptor.
     */
    private OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .dns(OkHttpDns.getInstance())
                    .build();
        }
        return client;
    }

    public InputStream execute() {
        // A null or empty URL returns null without any request.
        if (glideUrl == null || Strings.isNullOrEmpty(glideUrl.toStringUrl())) {
            return null;
        }
        requestTime = System.currentTimeMillis();
        String partUrl = getDownLoadUrl(false);
        return download(partUrl);
    }

    private InputStream download(String url) {
        if (Strings.isNullOrEmpty(url)) {
            return null;
        }
        // Counted before the request so the failure branch sees this attempt included.
        connectionTimes++;
        Logger.info("[http " + hashCode() + " download]->: " + url);

        Request.Builder builder = new Request.Builder().addHeader("requestTime", String.valueOf(requestTime))
                .url(url);
        // The GlideUrl headers are added after requestTime on every attempt.
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            builder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = builder.build();

        try {
            okhttpCall = getClient().newCall(request);
            Response response = okhttpCall.execute();
            //处理立刻取消的事件
            if (isCancelled) {
                response.close();
                return null;
            }
            int responseStatus = response.code();
            Logger.info("[http " + hashCode() + " download]->:responseStatus " + responseStatus);

            // Held in a field so cleanup can close it after Glide has read the stream.
            responseBody = response.body();

            if (!response.isSuccessful()) {
                response.close();
                // Trace: attempt 1 gives count 1, retry; count 2, retry; count 3 fails this test
                // and stops retrying this URL.
                if (connectionTimes <= HTTP_RECONNECTION_TIMES) {
                    Thread.sleep(1000);
                    return download(url);
                }
                // A URL without the primary root returns null once its retries are spent.
                if (isPrimaryUrl(url)) {
                    connectionTimes = 0;
                    String fullUrl = getDownLoadUrl(true);
                    return download(fullUrl);
                }
                return null;
            }

            connectionTimes = 0;

            long contentLength = responseBody.contentLength();
            // Glide's ContentLengthInputStream checks the bytes read against contentLength, so a
            // body ending early is caught by the reader.
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        } catch (Exception e) {
            // Any other exception falls through and returns the stream field.
            if (isPrimaryUrl(url) && isSwitchToCdnRequest(e)) {
                connectionTimes = 0;
                String fullUrl = getDownLoadUrl(true);
                return download(fullUrl);
            }
        }

        return stream;
    }

    private boolean isPrimaryUrl(String url) {
        return url.contains(getPrimaryResourceRoot());
    }

    /**
     * false returns the URL unchanged; true replaces every occurrence of the primary root with the
     * spare root, so primaryRoot/img/a.png becomes spareRoot/img/a.png.
     */
    private String getDownLoadUrl(boolean isSpareUrl) {
        if (!isSpareUrl) {
            return glideUrl.toStringUrl();
        }

        String primaryResourceRoot = getPrimaryResourceRoot();
        String spareResourceRoot = getSpareResourceRoot();

        return glideUrl.toStringUrl().replace(primaryResourceRoot, spareResourceRoot);
    }

    private String getPrimaryResourceRoot() {
        return getServerCluster().getPrimary().getResourceDownloadUrlRoot();
    }

    private String getSpareResourceRoot() {
        return getServerCluster().getSpare().getResourceDownloadUrlRoot();
    }

    private HttpServerCluster getServerCluster() {
        return Toolbox.getInstance().getCreator().getServerCluster();
    }

    // Switch to the spare root only for SSL/TLS/host failures while the network is up
    private boolean isSwitchToCdnRequest(Exception e) {
        boolean isSsl = false, isHost = false, isTLS = false, isHttps = false;
        // Matches the lower-cased simple class name, not the message: SSLHandshakeException gives
        // sslhandshakeexception, which contains ssl, and UnknownHostException contains host.
        String className = e.getClass().getSimpleName();
        String errorMsg = className.toLowerCase();
        if (errorMsg.contains("ssl")) {
            isSsl = true;
        }
        if (errorMsg.contains("host")) {
            isHost = true;
        }
        if (errorMsg.contains("tls")) {
            isTLS = true;
        }
        if (errorMsg.contains("https")) {
            isHttps = true;
        }
        boolean connected = AvqUtils.context.isConnected(ContextUtils.getSharedContext());
        return connected && (isSsl || isHost || isTLS || isHttps);
    }

    /**
     * Each resource is null-checked, so this can run after a download that never got a body.
     */
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Logger.log(e.getMessage());
            }
        }
        if (responseBody != null) {
            responseBody.close();
        }
        if (okhttpCall != null) {
            okhttpCall.cancel();
        }
    }

    /**
     * Cancelling the call breaks a blocking execute, and the flag catches a response that had
     * already returned.
     */
    public void cancel() {
        if (okhttpCall != null) {
            okhttpCall.cancel();
        }
        isCancelled = true;
    }
}
