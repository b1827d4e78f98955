/*
 * Fetches a URL's content over OkHttp and stores it in the disk cache. There are three ways to
 * fetch: a resumable ranged GET into a temp file, a multipart POST read into memory, or, for the
 * file and video tags, several byte-range tasks whose part files are merged into one. run() first
 * asks the callback's preExecute for cached bytes, and only on a miss does onExecute pick a
 * network path. Results, progress and cancellation all reach callers as messages to a main-looper
 * handler, while every use of taskList is posted to the shared concurrentDownloadQueueExecutTask
 * queue. Fields such as error, responseStatus, length and connectionTimes are filled in while a
 * request runs, so an instance serves one download.
 */
package com.lanvevo.android.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lanvevo.android.async.OkHttpDns;
import com.lanvevo.android.messenger.DispatchQueue;
import com.lanvevo.android.messenger.DispatchQueueManager;
import com.lanvevo.android.model.CacheModel;
import com.lanvevo.android.model.ObserverModel;
import com.lanvevo.android.utils.NetworkChecker;
import com.lanvevo.android.utils.URLUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.common.datamodel.HttpRecord;
import com.ralnebex.inno.lovestar.client.common.logging.HttpRecordManager;
import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbstractHttpUploadHttpRecordProtocol;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.network.HttpType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

public final class HttpOperation implements Operation, VideoAndFileDownloadTask.HttpOperationCallback {

    /**
     * POST goes through startPostSynConnection. Any other value, GET_URL_CONNECTION included,
     * takes the OkHttp GET path, but only GET appends urlParams as a query string.
     */
    public enum HttpRequestMethod {
        POST, GET, GET_URL_CONNECTION
    }

    /**
     * WHAT_PROGRESS, WHAT_FINISH and WHAT_CANCEL are the message codes passed to send_message with
     * the handler below; progress messages carry the byte count as a String.
     */
    public static final int                   WHAT_PROGRESS                    = 2;
    /**
     * The DOWNLOAD_* values are tags. DOWNLOAD_FILE and DOWNLOAD_VIDEO are the split kinds: they
     * may download in parallel ranges and keep their bytes only on disk. DOWNLOAD_IMAGE makes
     * saveImage write a small copy, and DOWNLOAD_FILE also skips the preExecute cache check in
     * run().
     */
    public static final int                   DOWNLOAD_AUDIO                   = 0x250;
    public static final int                   WHAT_FINISH                      = 1;
    public static final int                   DOWNLOAD_VIDEO                   = 0x452;
    public static final int                   DOWNLOAD_FILE                    = 0x453;
    public static final int                   WHAT_CANCEL                      = 3;
    public static final int                   DOWNLOAD_IMAGE                   = 0x450;
    public static final int                   DOWNLOAD_GIF_CHAT_ROOM           = 0x451;

    /**
     * The lowercase text that is looked for in an exception message to tell that storage is full;
     * checkShowNoSpaceToast and the write loop both lowercase the message before matching.
     */
    private static String                     NO_APACE_KEY                     = "no space";
    public static final String                HTTP_LOAD_ERROR                  = "加载文件出错";
    public static final String                HTTP_ERROR_NETWORK_NOT_CONNECTED = "网络未连接";
    public static final String                HTTP_ERROR_URL_IS_NULL           = "Url is NULL";
    public static final String                HTTP_ERROR_NO_SPACE              = "手机存储空间不足";
    public static final String                HTTP_ERROR_NETWORK_CANCELLED     = "下载取消";
    /**
     * Milliseconds between no-space toasts. Because showNoSpaceToastLastTime is static, the limit
     * holds across all instances, not per download.
     */
    private static final int                  showNoSpaceToastInterval         = 10000;
    private static long                       showNoSpaceToastLastTime         = 0;
    /**
     * Static, so it is shared by every instance. All reads and changes of taskList (cancel, range
     * finish, progress sums and task creation) are posted here rather than run on the caller's
     * thread.
     */
    private static final DispatchQueue concurrentDownloadQueueExecutTask
                                                                       = new DispatchQueue(
            "concurrentDownloadQueueExecutTask");
    /**
     * connectionTimes is raised before each attempt, and a retry is made while it is still at most
     * 5. Attempts 1 to 5 may therefore retry and the sixth one ends the request, giving at most
     * six requests in a row.
     */
    private static final int                  HTTP_RECONNECTION_TIMES          = 5;                     //http连接次数
    public static        long                 INVALID_ROOM_ID                  = -1;

    /**
     * The number of parallel range tasks. concurrentDownload lowers it to 1 for files under 100
     * KiB, and nothing here raises it again for this instance.
     */
    private        int                 threadNumTotal        = 3;
    /**
     * onExecute resets this to 0 before choosing a path, so retry counting starts fresh for each
     * execution.
     */
    private        int                 connectionTimes       = 0;                     //http连接次数
    private        int                 tag;
    /**
     * weakParam and strongParam are passed on unchanged to observer copies and to every range
     * task.
     */
    private        WeakReference<Object> weakParam;
    private        Object              strongParam;
    /**
     * Held by an ordinary reference. Its preExecute supplies cached bytes in run(), and its
     * postExecute turns bytes into an object.
     */
    private        HttpOperationCallback weakCallback;
    /**
     * smallData and smallBitmap are filled by saveImage for big images and copied into each
     * observer operation by getObserverHttpOperation.
     */
    private        byte[]              smallData;
    private        Bitmap              smallBitmap;
    private        boolean             isAdvancedOperation   = false;
    private        Exception           error;
    private        int                 progress;
    private        boolean             isCancelled;
    /**
     * Stays -1 until a response arrives. saveErrorStatus records whatever value it holds, so a
     * request that failed before any response records -1.
     */
    private        int                 responseStatus        = -1;
    /**
     * Zero means no GET or POST has started; saveHttpRecord skips recording in that case.
     */
    private        long                requestStartTime      = 0;
    private        String              url;
    private        boolean             returnBigImage        = true;
    private        HttpRequestMethod   method;
    private        Map<String, String> urlParams;
    private        String              host;
    private        boolean             isPermanentCache;
    private        long                roomId                = INVALID_ROOM_ID;
    private        boolean             isClickDownLoad       = false;

    /**
     * Replaced by a new list on each add or remove instead of being edited in place, so an
     * iterator already walking the old list in run() is unaffected.
     */
    private                              List<ObserverModel>    m_Observers         = new CopyOnWriteArrayList<>();
    /**
     * The total size the download is expected to have. It is probed by getURLTotalSize for split
     * kinds, or read from the response headers when still unknown, and downAfter checks it against
     * the bytes actually written.
     */
    private                              long                   length;
    /**
     * 服务器未返回文件长度时使用的总大小
     */
    private                              long                   fileTotalCount;
    /**
     * The thread running run(), kept so cancelOperation can interrupt it, for example out of the
     * one-second sleep before a retry.
     */
    private                              Thread                 m_currentThread;
    /**
     * Set when the size probe sees a gzip Content-Encoding. It forces a single-stream GET, throws
     * away any partial temp file, and turns off the size check in downAfter.
     */
    private              boolean                isContentEncodingByGzip;
    /**
     * The last OkHttp call started (size probe, GET or POST). Cancelling it makes the blocking
     * execute or body read on the worker throw.
     */
    private              Call                   okHttpClientCall;
    /**
     * The merge target for a split download, opened in the queued merge step of onFinish.
     */
    RandomAccessFile randomAccessFile = null;
    /**
     * Runs the VideoAndFileDownloadTask range tasks that concurrentDownload builds.
     */
    private final        OperationQueue         concurrentQueue     = new OperationQueue();
    private final       List<VideoAndFileDownloadTask> taskList             = new CopyOnWriteArrayList<VideoAndFileDownloadTask>();
    /**
     * Built on the main looper, so the messages sent by send_message are handled on the main
     * thread, not on the download thread.
     */
    private             Handler                        handler              = new HttpOperationHandler(this,Looper.getMainLooper());
    /**
     * Starts as a GET with an empty parameter map and no gzip flag; callers set the URL, tag and
     * callback before run().
     */
    public HttpOperation() {
        urlParams = new HashMap<>();
        method = HttpRequestMethod.GET;
        isContentEncodingByGzip = false;

    }

    public long getLength() {
        return length;
    }

    public int getResponseStatus() {
        return responseStatus;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }
    public boolean isCancelled() {
        return isCancelled;
    }
    /**
     * Sets the flag first, so an onExecute that has not yet reached the network returns at once;
     * the flag is checked nowhere else. It then stops the range tasks on the queue, cancels the
     * OkHttp call so a blocked execute or read throws, and interrupts the run thread. The cancel
     * error is stored only when no earlier error exists, and the WHAT_CANCEL message is sent last.
     */
    @Override
    public void cancelOperation() {
        isCancelled = true;
        concurrentDownloadQueueExecutTask.postRunnable(() -> {
            for (VideoAndFileDownloadTask download : taskList) {
                if(!download.isCancelled()) {
                    download.cancelOperation();
                }
            }
            taskList.clear();
        });

        if (okHttpClientCall != null) {
            try {
                okHttpClientCall.cancel();
            } catch (Exception e) {
                Logger.info(e.getMessage());
            }

        }
        if (m_currentThread != null) {
            m_currentThread.interrupt();
        }
        // Keeps the first real failure if one happened before the cancel.
        if (error == null) {
            error = new Exception(HTTP_ERROR_NETWORK_CANCELLED);
        }
        AvqUtils.handler.send_message(handler, null, WHAT_CANCEL);
    }

    /**
     * 并发下载中某个分片任务结束时回调，全部分片完成后合并为一个文件
     * @param downloadTask
     * @param str
     * @param error
     */
    @Override
    public void onFinish(VideoAndFileDownloadTask downloadTask, String str, Exception error) {
        // Any failing range ends the whole download. Its error and status are copied, every other
        // range is cancelled, and WHAT_FINISH is sent with no HttpModel. On success each callback
        // checks whether all ranges are done, and only the one that finds them all done does the
        // merge. For three parts, the first two to finish return at the check and the third
        // merges.
        if (error != null) {
            this.error = error;
            this.responseStatus = downloadTask.getResponseStatus();
            concurrentDownloadQueueExecutTask.postRunnable(() -> {
                for (VideoAndFileDownloadTask download : taskList) {
                    if(!download.isCancelled()) {
                        download.cancelOperation();
                    }
                }
                taskList.clear();
            });
            AvqUtils.handler.send_message(handler, null, WHAT_FINISH);
        } else {
            concurrentDownloadQueueExecutTask.postRunnable(() -> {
                //等待所有线程下载文件
                if (taskList.isEmpty()) {
                    return;
                }
                for (VideoAndFileDownloadTask giFImageDownload : taskList) {
                    // A part that reports done but whose file is still empty also holds back the
                    // merge.
                    if (!giFImageDownload.isDownloaded() || new File(giFImageDownload.getDownloadChchePath()).length() == 0) {
                        return;
                    }
                }
                this.responseStatus = downloadTask.getResponseStatus();
                String tempPath = getTempCachePath();
                File file = new File(tempPath);
                // Any stale temp file is removed so the merge starts from an empty file. Mode
                // "rwd" makes each write reach the storage device before write returns.
                if (file.exists()) {
                    file.delete();
                }
                InputStream inputStream = null;
                try {
                    //如果原始文件不存在为RandomAccessFile创建该文件
                    randomAccessFile = new RandomAccessFile(tempPath, "rwd");
                    randomAccessFile.seek(0);
                    // Parts are appended in taskList order, which is start-position order because
                    // concurrentDownload adds them for i = 0 up to the last index.
                    for (VideoAndFileDownloadTask giFImageDownload : taskList) {
                        //将下载下来的各个部分的结果合并
                        inputStream = new FileInputStream(giFImageDownload.getDownloadChchePath());
                        byte[] buffer = new byte[1024 * 512];
                        int length = -1;
                        try {
                            while ((length = inputStream.read(buffer)) > 0) {
                                randomAccessFile.write(buffer, 0, length);
                            }
                            inputStream.close();
                            // A part file is deleted only after it has been copied in full. On a
                            // read error it is logged and kept, and copying moves on to the next
                            // part.
                            AvqUtils.file.deleteFile(giFImageDownload.getDownloadChchePath());
                        } catch (IOException e) {
                            Logger.log(e);
                            inputStream.close();
                        }
                    }
                    taskList.clear();
                    randomAccessFile.close();
                    // Passes null bytes and isSaveHttpRecord false. downAfter allows null for
                    // split kinds, compares the merged size with length, and renames the temp file
                    // to the cache path. WHAT_FINISH is then sent whether or not downAfter set
                    // error.
                    downAfter(null, tempPath, 0, file.length(), false);
                    onFinish(null, null, false);

                } catch (Exception e) {
                    Logger.log(e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }
                    } catch (IOException e) {
                        Logger.log(e);
                    }
                }
            });
        }
    }


    /**
     * 发送progress
     */
    @Override
    public void onProgress(VideoAndFileDownloadTask downTask, long progress, long timeTamp) {

            // Reports the sum of bytes downloaded by all ranges, not the calling task's own
            // figure. The sum is taken on the queue so it does not overlap with changes to
            // taskList.
            concurrentDownloadQueueExecutTask.postRunnable(() -> {
                long downSize = 0;
                for (VideoAndFileDownloadTask giFImageDownload : taskList) {
                    downSize += giFImageDownload.getDownloadedByteCount();
                }
                AvqUtils.handler.send_message(handler, String.valueOf(downSize), WHAT_PROGRESS);
            });
    }

    /**
     * DOWNLOAD_FILE always goes to the network. Other tags use preExecute bytes when it returns
     * them: the cache entry is touched, and postExecute runs first on this operation's own
     * callback and then, if that gives null, on each observer in order until one returns an
     * object. The result is sent with isFromCache true.
     */
    @Override
    public void run() {
        m_currentThread = Thread.currentThread();
        byte[] data = null;
        if (tag != DOWNLOAD_FILE) {
            data = preExecuteDiskCacheCheck();
        }
        if (data == null) {
            onExecute();
        } else {
            CacheManager.get().updateCacheStatus(getCachePath(),isPermanentCache());
            Object object = postExecute(data);
            if (object == null) {
                // Each observer is wrapped in a new HttpOperation so its callback sees its own tag
                // and params. Success is judged by this operation's error, which the copy also
                // carries.
                Iterator iterator = m_Observers.iterator();
                while (iterator.hasNext()) {
                    ObserverModel observerModel = (ObserverModel) iterator
                            .next();
                    HttpOperation observerHttpOperation = getObserverHttpOperation(observerModel);
                    if (observerHttpOperation != null
                            && observerHttpOperation.getCallback() != null) {
                        if (error == null) {
                            object = observerHttpOperation.getCallback()
                                    .postExecute(observerHttpOperation, true,
                                            data);
                        } else {
                            object = observerHttpOperation.getCallback()
                                    .postExecute(observerHttpOperation, false,
                                            data);
                        }
                        if (object != null) {
                            break;
                        }
                    }

                }
            }
            onFinish(data, object, true);
        }
        // Cleared so a cancel after this run ends interrupts no later task on the pool thread.
        m_currentThread = null;
    }

    /**
     * Unlike addObserver, this does no null or duplicate check and keeps entries whose weak
     * reference has cleared. The returned model is the handle removeCallback matches by identity.
     */
    public ObserverModel addCallback(HttpOperationCallback callback,
                                     Object weakParam, Object strongParam, int type) {
        List<ObserverModel> list = new ArrayList(m_Observers);
        ObserverModel observerModel = new ObserverModel();
        observerModel.tag = type;
        observerModel.setWeakParam(weakParam);
        observerModel.setStrongParam(strongParam);
        observerModel.setCallback(callback);
        list.add(observerModel);
        m_Observers = list;
        return observerModel;
    }

    /**
     * Ignores a null view and the view this operation itself holds. While the list is rebuilt,
     * entries that AvqUtils.Weak.isValidWeak rejects are dropped. If the view is already present
     * the method returns without storing the rebuilt list. For example, with [A live, B cleared],
     * adding C gives [A, C], but adding A leaves [A, B].
     */
    public void addObserver(HttpOperationCallback callback, View weakParam,
                            Object strongParam, int type, boolean isReturnBigImage) {
        if (weakParam == null) {
            return;
        }

        if (weakParam == getWeakParam()) {
            return;
        }

        List<ObserverModel> list = new ArrayList<>();
        // Checks whether the weakParam exists
        int size = m_Observers.size();
        for (int i = 0; i < size; i++) {
            ObserverModel Observer = m_Observers.get(i);
            WeakReference<Object> tempWeakParam = Observer.weakParam;

            if (!AvqUtils.Weak.isValidWeak(tempWeakParam)) {
                continue;
            }

            if (weakParam == tempWeakParam.get()) {
                return;
            }

            list.add(Observer);
        }

        ObserverModel observerModel = new ObserverModel();
        observerModel.tag = type;
        observerModel.setWeakParam(weakParam);
        observerModel.setStrongParam(strongParam);
        observerModel.setCallback(callback);
        observerModel.isAdvanced = true;
        observerModel.setReturnBigImage(isReturnBigImage);
        list.add(observerModel);
        m_Observers = list;
    }

    /**
     * The cache path of the small copy is keyed on the URL's small-picture form from URLUtils, not
     * on the URL itself.
     */
    public String getCacheChatImageSmallPath() {
        if (url == null) {
            return null;
        }

        return CacheManager.get().getHttpCachPath(
                URLUtils.getScaleSmallPicUrl_Portrait(url), false);
    }

    /**
     * POST keys include the parameters, so one URL with different params gets separate entries.
     * GET keys pass true only for DOWNLOAD_FILE. Returns null when no URL is set.
     */
    public String getCachePath() {
        if (url == null) {
            return null;
        }

        if (getMethod() == HttpRequestMethod.POST) {
            return CacheManager.get().getHttpCachPath(url, getUrlParams());
        } else {
            boolean isAudio = getTag() == DOWNLOAD_FILE;    //文件
            return CacheManager.get().getHttpCachPath(url, isAudio);
        }
    }

    public HttpOperationCallback getCallback() {
        return weakCallback;
    }

    public void setCallback(HttpOperationCallback weakCallback) {
        this.weakCallback = weakCallback;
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

    public int getProgress() {
        return progress;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public Bitmap getSmallBitmap() {
        return smallBitmap;
    }

    private void setSmallBitmap(Bitmap smallBitmap) {
        this.smallBitmap = smallBitmap;
    }

    public Object getStrongParam() {
        return strongParam;
    }

    public void setStrongParam(Object strongParam) {
        this.strongParam = strongParam;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns null once the referent is gone, or when isValidWeak rejects the reference.
     */
    public Object getWeakParam() {
        if (AvqUtils.Weak.isValidWeak(weakParam)) {
            return weakParam.get();
        }

        return null;
    }

    /**
     * Always wraps, even a null argument, so weakParam itself is never null after this call.
     */
    public void setWeakParam(Object weakParam) {
        this.weakParam = new WeakReference(weakParam);
    }

    public boolean isAdvancedOperation() {
        return isAdvancedOperation;
    }

    public void setAdvancedOperation(boolean isAdvancedOperation) {
        this.isAdvancedOperation = isAdvancedOperation;
    }

    public boolean isClickDownLoad() {
        return isClickDownLoad;
    }

    public void setClickDownLoad(boolean isClickDownLoad) {
        this.isClickDownLoad = isClickDownLoad;
    }

    /**
     * Removes entries by identity with the model returned from addCallback. A model that is equal
     * but is a different object stays in the list.
     */
    public void removeCallback(ObserverModel model) {
        if (model == null) {
            return;
        }

        List<ObserverModel> list = new ArrayList<>();
        int size = m_Observers.size();
        for (int i = 0; i < size; i++) {
            ObserverModel observer = m_Observers.get(i);
            if (observer == model) {
                continue;
            }

            list.add(observer);
        }
        m_Observers = list;
    }

    /**
     * Also drops every entry whose weak reference isValidWeak rejects, as addObserver does.
     */
    public void removeObserver(View weakParam) {
        if (weakParam == null) {
            return;
        }

        List<ObserverModel> list = new ArrayList<>();
        int size = m_Observers.size();
        for (int i = 0; i < size; i++) {
            ObserverModel observer = m_Observers.get(i);
            WeakReference<Object> tempWeakParam = observer.weakParam;
            if (!AvqUtils.Weak.isValidWeak(tempWeakParam)) {
                continue;
            }

            if (weakParam == tempWeakParam.get()) {
                continue;
            }

            list.add(observer);
        }
        m_Observers = list;
    }


    public List<ObserverModel> getObservers() {
        return m_Observers;
    }

    public HttpOperation setFileTotalCount(long totalCount) {
        this.fileTotalCount = totalCount;
        return this;
    }

    public void setIsReturnBigImage(boolean isReturnBigImage) {
        this.returnBigImage = isReturnBigImage;
    }

    /**
     * Shows the toast only when the message holds the no-space text and more than 10,000 ms have
     * passed since the last one. With errors at 0 s, 4 s and 11 s, toasts appear at 0 s and 11 s.
     * The toast is posted to the UI thread.
     */
    private void checkShowNoSpaceToast(Exception e) {
        if (System.currentTimeMillis() - showNoSpaceToastLastTime > showNoSpaceToastInterval && e.getMessage() != null && e.getMessage().toLowerCase().contains(NO_APACE_KEY)) {
            showNoSpaceToastLastTime = System.currentTimeMillis();
            UiHandlers.post(() -> AvqUtils.context.showLongToast(ContextUtils.getSharedContext(), HTTP_ERROR_NO_SPACE));
        }
    }

    /**
     * Builds key=value pairs joined by "&" and UTF-8 URL-encoded, in HashMap iteration order. With
     * url u and {a: "x y"} the result is u?a=x+y. A null value becomes the text null, and an empty
     * map returns url unchanged.
     */
    private String getEncodedUrl() {
        if (urlParams == null) {
            return url;
        }

        String encoderValue = "";
        Iterator iterator = urlParams.keySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (i == 0) {
                try {
                    encoderValue = encoderValue + key + "=" + URLEncoder.encode(String.valueOf(urlParams.get(key)), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    encoderValue = encoderValue + "&" + key + "=" + URLEncoder.encode(String.valueOf(urlParams.get(key)), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            i++;
        }
        if (encoderValue.length() == 0) {
            return url;
        } else {
            return url + "?" + encoderValue;
        }
    }

    /**
     * Copies the observer's callback, params, tag and flags, plus this operation's URL, small
     * image data and error, into a fresh operation. Method and urlParams are not copied, so the
     * copy reports GET with an empty parameter map.
     */
    public HttpOperation getObserverHttpOperation(ObserverModel model) {
        if (model == null) {
            return null;
        }

        HttpOperation httpOperation = new HttpOperation();
        httpOperation.setCallback(model.getCallback());
        httpOperation.setStrongParam(model.getStrongParam());
        httpOperation.setWeakParam(model.getWeakParam());
        httpOperation.setUrl(getUrl());
        httpOperation.setTag(model.tag);
        httpOperation.setAdvancedOperation(model.isAdvanced);
        httpOperation.setIsReturnBigImage(model.isReturnBigImage());
        httpOperation.setSmallBitmap(getSmallBitmap());
        httpOperation.setSmallData(getSmallData());
        httpOperation.error = this.error;
        return httpOperation;
    }

    public byte[] getSmallData() {
        return smallData;
    }

    private void setSmallData(byte[] smallData) {
        this.smallData = smallData;
    }

    /**
     * The temp name is derived from the cache path, so a later attempt for the same URL finds the
     * partial file and resumes. Without a URL a unique temp path is used instead.
     */
    private String getTempCachePath() {
        String tempName = getCachePath();
        if (tempName == null) {
            return CacheManager.get().getUniqueTempPath();
        }
        return tempName + ".tmp";
    }

    private Map<String, String> getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(Map<String, String> params) {
        urlParams = params;
    }

    private boolean isPermanentCache() {
        return isPermanentCache;
    }

    public void setPermanentCache(boolean isPermanent) {
        isPermanentCache = isPermanent;
    }

    public boolean isReturnBigImage() {
        return returnBigImage;
    }

    /**
     * With no network this sets error and returns without sending WHAT_FINISH. Split kinds probe
     * the total size first, and that probe can also set the gzip flag. POST and gzip go to a
     * single request. A split kind larger than threadNumTotal bytes goes parallel, and anything
     * else, such as a 2-byte file, goes to a single GET.
     */
    private void onExecute() {
        if (!NetworkChecker.isNetworkConnected()) {
            error = new Exception(HTTP_ERROR_NETWORK_NOT_CONNECTED);
            return;
        }

        byte[] result = null;
        if (isCancelled) {
            return;
        }
        // The initial progress message, sent before any connection is made.
        AvqUtils.handler.send_message(handler, "1", WHAT_PROGRESS);
        if (isSplitFileDownload()) {
            length = getURLTotalSize(getUrl());
            Logger.info("[http " + hashCode() + " download]->: file length " + length);
        }
        connectionTimes = 0;
        if (getMethod() == HttpRequestMethod.POST) {
            result = startPostSynConnection();
            onFinish(result, null, false);
        } else if (this.isContentEncodingByGzip) {
            result = startOkHttpGetSynConnection();
            onFinish(result, null, false);
        } else {
            // threadNumTotal is read here before concurrentDownload may lower it, so any file over
            // 3 bytes takes this branch. Under 100 KiB it still ends up as a single range task.
            if (isSplitFileDownload() && length > threadNumTotal) {
                concurrentDownload();
            } else {
                result = startOkHttpGetSynConnection();
                onFinish(result, null, false);
            }
        }
    }


    private boolean isSplitFileDownload() {
        return this.tag == DOWNLOAD_FILE || this.tag == DOWNLOAD_VIDEO;
    }

    /**
     * Posts the task setup and returns at once, so run() ends before the data arrives and
     * completion comes through onFinish from the tasks. Ranges are inclusive. For 300,001 bytes on
     * 3 threads, subLength is ceil(100000.33) = 100,001, giving 0–100000, 100001–200001 and
     * 200002–300000. The last range always ends at length − 1.
     */
    private void concurrentDownload() {
        concurrentDownloadQueueExecutTask.postRunnable(()-> {
            if (this.length < 100*1024) {
                threadNumTotal = 1;
            }
            //计算每个线程下载的子文件数
            long subLength = (long) Math.ceil(this.length / (double)threadNumTotal);
            for (int i = 0; i < threadNumTotal; i++) {
                VideoAndFileDownloadTask downloadTask = new VideoAndFileDownloadTask();
                downloadTask.setStartPos(subLength * i);
                if (i == (threadNumTotal - 1)) {
                    downloadTask.setEndPos(this.length - 1);
                } else {
                    downloadTask.setEndPos(subLength * (i + 1) - 1);
                }
                // Each task reports back to this operation through onFinish, onProgress and
                // postExecute.
                downloadTask.setCallback(this);
                downloadTask.setTag(tag);
                downloadTask.setUrl(url);
                downloadTask.setWeakParam(weakParam);
                downloadTask.setStrongParam(strongParam);
                taskList.add(downloadTask);
                concurrentQueue.addOperation(downloadTask);
            }
        });
    }


    /**
     * The payload of a WHAT_FINISH message: the bytes, any converted object, and whether the data
     * came from the cache.
     */
    public class HttpModel {
        byte[] result;
        Object postObject;
        boolean isFromCache;

    }

    private void onFinish(byte[] result, Object postObject, boolean isFromCache) {
        HttpModel model = new HttpModel();
        model.result = result;
        model.postObject = postObject;
        model.isFromCache = isFromCache;
        AvqUtils.handler.send_message(handler, model, WHAT_FINISH);
    }

    /**
     * The success flag passed to the callback is simply whether error is still null. Without a
     * callback the result is null.
     */
    private Object postExecute(byte[] result) {
        Object object = null;
        HttpOperationCallback callback = getCallback();
        if (callback != null) {
            if (error == null) {
                object = callback.postExecute(this, true, result);
            } else {
                object = callback.postExecute(this, false, result);
            }
        }

        return object;
    }

    /**
     * The callback returns cached bytes or null, and null sends run() to the network. Without a
     * callback every run downloads.
     */
    private byte[] preExecuteDiskCacheCheck() {
        HttpOperationCallback callback = getCallback();
        if (callback != null) {
            return callback.preExecute(this);
        }

        return null;
    }

    /**
     * Connect timeouts and unknown hosts are recorded as status -2, and any other failure uses
     * responseStatus as it stands.
     */
    public void saveErrorStatus() {
        if (error instanceof ConnectTimeoutException || error instanceof UnknownHostException) {
            LbHttpServerManager.INSTANCE.saveResourceHttpRequestData(this.url, -2);
            saveHttpRecord(-2, 0);
        } else {
            LbHttpServerManager.INSTANCE.saveResourceHttpRequestData(this.url, this.responseStatus);
            saveHttpRecord(this.responseStatus, 0);
        }
    }

    /**
     * Elapsed time is measured now, on the calling thread. The record itself, with resolved host
     * address, network type and DNS address, is built later on the log queue. Nothing is recorded
     * when no request was started.
     */
    private void saveHttpRecord(int responseStatus, int bytes) {
        if (this.requestStartTime == 0) {
            return;
        }
        final long httpTime = System.currentTimeMillis() - this.requestStartTime;
        DispatchQueueManager.get().logQueueExecutTask(() -> {
            if (requestStartTime > 0) {
                String host = NetworkUtils.get().getHostAddress(HttpOperation.this.host);
                AbstractHttpUploadHttpRecordProtocol.NetworkType netType = NetworkUtils.get().getNetworkState();
                HttpRecordManager.saveHttpRecord(HttpRecord.getHttpRecordInstanceWithMasterDomainType(httpTime, responseStatus,
                        HttpType.DOWNLOAD, bytes, HttpOperation.this.host, host,
                        netType, NetworkUtils.get().getDnsAddress(), System.currentTimeMillis()));

            }
        });
    }

    /**
     * Only DOWNLOAD_IMAGE URLs that CacheManager marks as big get a small copy. A bitmap wider
     * than 320 px is scaled by 320 / width on both axes, so 1280×960 becomes 320×240. Narrower
     * bitmaps keep their size and leave smallBitmap unset. The returned bytes are always the
     * original ones.
     */
    private byte[] saveImage(byte[] result) {
        try {
            if (result == null) {
                return result;
            }

            if (tag == DOWNLOAD_IMAGE) {
                boolean isShowAndriodBigPhoto = CacheManager.get().isBigImage(
                        url);
                if (isShowAndriodBigPhoto) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0,
                            result.length);
                    // Bytes that are no picture get no small copy.
                    if (bitmap == null) {
                        return result;
                    }
                    int outWidth = bitmap.getWidth();
                    int outHeight = bitmap.getHeight();
                    if (outWidth > 320) {
                        Matrix m = new Matrix();
                        float ratio = (float) 320 / outWidth;
                        m.postScale(ratio, ratio);
                        // 计算出这个变换矩阵
                        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
                                outWidth, outHeight, m, true);
                        bitmap = resizeBmp;
                        smallBitmap = resizeBmp;
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // smallData is kept in memory at JPEG quality 100, while the file written to
                    // the small-image path uses quality 60.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    smallData = stream.toByteArray();
                    String path = getCacheChatImageSmallPath();
                    if (path != null) {
                        FileOutputStream outStream = new FileOutputStream(path);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60,
                                outStream);
                        outStream.flush();
                        outStream.close();
                    }
                }

            }
        } catch (IOException e) {
            Logger.info(e.getMessage());
        }
        return result;
    }

    /**
     * Sends a GET with Range bytes=0- and reads only the headers before closing the response. A
     * header like bytes 0-999/5000 yields 5000 from the text after the last slash, otherwise the
     * body's contentLength is used, where OkHttp gives -1 when unknown. A gzip response returns
     * fileTotalCount at once when it is set. Status codes outside 200–300, failures and sizes of
     * zero or less all fall back to fileTotalCount.
     */
    public long getURLTotalSize(String urlStr) {
        long dataLength = 0;
        if(Strings.isNullOrEmpty(urlStr)) {
            error =new Exception(HTTP_ERROR_URL_IS_NULL);
        }
        if (urlParams == null) {
            urlParams = new HashMap<>();
        }

        String strUrl = url;
        if (method == HttpRequestMethod.GET) {
            strUrl = getEncodedUrl();
        }
        Response response = null;
        try {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                    .readTimeout(20000L, TimeUnit.MILLISECONDS)
                    .dns(OkHttpDns.getInstance())
                    .build();
            Request request = addHeaders(0).url(strUrl).build();
            // Stored so cancelOperation can also stop this probe.
            okHttpClientCall = okHttpClient.newCall(request);
            response = okHttpClientCall.execute();
            host = request.url().host();
            responseStatus = response.code();
            if (responseStatus >= 200 && responseStatus <= 300) {
                Headers headers = response.headers();
                String contentEncoding = response.networkResponse().header("Content-Encoding");
                if (!Strings.isNullOrEmpty(contentEncoding) && contentEncoding.toLowerCase().contains("gzip")) {
                    this.isContentEncodingByGzip = true;
                    if (this.fileTotalCount > 0) {
                        return this.fileTotalCount;
                    }
                }
                if (dataLength <= 0) {
                    for (int i = 0; i < headers.size(); i++) {
                        System.out.println(headers.name(i) + ": " + headers.value(i));
                        if (headers.name(i).equalsIgnoreCase("Content-Range")) {
                            String str = headers.value(i);
                            int end = str.lastIndexOf("/");
                            if (end != -1) {
                                String sub = str.substring(end + 1);
                                dataLength = AvqUtils.string.getLong(sub, 0);
                            }
                            break;
                        }
                    }
                    if (dataLength <= 0) {
                        dataLength = response.body().contentLength();
                    }
                }
            } else {
                return this.fileTotalCount;
            }

        } catch (Exception e) {
            dataLength = 0;
        } finally {
            if (response != null) {
                response.close();
            }
        }
        if (dataLength <= 0) {
            dataLength = this.fileTotalCount;
        }
        return dataLength;
    }


    /**
     * Resumes from the temp file. With 40,000 bytes already saved it requests bytes=40000-, seeks
     * to 40000 and counts totalSize from 40000, so progress and the size check include the earlier
     * bytes. Status codes from 200 to 300 count as success. Other codes wait one second and
     * recurse while retries remain, then set an "HTTP:" error.
     */
    private byte[] startOkHttpGetSynConnection() {
        byte[] result = null;
        String url = this.url;
        if (url == null) {
            error = new Exception(HTTP_ERROR_URL_IS_NULL);
            return result;
        }
        connectionTimes++;
        if (urlParams == null) {
            urlParams = new HashMap<>();
        }
        String strUrl = url;
        if (method == HttpRequestMethod.GET) {
            strUrl = getEncodedUrl();
        }
        InputStream inputStream = null;
        RandomAccessFile tempAccessFile = null;
        try {
            String tempPath = getTempCachePath();
            File tempFile = new File(tempPath);
            long downloadLength = tempFile.length();
            // A gzip body cannot be resumed by byte offset, so any partial file is discarded and
            // the download restarts at 0.
            if (this.isContentEncodingByGzip && downloadLength > 0) {
                AvqUtils.file.deleteFile(tempPath);
                downloadLength = 0;
            }
            this.requestStartTime = System.currentTimeMillis();
            Logger.info("[http " + hashCode() + " download]->: " + strUrl);

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                    .readTimeout(20000L, TimeUnit.MILLISECONDS)
                    .dns(OkHttpDns.getInstance())
                    .build();
            Request request = addHeaders(downloadLength).url(strUrl).build();
            okHttpClientCall = okHttpClient.newCall(request);
            Response response = okHttpClientCall.execute();
            host = request.url().host();
            responseStatus = response.code();
            Logger.info("[http " + hashCode() + " download]->:responseStatus " + responseStatus);
            // 416 means the requested range start is not satisfiable. The temp file is deleted and
            // the request is repeated from byte 0. This path adds to connectionTimes and is
            // repeated only while it is within the limit.
            if (responseStatus == 416 && connectionTimes <= HTTP_RECONNECTION_TIMES) {
                response.close();
                AvqUtils.file.deleteFile(tempPath);
                return startOkHttpGetSynConnection();
            } else if (responseStatus >= 200 && responseStatus <= 300) {
                // On a resumed request contentLength covers only the remaining part, while the
                // number after the slash in Content-Range is the full size. That is why the header
                // is tried first.
                if (length <= 0) {
                    Headers headers = response.headers();
                    for (int i = 0; i < headers.size(); i++) {
                        System.out.println(headers.name(i) + ": " + headers.value(i));
                        if (headers.name(i).equalsIgnoreCase("Content-Range")) {
                            String str = headers.value(i);
                            int end = str.lastIndexOf("/");
                            if (end != -1) {
                                String sub = str.substring(end + 1);
                                length = AvqUtils.string.getLong(sub, 0);
                            }
                            break;
                        }
                    }
                    if (length <= 0) {
                        length = response.body().contentLength();
                    }
                }
                inputStream = response.body().byteStream();
                ByteArrayOutputStream byteOutputStream = null;
                int length = -1;
                byte[] buffer = new byte[1024 * 32];//32k
                long totalSize = downloadLength;
                // The first progress report is the resumed offset, so a restarted download does
                // not appear to go back to zero.
                AvqUtils.handler.send_message(handler, String.valueOf(totalSize), WHAT_PROGRESS);
                tempAccessFile = new RandomAccessFile(tempPath, "rwd");
                tempAccessFile.seek(downloadLength);
                byteOutputStream = new ByteArrayOutputStream();
                while ((length = inputStream.read(buffer)) > 0) {
                    try {
                        tempAccessFile.write(buffer, 0, length);
                    } catch (IOException e) {
                        // A "no space" write error shows the throttled toast and ends the
                        // download with error set, as any other write error does.
                        if (e.getMessage() != null
                                && e.getMessage().toLowerCase().contains(NO_APACE_KEY)) {
                            checkShowNoSpaceToast(e);
                            error = e;
                            return null;
                        } else {
                            if (e.getMessage() == null) {
                                // Debug builds keep the exception's own text, and other builds
                                // show HTTP_LOAD_ERROR.
                                error = Env.isDebugMode() ? new Exception(e.toString()) : new Exception(HTTP_LOAD_ERROR);
                            } else {
                                error = e;
                            }

                            result = null;
                            return result;
                        }
                    }
                    // Split kinds are written only to the temp file. Other kinds are also kept in
                    // memory because their bytes are returned to callers.
                    if (getTag() != DOWNLOAD_FILE && getTag() != DOWNLOAD_VIDEO) {
                        byteOutputStream.write(buffer, 0, length);
                    }

                    totalSize += length;
                    AvqUtils.handler.send_message(handler, String.valueOf(totalSize), WHAT_PROGRESS);
                }
                inputStream.close();
                tempAccessFile.close();
                // Split kinds return null bytes on success, while other kinds hand their buffered
                // bytes to downAfter for the size check and image handling.
                if (tag == DOWNLOAD_FILE || getTag() == DOWNLOAD_VIDEO) {
                    return downAfter(null, tempPath, downloadLength, totalSize, true);
                } else {
                    result = byteOutputStream.toByteArray();
                    result = downAfter(result, tempPath, downloadLength, totalSize, true);
                    return result;
                }
            } else {
                response.close();
                if (connectionTimes <= HTTP_RECONNECTION_TIMES) {
                    Thread.sleep(1000);
                    return startOkHttpGetSynConnection();
                }
                error = new Exception("HTTP:" + responseStatus);
                result = null;
                return result;

            }

        } catch (Exception e) {
            // This also catches the IOException from a cancelled call and the InterruptedException
            // from an interrupted retry sleep.
            if (e.getMessage() == null) {
                error = Env.isDebugMode() ? new Exception(e.toString()) : new Exception(HTTP_LOAD_ERROR);
            } else {
                checkShowNoSpaceToast(e);
                error = e;
            }

            result = null;
        } finally {
            // Runs on the early returns inside the try too, so the stream and the temp file handle
            // are closed on every path.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (tempAccessFile != null) {
                    tempAccessFile.close();
                }
            } catch (IOException e) {
                Logger.info(e.getMessage());
            }
        }
        return result;
    }

    /**
     * The range is open-ended. A start of 0 asks for the whole file but still lets the server
     * answer with Content-Range, which is how the total size is read.
     */
    private Request.Builder addHeaders(long startPos) {
        return new Request.Builder()
                .addHeader("phoneModel", Build.MODEL)
                .addHeader("systemVersion", Build.VERSION.RELEASE)
                .addHeader("Charset", "UTF-8")
                .addHeader("Content-Type", "application/octet-stream")
                .addHeader("Connection", "close")
                .addHeader("Range", "bytes=" + startPos + "-");

    }

    /**
     * Non-split kinds must have bytes, or the temp file is deleted and an error is set. When the
     * size is known and gzip is off, a mismatch deletes the temp file: length 5000 against
     * totalSize 4999 fails. On success the temp file becomes the cache file and the cache record
     * is created or its time refreshed.
     */
    private byte[] downAfter(byte[] result, String tempPath, long downloadLength, long totalSize, boolean isSaveHttpRecord) {
        if (tag == DOWNLOAD_FILE || tag == DOWNLOAD_VIDEO) {
            // 文件和视频下载不保存到byte[]中
        } else {
            if (result == null) {
                error = new Exception("保存本地文件失败:" + tempPath
                        + "\ndownloadLength:" + totalSize + "\nstartPos:"
                        + downloadLength + "/" + downloadLength
                        + "\nContentLength:" + length + "\nStatus:"
                        + responseStatus);
                AvqUtils.file.deleteFile(tempPath);
                return null;
            }
        }
        // Skipped when the size is unknown (zero or less) or the body was gzip, since a gzip byte
        // count need not match the announced size.
        if (!this.isContentEncodingByGzip && !(this.length <= 0 || this.length == totalSize)) {
            error = new Exception("加载文件出错: " + url);
            AvqUtils.file.deleteFile(tempPath);
            return null;
        }
        if (isSaveHttpRecord) {
            // The byte count is narrowed to int for the record, so totals above 2^31 − 1 bytes
            // wrap around.
            saveHttpRecord(responseStatus, Long.valueOf(totalSize).intValue());
        }
        // The rename has to come before the image step and the record lookup, which all use the
        // final cache path.
        AvqUtils.file.rename(tempPath, getCachePath());
        result = saveImage(result);
        CacheModel model = CacheDBHelper.get().getRecordByPath(getCachePath());
        if (model == null) {
            model = new CacheModel();
            model.setPath(getCachePath());
            model.setLastUpdateTime(System.currentTimeMillis());
            model.setPermanent(isPermanentCache());
            model.save();
        } else {
            model.saveLastUpdateTime();
        }
        return result;
    }


    /**
     * Sends urlParams as a multipart form with no Range header and reads the whole body into
     * memory. Only status 200 counts as success, unlike the 200–300 range of the GET path. Retries
     * follow the same rule as GET, with a one-second wait and at most six attempts. The bytes are
     * written straight to the cache path without a temp file, so nothing is resumed.
     */
    private byte[] startPostSynConnection() {
        byte[] result = null;
        if(Strings.isNullOrEmpty(url)) {
            error = new Exception(HTTP_ERROR_URL_IS_NULL);
            return result;
        }
        connectionTimes++;
        if (urlParams == null) {
            urlParams = new HashMap<>();
        }
        String strUrl = url;
        InputStream inputStream = null;
        try {
            Logger.info("[http " + hashCode() + " download post]->: " + strUrl + "--" + urlParams.toString());
            requestStartTime = System.currentTimeMillis();

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                    .readTimeout(20000L, TimeUnit.MILLISECONDS)
                    .dns(OkHttpDns.getInstance())
                    .build();
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            //封装请求体
            multipartBuilder.setType(MultipartBody.FORM);
            for (String key : urlParams.keySet()) {
                multipartBuilder.addFormDataPart(key, urlParams.get(key));
            }
            MultipartBody multipartBody = multipartBuilder.build();
            Request request = new Request.Builder()
                    .addHeader("phoneModel", Build.MODEL)
                    .addHeader("Connection", "close")
                    .addHeader("systemVersion", Build.VERSION.RELEASE)
                    .url(strUrl).post(multipartBody)
                    .build();
            okHttpClientCall = okHttpClient.newCall(request);
            Response response = okHttpClientCall.execute();
            responseStatus = response.code();
            Logger.info("[http " + hashCode() + " download post]-> responseStatus: " + responseStatus);
            if (responseStatus != 200 && connectionTimes <= HTTP_RECONNECTION_TIMES) {
                response.close();
                Thread.sleep(1000);
                return startPostSynConnection();
            } else if (responseStatus != 200) {
                response.close();
                error = new Exception("HTTP:" + responseStatus);
                result = null;
                return result;
            }

            if (length <= 0) {
                Headers headers = response.headers();
                for (int i = 0; i < headers.size(); i++) {
                    if (headers.name(i).equalsIgnoreCase("Content-Range")) {
                        String str = headers.value(i);
                        int end = str.lastIndexOf("/");
                        if (end != -1) {
                            String sub = str.substring(end + 1);
                            length = AvqUtils.string.getLong(sub, 0);
                        }
                        break;
                    }
                }
                if (length <= 0) {
                    length = response.body().contentLength();
                }
            }
            // From the next declaration on, length in this method means the local read count, not
            // the total-size field.
            length = length > 0 ? length : this.fileTotalCount;

            inputStream = response.body().byteStream();
            int length = -1;
            byte[] buffer = new byte[1024 * 32];//32k
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            AvqUtils.handler.send_message(handler, "0", WHAT_PROGRESS);
            while ((length = inputStream.read(buffer)) > 0) {
                byteOutputStream.write(buffer, 0, length);
                byteOutputStream.flush();
                // Progress here counts bytes received in this response, starting from the "0" sent
                // before the loop.
                AvqUtils.handler.send_message(handler, String.valueOf(byteOutputStream.size()), WHAT_PROGRESS);
            }
            inputStream.close();
            byteOutputStream.close();
            result = byteOutputStream.toByteArray();
            saveHttpRecord(responseStatus, result.length);
            AvqUtils.file.writeToFile(getCachePath(), result);
            CacheModel model = CacheDBHelper.get().getRecordByPath(getCachePath());
            if (model == null) {
                model = new CacheModel();
                model.setPath(getCachePath());
                model.setLastUpdateTime(System.currentTimeMillis());
                model.setPermanent(isPermanentCache());
                model.save();
            } else {
                model.saveLastUpdateTime();
            }

        } catch (Exception e) {
            // Any failure, including cancellation, checks for the no-space toast and ends up in
            // error with a null result.
            checkShowNoSpaceToast(e);
            error = e;
            result = null;
        }
        return result;
    }


    /**
     * Range tasks call this; it returns an empty string, and the value does not affect merging.
     */
    @Override
    public Object postExecute(VideoAndFileDownloadTask downloadTask, boolean b, byte[] result) {
        return "";
    }

    /**
     * preExecute returns cached bytes or null, and null means download. postExecute gets success
     * as error being null and may return a converted object; in run() a non-null object from the
     * operation's own callback stops observers from being asked. onProgress and onFinish report
     * progress and the final outcome.
     */
    public interface HttpOperationCallback {
        public void onFinish(HttpOperation operation, boolean isSuccess,
                             byte[] result, Object postExecute, final Exception error, boolean isFromCache);

        public Object postExecute(HttpOperation operation, boolean isSuccess,
                                  byte[] result);

        public void onProgress(HttpOperation operation, long progress, long progressPercent);

        public byte[] preExecute(HttpOperation operation);


    }

}
