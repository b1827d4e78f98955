/*
 * Downloads one inclusive byte range of a URL into a temp file and reports the outcome through a
 * callback, resuming from whatever the temp file already holds. run records the worker thread and
 * calls onExecute, which checks connectivity and cancellation before calling
 * startGetSynConnection. That method sizes the existing temp file, sends an OkHttp request with a
 * matching Range header, appends the body to the file and reports progress. Bad statuses and short
 * bodies restart it recursively under one attempt counter. onFinish then hands tempCachePath and
 * any error to the callback, so setCallback must be called before run; cancelOperation, called
 * from another thread, aborts the live call and interrupts the worker.
 */
package com.lanvevo.android.cache;

import android.os.Build;

import com.lanvevo.android.async.OkHttpDns;
import com.lanvevo.android.messenger.DispatchQueueManager;
import com.lanvevo.android.utils.NetworkChecker;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.common.datamodel.HttpRecord;
import com.ralnebex.inno.lovestar.client.common.logging.HttpRecordManager;
import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbstractHttpUploadHttpRecordProtocol;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.network.HttpType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final public class VideoAndFileDownloadTask implements Operation {
    /**
     * Receives the task's events; onProgress and onFinish are invoked from the thread executing
     * run.
     */
    public interface HttpOperationCallback {

        /**
         * filePath is the per-range temp path, or null when the URL was null; error stays null
         * unless a failure path set it.
         */
        public abstract void onFinish(VideoAndFileDownloadTask task,String filePath, Exception error);

        /**
         * progress counts bytes of the range held so far, including bytes already in the temp file
         * before this run; size is getLength().
         */
        public abstract void onProgress(VideoAndFileDownloadTask task,long progress, long size);

        public abstract Object postExecute(VideoAndFileDownloadTask task,boolean isAES, byte[] response);
    }

    public static final String HTTP_ERROR_URL_IS_NULL = "Url is NULL";

    /**
     * Attempt ceiling: connectionTimes grows on every entry to startGetSynConnection and a retry
     * runs only while it is at most 3, so counts 1, 2 and 3 may retry and count 4 gives up, four
     * attempts in all.
     */
    private static final int HTTP_RECONNECTION_TIMES = 3;
    /**
     * Reset at the start of onExecute so each run gets the full retry budget.
     */
    private int connectionTimes = 0;
    private String url;
    private int responseStatus = -1;
    /**
     * Bytes of the range present in the temp file; seeded from the file length, grown per chunk,
     * and read by addHeaders for the Range start.
     */
    private long downloadedByteCount;
    private HttpRequestMethod method = HttpRequestMethod.GET;
    private long startPos;
    private long endPos;
    private String tempCachePath;
    private int tag;
    private WeakReference<Object> weakParam;
    private Object strongParam;
    private Exception error;
    private HttpOperationCallback callback;
    /**
     * Static, so the no-space toast throttle is shared by every task in the process.
     */
    private static long showNoSpaceToastLastTime = 0;
    private final static int showNoSpaceToastInterval = 10 * 1000;

    private static String NO_APACE_KEY = "no space";

    /**
     * Kept so cancelOperation can interrupt a Thread.sleep between attempts.
     */
    private Thread currentThread;
    /**
     * Call of the latest attempt; cancelling it makes execute or a body read throw, which the
     * catch in startGetSynConnection records as error.
     */
    private Call okHttpClientCall;

    /**
     * Set just before each request; saveHttpRecord logs nothing while it is still 0.
     */
    private long requestStartTime = 0;

    /**
     * Volatile because cancelOperation writes it from another thread; onExecute reads it once,
     * before the first attempt.
     */
    private volatile boolean isCancelled;


    private static final int CONNECT_TIMEOUT = 1000 * 60;
    private static final int SO_TIMEOUT = 1000 * 60;

    public static enum HttpRequestMethod {
        POST, GET, GET_URL_CONNECTION
    }


    private boolean isDownloaded = false;

    public int getResponseStatus() {
        return responseStatus;
    }

    public long getDownloadedByteCount() {
        return downloadedByteCount;
    }

    public String getDownloadChchePath() {
        return tempCachePath;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setStartPos(long _startPos) {
        this.startPos = _startPos;
    }

    public void setEndPos(long _endPos) {
        this.endPos = _endPos;
    }

    public long getStartPos() {
        return startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    /**
     * Bounds are inclusive, so the count adds one: start 100 and end 199 give 100 bytes.
     */
    public long getLength() {
        return getEndPos() - getStartPos() + 1;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public void cancelOperation() {
        // The flag stops a run that has not reached its first request; cancelling the call and
        // interrupting the thread end a request or sleep already under way.
        this.isCancelled = true;
        if (okHttpClientCall != null) {
            try {
                okHttpClientCall.cancel();
            } catch (Exception e) {
                Logger.info(e.getMessage());
            }
        }

        connectionTimes = 0;
        if (this.currentThread != null) {
            this.currentThread.interrupt();
        }
    }

    @Override
    public void run() {
        // onFinish follows onExecute on the same thread, so the callback sees the error or path
        // set by the last attempt.
        currentThread = Thread.currentThread();
        onExecute();
        onFinish();
        // Cleared so a cancel after this run ends interrupts no later task on the pool thread.
        currentThread = null;

    }

    public String getCachePath() {
        if (url == null) {
            return null;
        }
        // The flag passed to CacheManager is true only for tasks tagged DOWNLOAD_FILE.
        return CacheManager.get().getHttpCachPath(url, getTag() == HttpOperation.DOWNLOAD_FILE);
    }

    public HttpOperationCallback getCallback() {
        return callback;
    }

    public void setCallback(HttpOperationCallback callback) {
        this.callback = callback;
    }

    public Exception getError() {
        return error;
    }

    public HttpRequestMethod getMethod() {
        return method;
    }

    public void setMethod(HttpRequestMethod method) {
        this.method = method;
    }

    public Object getStrongParam() {
        return strongParam;
    }

    public void setStrongParam(Object _arg) {
        strongParam = _arg;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int _tag) {
        tag = _tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getWeakParam() {
        if (AvqUtils.Weak.isValidWeak(weakParam)) {
            return weakParam.get();
        }
        return null;
    }

    public void setWeakParam(Object _weak) {
        // Held weakly so this task does not keep the object alive; getWeakParam returns null once
        // AvqUtils reports the reference invalid.
        this.weakParam = new WeakReference<Object>(_weak);
    }

    // Shows the "no space" toast at most once per interval
    private void checkShowNoSpaceToast(Exception e) {
        if (System.currentTimeMillis() - showNoSpaceToastLastTime > showNoSpaceToastInterval) {
            // Both callers pass only exceptions with a non-null message, which this line relies
            // on; the match is case-insensitive.
            if (e.getMessage().toLowerCase().contains(NO_APACE_KEY)) {

                // Stamped before posting, so further failures within the next 10 000 ms post no
                // toast.
                showNoSpaceToastLastTime = System.currentTimeMillis();
                // Posted through UiHandlers because Android toasts must be shown from the main
                // thread.
                UiHandlers.post(new Runnable() {
                    public void run() {
                        AvqUtils.context.showLongToast(ContextUtils.getSharedContext(), "\u624b\u673a\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3");
                    }
                });
            }
        }
    }

    /**
     * Per-range path, e.g. cache path P with range 0..999 gives P_0_999.tmp, so ranges of one URL
     * never share a file and a later run with the same range resumes it.
     */
    private String getTempCachePath() {
        String cp = getCachePath();
        if (cp == null) {
            return CacheManager.get().getUniqueTempPath();
        } else {
            return cp + "_" + getStartPos() + "_" + getEndPos() + ".tmp";
        }
    }

    private void onExecute() {

        connectionTimes = 0;
        // With no network it sets error and returns without a request; run still calls onFinish to
        // report it.
        if (!NetworkChecker.isNetworkConnected()) {
            error = new Exception("\u7f51\u7edc\u672a\u8fde\u63a5");
            return;
        }

        if (isCancelled) {
            return;
        }


        startGetSynConnection();


    }

    private void onFinish() {
        // Called without a null check, so a callback must have been set.
        getCallback().onFinish(this,tempCachePath, error);
    }

    private void saveHttpRecord(final int status, final int dataSize, final String domain) {
        if (requestStartTime != 0) {
            // Elapsed time is taken here on the worker thread; the host lookup, network state and
            // record save run later on the log queue.
            final long requestTimeConsuming = System.currentTimeMillis() - requestStartTime;
            DispatchQueueManager.get().logQueueExecutTask(new Runnable() {
                @Override
                public void run() {
                    if (requestStartTime > 0) {
                        String dnsAddress = NetworkUtils.get().getHostAddress(domain);
                        AbstractHttpUploadHttpRecordProtocol.NetworkType networkType = NetworkUtils.get().getNetworkState();
                        HttpRecordManager.saveHttpRecord(HttpRecord.getHttpRecordInstanceWithMasterDomainType(requestTimeConsuming,
                                status, HttpType.DOWNLOAD, dataSize, domain, dnsAddress, networkType, NetworkUtils.get().getDnsAddress(), System.currentTimeMillis()));
                    }
                }
            });

        }
    }

    private void startGetSynConnection() {
        // Each retry path calls back into this method, so connectionTimes carries across attempts
        // while downloadedByteCount is recomputed from the file on each entry.
        String urlStr = this.url;

        if (urlStr == null) {
            error = new Exception(HTTP_ERROR_URL_IS_NULL);
            return;
        }
        // Counted on every entry, including recursive retries, which is what bounds the recursion.
        connectionTimes++;
        try {
            tempCachePath = getTempCachePath();
            File tempFile = new File(tempCachePath);
            // A missing temp file has length 0, so a fresh range starts at its first byte.
            downloadedByteCount = tempFile.length();

            if (downloadedByteCount == getLength()) {
                // The range is already fully downloaded
                isDownloaded = true;
            } else if (downloadedByteCount > getLength()) {
                // The temp file is larger than the range: start over
                resetAndDownload();
                return;
            } else {

                requestStartTime = System.currentTimeMillis();
                Logger.info("[http " + hashCode() + " download]->: " + urlStr + " Range bytes " + (downloadedByteCount + getStartPos()) + "-" + getEndPos());



                // A new client per attempt, with 60 s connect, read and write timeouts and the
                // app's Dns.
                OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS).writeTimeout(SO_TIMEOUT, TimeUnit.MILLISECONDS).readTimeout(SO_TIMEOUT, TimeUnit.MILLISECONDS).dns(OkHttpDns.getInstance()).build();
                // downloadedByteCount must be set before addHeaders reads it: range 0..999 with
                // 400 bytes on disk sends bytes=400-999.
                Request okHttpRequest=addHeaders(getStartPos(), getEndPos()).url(urlStr).build();

                okHttpClientCall = okHttpClient.newCall(okHttpRequest);
                Response response = okHttpClientCall.execute();
                responseStatus = response.code();
                Logger.info("[http " + hashCode() + " download responseStatus]->: " + responseStatus);

                // Accepts 200 through 300 inclusive, so 206 Partial Content for the range is
                // handled like 200.
                if (HttpURLConnection.HTTP_OK <= responseStatus && responseStatus <= HttpURLConnection.HTTP_MULT_CHOICE) {
                    InputStream httpResponseInputStream = response.body().byteStream();
                    RandomAccessFile randomAccessFile = null;
                    try {


                    int bufferSize = 32 * 1024;
                    byte b[] = new byte[bufferSize];
                    int readCount = 0;
                    getCallback().onProgress(this, downloadedByteCount, getLength());
                    // rwd writes file content synchronously to storage; seeking to
                    // downloadedByteCount appends after the bytes already held, keeping file
                    // offset N equal to range byte startPos + N.
                    randomAccessFile = new RandomAccessFile(tempCachePath, "rwd");
                    randomAccessFile.seek(downloadedByteCount);
                    ByteArrayOutputStream _bos = new ByteArrayOutputStream();
                    while ((readCount = httpResponseInputStream.read(b)) > 0) {
                        try {
                            randomAccessFile.write(b, 0, readCount);
                        } catch (IOException e) {
                            // A "no space" write failure triggers the throttled toast, sets
                            // error and returns. Any other write failure sets error and
                            // returns.
                            if (e.getMessage() != null && e.getMessage().toLowerCase().contains(NO_APACE_KEY)) {
                                checkShowNoSpaceToast(e);
                                error = e;
                                return;
                            } else {
                                if (e.getMessage() == null) {
                                    if (Env.isDebugMode()) {
                                        error = new Exception(e.toString());
                                    } else {
                                        error = new Exception("\u52a0\u8f7d\u6587\u4ef6\u51fa\u9519");
                                    }
                                } else {
                                    error = e;
                                }
                                return;
                            }
                        }

                        if (getTag() != HttpOperation.DOWNLOAD_FILE && getTag() != HttpOperation.DOWNLOAD_VIDEO) {
                            _bos.write(b, 0, readCount);
                        }
                        // Progress includes resumed bytes: 400 held plus 300 read reports 700 of
                        // 1000.
                        downloadedByteCount += readCount;
                        getCallback().onProgress(this, downloadedByteCount, getLength());
                    }

                    httpResponseInputStream.close();
                    } finally {
                        response.close();
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }
                    }
                    // Logged only after a 200–300 body; the long byte count is narrowed to int for
                    // the record.
                    saveHttpRecord(responseStatus, Long.valueOf(downloadedByteCount).intValue(), okHttpRequest.url().host());


                    // Incomplete download: retry from scratch, or give up and drop the temp file
                    if (getLength() > 0 && getLength() != downloadedByteCount) {
                        // true means the nested attempt already ran and set its own outcome, so
                        // this level only returns; false means the retries are spent.
                        if (!resetAndDownload()) {
                            error = new Exception("\u52a0\u8f7d\u6587\u4ef6\u51fa\u9519: " + url);
                            AvqUtils.file.deleteFile(tempCachePath);
                        }
                        return;
                    }

                    isDownloaded=true;
                } else {
                    response.close();
                    // The retry re-reads the temp file length, so it resumes from what is on disk.
                    if (connectionTimes <= HTTP_RECONNECTION_TIMES) {
                        Thread.sleep(1000);
                        startGetSynConnection();
                    } else {
                        error = new Exception("HTTP:" + responseStatus);

                    }
                }
            }
        } catch (Exception e) {
            // Catches request, cancellation and interruption failures; a null-message exception
            // becomes its toString() in debug builds or a fixed message otherwise, and any other
            // is checked for the no-space toast first.
            if (e.getMessage() == null) {
                if (Env.isDebugMode()) {
                    error = new Exception(e.toString());
                } else {
                    error = new Exception("\u52a0\u8f7d\u6587\u4ef6\u51fa\u9519");
                }
            } else {
                checkShowNoSpaceToast(e);
                error = e;
            }

        }
    }

    private Request.Builder addHeaders(long startPos, long endPos) {
        // The Range start adds the downloadedByteCount field to the startPos argument, so the
        // request skips bytes already on disk; the end is inclusive, as in HTTP ranges.
        Request.Builder builder = new Request.Builder()
                .addHeader("phoneModel", android.os.Build.MODEL)
                .addHeader("systemVersion", android.os.Build.VERSION.RELEASE)
                .addHeader("Charset", "UTF-8")
                .addHeader("Content-Type", "application/octet-stream")
                .addHeader("Connection", "close")
                .addHeader("Range", "bytes=" + (downloadedByteCount + startPos) + "-" + endPos);

        return builder;
    }


    // Deletes the temp file and downloads again while retries remain
    private boolean resetAndDownload() {
        try {
            // Shares connectionTimes with status retries, so resets and retries draw on one
            // four-attempt budget; an interrupt during the sleep, such as from cancelOperation, is
            // logged and yields false.
            if (connectionTimes <= HTTP_RECONNECTION_TIMES) {
                AvqUtils.file.deleteFile(tempCachePath);
                downloadedByteCount = 0;
                Thread.sleep(1000);
                startGetSynConnection();
                return true;
            }
        } catch (InterruptedException e) {
            Logger.log(e);
        }
        return false;
    }
}
