/*
 * Deduplicates HTTP downloads by URL and relays the lifecycle of each HttpOperation to one
 * HttpDownloaderCallback. download either registers a new operation in the running map before
 * queuing it, or attaches another callback to the operation already running for that URL. onFinish
 * removes the entry and records or clears a failure message. preExecute supplies bytes from a
 * local file or the cache path, and postExecute and onProgress forward to the callback. The two
 * maps are static, so all instances share them, while each instance owns its queue and callback.
 */
package com.ralnebex.lovestar.modules.usercenter.version;

import com.google.common.base.Strings;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.cache.OperationQueue;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载工具类
 */
public final class HttpDownloader implements HttpOperation.HttpOperationCallback {

    /**
     * Operations keyed by URL from the moment download queues them until onFinish removes them;
     * because the map is shared by all instances, a download started by one instance counts as in
     * progress for another.
     */
    private static final Map<String, HttpOperation> runningTaskMap = new HashMap<String, HttpOperation>();
    
    /**
     * Last failure message per URL, set when an operation finishes unsuccessfully and removed by a
     * later success; getFailureMessage reads it.
     */
    private static final Map<String, String> failureTaskMap = new HashMap<String, String>();
    
    private final OperationQueue queue;
    
    /**
     * The only listener; setCallback replaces it, and every forwarding method checks it for null
     * first.
     */
    private HttpDownloaderCallback weakCallback;
    
    public HttpDownloader(){
        this.queue = new OperationQueue();
    }

    @Override
    public void onFinish(HttpOperation operation, boolean success, 
            byte[] data, Object bitmap, Exception exception, boolean cacheHit) {
        // A null URL is looked up under the empty key; download never registers a null or empty
        // URL, so that lookup removes nothing.
        runningTaskMap.remove(operation.getUrl() == null ? "" : operation.getUrl());
        // Success clears any earlier failure for the URL, so getFailureMessage reflects only the
        // latest outcome.
        if (success) {
            failureTaskMap.remove(AvqUtils.string.getNotNullString(operation.getUrl()));
        } else {
            failureTaskMap.put(AvqUtils.string.getNotNullString(operation.getUrl()),
                    AvqUtils.string.getNotNullString(exception.getMessage()));
        }
        if (weakCallback != null) {
            // filePath carries the cache path on success but the URL itself on failure, so
            // listeners must check success before treating it as a file.
            weakCallback.onFinish(operation.getUrl(), success, operation.getWeakParam(),
                    operation.getStrongParam(), operation.getTag(),
                    success ? operation.getCachePath() : operation.getUrl(), data, bitmap,
                    exception, cacheHit);
        }
    }
    
    public void cancelDownload(String url) {
        // Only operations started through download and still running can be cancelled; an empty or
        // unknown URL is ignored.
        if (!Strings.isNullOrEmpty(url) && runningTaskMap.containsKey(url)) {
            HttpOperation operation = runningTaskMap.get(url);
            if (operation != null) {
                operation.cancelOperation();
            }
        }
    }
    
    @Override
    public byte[] preExecute(HttpOperation operation) {
        String key;
        // A URL that already names an existing local file is read directly; otherwise the file at
        // its HTTP cache path is tried.
        if (AvqUtils.file.isExist(operation.getUrl())) {
            key = operation.getUrl();
        } else {
            key = getCachePath(operation.getUrl());
        }
        try {
            if (!Strings.isNullOrEmpty(key)) {
                File file = new File(key);
                // A missing or zero-length file yields null rather than an empty array, as does a
                // read error, which is logged instead of thrown.
                if (file.exists() && file.length() > 0) {
                    return CacheManager.get().readFromFile(key);
                }
            }
        } catch (Exception ex) {
            Logger.log(ex);
        }
        return null;
    }

    @Override
    public Object postExecute(HttpOperation operation, boolean boolenParam, byte[] data) {
        // With no callback set, the post-processed result is null.
        if (weakCallback != null) {
            return weakCallback.postExecute(operation.getUrl(), boolenParam,
                    operation.getCachePath(), operation.getTag(), data, operation.getWeakParam());
        }
        return null;
    }

    @Override
    public void onProgress(HttpOperation op, long progress, long max) {
        if (weakCallback != null) {
            weakCallback.onProgress(op.getUrl(), op.getWeakParam(), op.getStrongParam(),
                    op.getTag(), progress, max);
        }
    }
    
    /**
     * 根据下载地址，取得对应的缓存路径
     * 
     * @param url
     * @return
     */
    public static String getCachePath(String url) {
        return CacheManager.get().getHttpCachPath(url, false);
    }
    /**
     * 根据下载器，确定当前下载任务的进度
     * 
     * @param url
     * @return
     */
    public static int getDownloaderProgress(String url) {
        // -1 means there is no running download for the URL, which covers a null URL and one that
        // has already finished.
        if (url == null) {
            return -1;
        }
        HttpOperation op = runningTaskMap.get(url);
        if (op != null) {
            return op.getProgress();
        }
        return -1;
    }
    /**
     * 增加一个下载，如果已经在下载，则只为该任务增加回调
     * 
     * @param url
     *            下载地址，下载结束会原样传回
     * @param weakParam
     *            下载完成会原样传回
     * @param strongParam
     *            下载完成会原样传回（不会被修改）
     * @param tag
     *            自定义Tag，下载完成会原样传回
     * @param cached
     *            true：如果下载成功，系统会自动缓存 false：下载完成后，不会缓存数据
     * @param roomId
     * @return
     */
    public HttpOperation download(String url, Object weakParam, Object strongParam,
            int tag, boolean cached, long roomId) {
        // An empty URL fails at once through the callback's onFinish with an exception and never
        // reaches the queue or either map.
        if (url == null || url.length() == 0) {
            if (weakCallback != null) {
                weakCallback.onFinish(url, false, weakParam, strongParam, tag, null, null, null,
                        new Exception("Url is NULL"), false);
            }
            return null;
        }
        
        HttpOperation op = runningTaskMap.get(url);
        // A second request for a running URL attaches its params and tag to that operation and
        // returns null, so only the first caller receives the HttpOperation.
        if (op != null) {
            op.addCallback(this, weakParam, strongParam, tag);
            return null;
        }
        
        op = new HttpOperation();
        op.setCallback(this);
        op.setTag(tag);
        op.setUrl(url);
        op.setWeakParam(weakParam);
        op.setStrongParam(strongParam);
        op.setRoomId(roomId);
        op.setPermanentCache(cached);
        // Registering before queuing means a duplicate call made right after this returns finds
        // the running entry.
        runningTaskMap.put(url, op);
        queue.addOperation(op);
        return op;
    }
    /**
     * 查看地址是否在下载队列中
     * 
     * @param url
     *            下载地址
     * @return true：表示有任务正在下载
     */
    public boolean isDownloadInProgress(String url) {
        return runningTaskMap.containsKey(url);
    }
    /**
     * 设置下载结束后的回调
     */
    public void setCallback(HttpDownloaderCallback callback) {
        this.weakCallback = callback;
    }
    /**
     * 查看下载失败的信息
     * 
     * @return 下载失败的信息，没有则为 null
     */
    String getFailureMessage(String url){
        if (url == null) {
            return null;
        }
        return failureTaskMap.get(url);
    }

    /**
     * 文件下载完成回调接口
     */
    public static interface HttpDownloaderCallback {

        /**
         * 下载结束
         * 
         * @param url
         * @param success
         * @param weakParam
         * @param strongParam
         * @param tag
         * @param filePath
         * @param data
         * @param bitmap
         * @param exception
         * @param cacheHit
         */
        void onFinish(String url, boolean success, Object weakParam, Object strongParam, int tag,
                String filePath, byte[] data, Object bitmap, Exception exception, boolean cacheHit);

        /**
         * 下载进度
         * 
         * @param url
         * @param weakParam
         * @param strongParam
         * @param tag
         * @param progress
         * @param max
         */
        void onProgress(String url, Object weakParam, Object strongParam, int tag, long progress,
                long max);

        /**
         * 下载结束之后的操作
         * 
         * @param url
         * @param success
         * @param cachePath
         * @param tag
         * @param data
         * @param weakParam
         */
        Object postExecute(String url, boolean success, String cachePath, int tag, byte[] data,
                Object weakParam);
    }
    
}
