/*
 * Starts background downloads so media is already fetched when it is needed. Typed downloads go
 * through one dispatch queue to DownloadManager with a callback that drops every result. Images
 * are fetched by Glide as files only, and only when the device is on Wi-Fi. A single shared
 * instance is reached through get().
 */
package com.ralnebex.lovestar.service;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.messenger.DispatchQueue;
import com.lanvevo.android.utils.NetworkChecker;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;

import java.io.File;

public class MediaPreloadManager {
    /**
     * Every load() call posts here, so the DownloadManager call runs on this queue's thread
     * instead of the caller's.
     */
    private DispatchQueue preloadQueue = new DispatchQueue("preloadQueue");

    /**
     * Holder idiom: the instance is built the first time get() touches this class, and JVM class
     * initialisation makes that happen once even when several threads call get().
     */
    private static class MediaPreloadManagerHolder {
        public static MediaPreloadManager instance = new MediaPreloadManager();
    }

    public static MediaPreloadManager get() {
        return MediaPreloadManagerHolder.instance;
    }

    /**
     * A null or empty url is ignored. The callback methods are empty, so progress, failures and
     * the downloaded path are all discarded. The true flag and messageId are passed to
     * DownloadManager unchanged.
     */
    public void load(String url, int type, long messageId) {
        if (!Strings.isNullOrEmpty(url)) {
            preloadQueue.postRunnable(() -> DownloadManager.get().load(url, null, null, type, new HttpDownloader.HttpDownloaderCallback() {
                @Override
                public void onFinish(String url, boolean bContinue, Object param, Object filter, int code, String filePath, byte[] response, Object asynTask, Exception exception, boolean onlyMarkAsFailed) {

                }

                @Override
                public void onProgress(String url, Object param, Object filter, int cur, long total, long downloadingTime) {
                }

                @Override
                public Object postExecute(String url, boolean bContinue, String filePath, int code, byte[] response, Object filter) {
                    return null;
                }
            }, true, messageId));
        }
    }

    public void audioLoad(String url, long messageId) {
        // 592: download type of message audio
        load(url, 592, messageId);
    }

    /**
     * Switches to the UI thread and checks for Wi-Fi there, when the task runs rather than when
     * the call is made. The url is not checked for null or empty here.
     */
    public void imageLoad(String url) {
        UIThread.run(() -> {
            if (NetworkChecker.isWifi()) {
                Glide.with(ContextUtils.getSharedContext())
                        .load(url)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File arg0, GlideAnimation<? super File> arg1) {
                            }
                        });
            }
        });
    }
}
