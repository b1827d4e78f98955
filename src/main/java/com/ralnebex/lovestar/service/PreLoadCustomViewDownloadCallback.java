/*
 * Download callback that acts on nothing but the finish event; progress is ignored and postExecute
 * returns null.
 */
package com.ralnebex.lovestar.service;

import com.ralnebex.lovestar.http.HttpDownloader;

import java.io.File;

public class PreLoadCustomViewDownloadCallback implements HttpDownloader.HttpDownloaderCallback {
    @Override
    public void onFinish(String url, boolean bContinue, Object param, Object filter, int code, String filePath, byte[] response, Object asynTask, Exception exception, boolean onlyMarkAsFailed) {
        // The File constructor throws NullPointerException when filePath is null, for example if a
        // download finished without a path.
        final File file = new File(filePath);
        if (file.exists()) {
            file.length();
        }
    }

    @Override
    public void onProgress(String url, Object param, Object filter, int cur, long total, long downloadingTime) {
    }

    @Override
    public Object postExecute(String url, boolean bContinue, String filePath, int code, byte[] response, Object filter) {
        return null;
    }
}
