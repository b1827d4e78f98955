/*
 * Downloads an APK named by the DOWNLOAD_URL extra and opens the system installer on it, showing
 * only toasts rather than a progress notification. onStartCommand reads the URL, and downloadApk
 * either reuses a file FileUtil.getFile already has for it or starts a DownloadManager load keyed
 * by TAG, with this service as the callback. onProgress shows a single downloading toast per load,
 * and onFinish hands the downloaded path to installApk.
 */
package com.ralnebex.lovestar.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ToastUtil;

import java.io.File;

/**
 * 下载apk service 没有进度提示
 */
public class DownloadApkNoNotifyService extends Service implements HttpDownloader.HttpDownloaderCallback {

    public static final String TAG = "downloadApkNoNotify";
    private String apkUrl;
    /**
     * Reset before each load and set by the first progress callback, so the downloading toast
     * appears once per download.
     */
    private boolean isAlreadyNotifyStart = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        // A null intent, or a missing or empty URL, starts nothing.
        if (intent != null) {
            apkUrl = intent.getStringExtra("DOWNLOAD_URL");
            if (apkUrl != null && !TextUtils.isEmpty(apkUrl)) {
                downloadApk();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadApk() {
        File apkFile = FileUtil.getFile(apkUrl);
        // A non-empty file already present for this URL is installed directly with no download; a
        // zero-length one is deleted and fetched again.
        if (apkFile != null && apkFile.exists()) {
            if (apkFile.length() > 0) {
                installApk(apkFile.getPath());
                return;
            }
            apkFile.delete();
        }
        isAlreadyNotifyStart = false;
        DownloadManager.get().load(apkUrl, TAG, null, 1107, this, true);
    }

    @Override
    public void onFinish(String uri, boolean succeeded, Object key, Object object, int responseCode, String filePath, byte[] errorBody, Object extra, Exception e, boolean isFirstLoaded) {
        // Callbacks whose key is not TAG are ignored, so only loads started with that key trigger
        // install or toasts.
        if (TAG.equals(key)) {
            if (succeeded) {
                installApk(filePath);
                ToastUtil.show(this, R.string.update_download_complete);
            }
            else {
                ToastUtil.show(this, R.string.download_error);
            }
        }
    }

    @Override
    public void onProgress(String uri, Object key, Object object, int progress, long size, long total) {
        if (TAG.equals(key) && !isAlreadyNotifyStart) {
            isAlreadyNotifyStart = true;
            ToastUtil.show(this, R.string.downloading);
        }
    }

    public void installApk(String filePath) {
        try {
            final File file = new File(filePath);
            if (!file.exists()) {
                return;
            }
            // Files shorter than 10 bytes are deleted instead of being opened.
            if (file.length() < 10) {
                file.delete();
                return;
            }
            String typePath = filePath.toLowerCase();
            // Only paths ending in .apk, compared case-insensitively, launch the installer; other
            // files are left untouched.
            if (typePath.endsWith(".apk")) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required because the activity is started from a Service context
                // rather than an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri dataUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dataUri = FileProvider.getUriForFile(ContextUtils.getSharedContext(), "com.ralnebex.lovestar.provider", new File(filePath));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                else {
                    dataUri = Uri.parse("file://" + file.toString());
                }
                intent.setDataAndType(dataUri, "application/vnd.android.package-archive");
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, such as FileProvider rejecting the path, is printed and the install is
            // skipped without notifying the user.
            e.printStackTrace();
        }
    }

    @Override
    public Object postExecute(String uri, boolean succeeded, String errorMessage, int responseCode, byte[] errorBody, Object extra) {
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
