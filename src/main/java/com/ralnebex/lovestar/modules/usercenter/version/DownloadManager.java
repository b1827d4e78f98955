/*
 * Singleton that creates a new HttpDownloader for each load call, sets the callback, starts the
 * download and returns the downloader to the caller. The six-argument load passes
 * HttpOperation.INVALID_ROOM_ID as the group id.
 */
package com.ralnebex.lovestar.modules.usercenter.version;

import com.lanvevo.android.cache.HttpOperation;

public final class DownloadManager {

    private DownloadManager() {}

    public static DownloadManager get() {
        return Holder.INSTANCE;
    }

    public HttpDownloader load(final String url, Object downloadLogic, Object reserved,
                               final int flag, HttpDownloader.HttpDownloaderCallback callback, boolean getFileName, long groupId) {
        HttpDownloader downloader = new HttpDownloader();
        downloader.setCallback(callback);
        downloader.download(url, downloadLogic, reserved, flag, getFileName, groupId);
        return downloader;
    }

    public HttpDownloader load(final String url, Object downloadLogic, Object reserved,
                               final int flag, HttpDownloader.HttpDownloaderCallback callback, boolean getFileName) {
        return load(url, downloadLogic, reserved, flag, callback, getFileName, HttpOperation.INVALID_ROOM_ID);
    }

    private static class Holder {
        private static final DownloadManager INSTANCE = new DownloadManager();

    }
}
