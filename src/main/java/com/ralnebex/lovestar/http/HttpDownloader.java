/*
 * Downloads URLs through an OperationQueue and keeps in-flight HttpOperation objects in a static
 * map keyed by URL, so every instance shares them. Each instance forwards operation events to its
 * own single HttpDownloaderCallback. When a URL is requested while it is already running, the
 * request attaches to the existing operation instead of starting a second one. Advanced downloads
 * tag a View with its URL and drop progress and finish events whose URL no longer matches that
 * tag, so a reused view only hears about its latest request. Failure messages are kept per URL
 * until a later success, and preExecute returns an existing non-empty local or cached file before
 * any network work.
 */
package com.ralnebex.lovestar.http;

import android.view.View;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.cache.OperationQueue;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class HttpDownloader implements HttpOperation.HttpOperationCallback {
    /**
     * An entry lives from download or advancedDownload until onFinish removes it.
     * isDownloadInProgress, getDownloaderProgress and cancelDownload read this same map.
     */
    private final static Map<String, HttpOperation> runningTaskMap = new HashMap<>();
    /**
     * Holds the last error message per URL after its operation has ended. Only a later successful
     * finish clears the entry, and getFailureMessage reads it.
     */
    private final static Map<String, String> failureTaskMap = new HashMap<>();

    /**
     * The queue belongs to each instance, so two instances share the running map but schedule
     * their operations on separate queues.
     */
    private final OperationQueue queue = new OperationQueue();
    private HttpDownloaderCallback callback;

    public static String getCachePath(String url) {
        return CacheManager.get().getHttpCachPath(url, false);
    }

    /**
     * Returns -1 both for a null URL and for a URL with no running operation. Otherwise it returns
     * whatever progress the running operation reports.
     */
    public static int getDownloaderProgress(String url) {
        if (url == null) {
            return -1;
        } else {
            HttpOperation HttpOperation = runningTaskMap.get(url);

            if (HttpOperation != null) {
                return HttpOperation.getProgress();
            } else {
                return -1;
            }

        }
    }

    /**
     * The running entry is removed first, so a new download of the same URL during the callbacks
     * below creates a fresh operation. Here a null URL is keyed as the empty string.
     */
    @Override
    public void onFinish(HttpOperation HttpOperation, boolean result, byte[] data, Object ret, Exception error, boolean isPermanentCache) {
        runningTaskMap.remove(HttpOperation.getUrl() == null ? "" : HttpOperation.getUrl());
        if (result) {
            failureTaskMap.remove(AvqUtils.string.getNotNullString(HttpOperation.getUrl()));
        } else {
            failureTaskMap.put(AvqUtils.string.getNotNullString(HttpOperation.getUrl()), AvqUtils.string.getNotNullString(error.getMessage()));
        }

        // For advanced operations the weak param is the target view. The event is forwarded only
        // while that view exists and its bound-URL tag equals this operation's URL: a cell rebound
        // from URL A to URL B silently drops A's finish.
        if (HttpOperation.isAdvancedOperation()) {
            View view = (View) HttpOperation.getWeakParam();

            if (view != null) {
                String bindedUrl = (String) view.getTag(R.id.downloader_view_bind_key);

                if (bindedUrl != null && bindedUrl.equals(HttpOperation.getUrl())) {
                    // imgPath receives the cache path on success and the URL on failure, so
                    // callbacks must check isSuccess before treating it as a file.
                    if (callback != null)
                        callback.onFinish(HttpOperation.getUrl(), result,
                                HttpOperation.getWeakParam(),
                                HttpOperation.getStrongParam(),
                                HttpOperation.getTag(),
                                result == true ? HttpOperation.getCachePath() : HttpOperation.getUrl(),
                                data, ret, error, isPermanentCache);
                }
            }

        } else {
            // Plain downloads forward every finish to the callback when one is set, without any
            // view check.
            if (callback != null)
                callback.onFinish(HttpOperation.getUrl(), result,
                        HttpOperation.getWeakParam(),
                        HttpOperation.getStrongParam(),
                        HttpOperation.getTag(),
                        result == true ? HttpOperation.getCachePath() : HttpOperation.getUrl(),
                        data, ret, error, isPermanentCache);
        }
    }

    /**
     * Applies the same view-to-URL filter as onFinish, so a view rebound to another URL gets no
     * progress from the old one.
     */
    @Override
    public void onProgress(HttpOperation HttpOperation, long current, long total) {
        if (HttpOperation.isAdvancedOperation()) {
            View view = (View) HttpOperation.getWeakParam();

            if (view != null) {
                String bindedUrl = (String) view.getTag(R.id.downloader_view_bind_key);

                if (bindedUrl != null && bindedUrl.equals(HttpOperation.getUrl())) {
                    if (callback != null) {
                        callback.onProgress(HttpOperation.getUrl(), HttpOperation.getWeakParam(), HttpOperation.getStrongParam(), HttpOperation.getTag(), current, total);
                    }
                }
            }
        } else {
            if (callback != null)
                callback.onProgress(HttpOperation.getUrl(), HttpOperation.getWeakParam(), HttpOperation.getStrongParam(), HttpOperation.getTag(), current, total);
        }
    }

    /**
     * When the operation produced a small bitmap, it is first stored in the memory cache under the
     * operation's small-image path. With no callback the method returns null and skips the
     * caching.
     */
    @Override
    public Object postExecute(HttpOperation HttpOperation, boolean isLocalCache, byte[] data) {
        if (callback != null) {
            if (HttpOperation.getSmallBitmap() != null)
                MemCacheManager.get().addBitmapToMemCache(HttpOperation.getCacheChatImageSmallPath(), HttpOperation.getSmallBitmap());
            return callback.postExecute(HttpOperation.getUrl(), isLocalCache, HttpOperation.getCachePath(), HttpOperation.getTag(),
                    data, HttpOperation.getWeakParam());
        } else
            return null;
    }

    /**
     * If the URL is itself a path to an existing file, that file is read directly; otherwise the
     * URL's cache path is used. Only a file that exists and is non-empty counts as a hit. A
     * missing or empty file and a logged read error all return null.
     */
    @Override
    public byte[] preExecute(HttpOperation HttpOperation) {
        String cachePath = null;

        if (AvqUtils.file.isExist(HttpOperation.getUrl())) {
            cachePath = HttpOperation.getUrl();
        } else {
            cachePath = getCachePath(HttpOperation.getUrl());
        }

        try {
            if (!Strings.isNullOrEmpty(cachePath)) {
                File file = new File(cachePath);

                if (file.exists() && file.length() > 0) {
                    return CacheManager.get().readFromFile(cachePath);
                }
            }

        } catch (Exception e) {
            Logger.log(e);
        }

        return null;
    }

    /**
     * The entry stays in runningTaskMap here; only onFinish removes it.
     */
    public void cancelDownload(String url) {
        if (!Strings.isNullOrEmpty(url) && runningTaskMap.containsKey(url)) {
            HttpOperation HttpOperation = runningTaskMap.get(url);

            if (HttpOperation != null) {
                HttpOperation.cancelOperation();
            }
        }
    }

    /**
     * Starts or joins a download for url. A null or empty url fails at once through
     * callback.onFinish. If the url is already running, this instance is added as an extra
     * callback with its own params and tag, and null is returned. Only a newly created operation
     * is returned.
     */
    public HttpOperation download(final String url, Object weakParam, Object strongParam, int tag, boolean isPermanentCache, long roomId) {
        if (url == null || url.length() == 0) {
            if (callback != null) {
                callback.onFinish(url, false, weakParam, strongParam, tag, null, null, null, new Exception("Url is NULL"), false);
            }
            return null;
        }

        HttpOperation HttpOperation = runningTaskMap.get(url);

        if (HttpOperation != null) {
            HttpOperation.addCallback(this, weakParam, strongParam, tag);
            return null;
        } else {
            HttpOperation = new HttpOperation();
        }
        HttpOperation.setCallback(this);
        HttpOperation.setTag(tag);

        HttpOperation.setUrl(url);
        HttpOperation.setWeakParam(weakParam);
        HttpOperation.setStrongParam(strongParam);
        HttpOperation.setRoomId(roomId);
        HttpOperation.setPermanentCache(isPermanentCache);
        // The operation is registered before it is queued, so a later call for the same URL joins
        // it instead of starting another.
        runningTaskMap.put(url, HttpOperation);
        queue.addOperation(HttpOperation);

        return HttpOperation;
    }

    public boolean isDownloadInProgress(String url) {
        return runningTaskMap.containsKey(url);
    }

    public void setCallback(HttpDownloaderCallback callback) {
        this.callback = callback;
    }

    /**
     * Passes true for isReturnBigImage.
     */
    HttpOperation advancedDownload(final String url, View view, Object strongParam, int tag, boolean isPermanentCache, long roomId) {
        return advancedDownload(url, view, strongParam, tag, isPermanentCache, true, roomId);
    }

    /**
     * The view is bound to the url and released from any earlier observation before anything is
     * validated, so even a rejected request stops events for the view's previous URL. A null url
     * binds a random UUID instead. When the url is already running, the view only observes that
     * operation and null is returned.
     */
    HttpOperation advancedDownload(final String url, View view, Object strongParam, int tag, boolean isPermanentCache, boolean isReturnBigImage, long roomId) {
        bindViewWithUrl(view, url);
        stopObserve(view);

        if (url == null || url.length() == 0) {
            if (callback != null) {
                callback.onFinish(url, false, view, strongParam, tag, null, null, null, new Exception("Url is NULL"), false);
            }
            return null;
        }

        if (view == null) {
            if (callback != null) {
                callback.onFinish(url, false, null, strongParam, tag, null, null, null, new Exception("view is null"), false);
            }
            return null;
        }

        HttpOperation HttpOperation = runningTaskMap.get(url);

        if (HttpOperation != null) {
            startObserve(view, strongParam, tag, HttpOperation, isReturnBigImage);
            return null;
        } else {
            HttpOperation = new HttpOperation();
        }

        HttpOperation.setCallback(this);
        HttpOperation.setStrongParam(strongParam);
        HttpOperation.setTag(tag);
        HttpOperation.setUrl(url);
        HttpOperation.setWeakParam(view);
        HttpOperation.setPermanentCache(isPermanentCache);
        // The advanced flag makes onFinish and onProgress apply the view-to-URL check.
        HttpOperation.setAdvancedOperation(true);
        HttpOperation.setIsReturnBigImage(isReturnBigImage);
        HttpOperation.setRoomId(roomId);
        runningTaskMap.put(url, HttpOperation);
        queue.addOperation(HttpOperation);
        return HttpOperation;
    }

    private void bindViewWithUrl(View view, final String url) {
        if (view != null) {
            view.setTag(R.id.downloader_view_bind_key, url == null ? UUID.randomUUID().toString() : url);
        }
    }

    /**
     * Returns null for a null url, for a url that never failed and for one that has since
     * succeeded.
     */
    String getFailureMessage(String url) {
        if (url == null) {
            return null;
        } else {
            return failureTaskMap.get(url);
        }
    }

    /**
     * Unlike advancedDownload, this never starts a download. It attaches the view to an operation
     * that is already running and returns it, or returns null when none is running. Null inputs
     * are reported through the callback in the same way as advancedDownload.
     */
    HttpOperation observeDownloadTask(final String url, View view, Object strongParam, int tag) {
        unbindViewWithUrl(view);
        bindViewWithUrl(view, url);
        stopObserve(view);

        if (url == null || url.length() == 0) {
            if (callback != null) {
                callback.onFinish(url, false, view, strongParam, tag, null, null, null, new Exception("Url is NULL"), false);
            }

            return null;
        }

        if (view == null) {
            if (callback != null) {
                callback.onFinish(url, false, null, strongParam, tag, null, null, null, new Exception("view is null"), false);
            }

            return null;
        }

        HttpOperation HttpOperation = runningTaskMap.get(url);

        if (HttpOperation != null) {
            startObserve(view, strongParam, tag, HttpOperation, true);
            return HttpOperation;
        } else {
            return null;
        }
    }

    /**
     * A weak reference to the operation is stored on the view so that stopObserve can later find
     * it and detach the view.
     */
    private void startObserve(View view, Object strongParam, int tag, HttpOperation HttpOperation, boolean isReturnBigImage) {
        if (HttpOperation != null && view != null) {
            HttpOperation.addObserver(this, view, strongParam, tag, isReturnBigImage);
            view.setTag(R.id.downloader_view_observer_key, new WeakReference<>(HttpOperation));
        }
    }

    /**
     * The observer is removed and the tag cleared only when AvqUtils.Weak.isValidWeak accepts the
     * stored reference. A view with no such tag is left as it is.
     */
    void stopObserve(View view) {
        if (view != null) {
            WeakReference<HttpOperation> weak = (WeakReference<HttpOperation>) view.getTag(R.id.downloader_view_observer_key);

            if (AvqUtils.Weak.isValidWeak(weak)) {
                weak.get().removeObserver(view);
                view.setTag(R.id.downloader_view_observer_key, null);
            }
        }
    }

    void unbindViewWithUrl(View view) {
        if (view != null) {
            view.setTag(R.id.downloader_view_bind_key, null);
        }
    }

    /**
     * weakParam is the bound View for advanced downloads and the caller's own object for plain
     * ones.
     */
    public interface HttpDownloaderCallback {
        public void onFinish(final String url, boolean isSuccess, Object weakParam, Object strongParam, int tag, String imgPath, byte[] data, Object ret, Exception error, boolean isPermanentCache);

        public Object postExecute(final String url, boolean isLocalCache, String imgLocalPath, int tag, byte[] originalData, Object weakParam);

        public void onProgress(final String url, Object weakParam, Object strongParam, int tag, long current, long total);
    }
}
