/*
 * Downloads an APK from the URL in the start intent, shows its progress in a custom notification,
 * reports the state through LiaoBroadcastManager, and opens the package installer. onStartCommand
 * reads the extras and calls downloadApk. downloadApk either installs a cached non-empty file or
 * starts a DownloadManager load with this service as the callback. onProgress limits notification
 * and broadcast updates to about once a second using the shared time field. onFinish installs or
 * reports failure, and onProgress and onFinish set and clear the shared StaticUtils.isDownloading
 * flag.
 */
package com.ralnebex.lovestar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.setting.myself.aboutme.DownloadType;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.StaticUtils;
import com.ralnebex.lovestar.utils.ToastUtil;

import java.io.File;

public class DownloadApkService extends Service implements HttpDownloader.HttpDownloaderCallback {

    /**
     * Passed as the download tag, so both callbacks can ignore results that belong to other
     * downloads.
     */
    public static final String TAG = "downloadApk";
    /**
     * Created lazily by createNotification; a null contentView means no notification has been
     * posted yet.
     */
    private Notification notification;
    private NotificationManager notificationManager;
    private RemoteViews contentView;
    private String apkUrl;
    /**
     * Time of the last progress update, reset when a download starts.
     */
    private long time;
    private String versionName;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        // The intent can be null when the system restarts the service, so nothing is read in that
        // case.
        if (intent != null) {
            apkUrl = intent.getStringExtra("DOWNLOAD_URL");
            // Only a non-empty URL starts work; otherwise the service returns the default result
            // without downloading.
            if (apkUrl != null && !TextUtils.isEmpty(apkUrl)) {
                versionName = intent.getStringExtra("VERSION_NAME");
                downloadApk();
            }
        }
        // The default result asks the system to recreate a killed service without redelivering the
        // intent, which is why the null check above is needed.
        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadApk() {
        // A cached non-empty file is installed without downloading again, while a zero-length one
        // is deleted so the download starts fresh.
        File file = FileUtil.getFile(apkUrl);
        if (file != null && file.exists()) {
            if (file.length() > 0) {
                installApk(file.getPath());
                return;
            } else {
                file.delete();
            }
        }
        // The first progress update therefore appears only after more than one second of
        // downloading.
        time = System.currentTimeMillis();
        DownloadManager.get().load(apkUrl, TAG, null, 1107, this, true);
    }

    @Override
    public void onFinish(String url, boolean fromLocal, Object tag, Object header, int responseCode,
                         String path, byte[] data, Object extra, Exception httpException, boolean isFirstTimeLoading) {
        // The branch taken when fromLocal is true counts as success; any other outcome shows an
        // error and broadcasts failure.
        if (TAG.equals(tag)) {
            if (fromLocal) {
                // 100 of 100 fills the progress bar completely.
                notifySuccessNotification(path, 100, 100);
                installApk(path);
                UserDefaultUtils.saveString("DOWNLOAD_APK_URL", url);
                ToastUtil.show(this, R.string.update_download_complete);
            } else {
                ToastUtil.show(this, R.string.download_error);
                sendFailedBroadcast();
            }
            // The flag is cleared on both success and failure.
            StaticUtils.isDownloading.set(false);
        }
    }

    @Override
    public void onProgress(String url, Object tag, Object header, int responseCode, long completeLength, long contentLength) {
        if (TAG.equals(tag)) {
            // Example: callbacks 0.5 s after the start are skipped, and one at 1.2 s posts and
            // resets time. isDownloading is still set on every callback.
            if (System.currentTimeMillis() - time > 1000) {
                time = System.currentTimeMillis();
                notifyNotification(completeLength, contentLength);
                sendUpdateBroadcast(completeLength, contentLength);
            }
            StaticUtils.isDownloading.set(true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public Object postExecute(String s, boolean b, String s1, int i, byte[] bytes, Object o) {
        return null;
    }

    /**
     * Every notify call uses the layout resource id as the notification id, so each update
     * replaces the same entry.
     */
    public void createNotification() {
        notification = new Notification(R.drawable.ic_launcher, getString(R.string.update_progress_zhengzaixiazai), System.currentTimeMillis());
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
        contentView.setProgressBar(R.id.progress, 100, 0, false);
        contentView.setTextViewText(R.id.tv_progress, "0%");
        notification.contentView = contentView;
        // This overwrites the previous assignment, so the notification ends with FLAG_AUTO_CANCEL
        // alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(R.layout.notification_item, notification);
        VdsAgent.onNotify(notificationManager, R.layout.notification_item, notification);
    }

    private void notifyNotification(long completeLength, long contentLength) {
        if (contentView == null) {
            createNotification();
        }
        // Computed in long arithmetic, so contentLength must be non-zero. Example: 3,000,000 of
        // 12,000,000 bytes gives 25%.
        contentView.setTextViewText(R.id.tv_progress, (100 * completeLength / contentLength) + "%");
        contentView.setProgressBar(R.id.progress, (int) contentLength, (int) completeLength, false);
        notification.contentView = contentView;
        notificationManager.notify(R.layout.notification_item, notification);
        VdsAgent.onNotify(notificationManager, R.layout.notification_item, notification);
    }

    /**
     * percent holds the path of the downloaded file, not a percentage.
     */
    private void notifySuccessNotification(String percent, long completeLength, long contentLength) {
        if (contentView == null) {
            createNotification();
        }
        contentView.setTextViewText(R.id.tv_progress, "");
        contentView.setProgressBar(R.id.progress, (int) contentLength, (int) completeLength, false);
        contentView.setTextViewText(R.id.tv_name, getString(R.string.click_install));
        File file = new File(percent);
        // Tapping opens the installer only when the file exists and is non-empty; otherwise the
        // notification just auto-cancels.
        if (file.exists() && file.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri uri;
            // From Android N, file URIs cannot be passed to other apps, so a FileProvider content
            // URI is built and read and write permission is granted with it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(ContextUtils.getSharedContext(), "com.ralnebex.lovestar.provider", new File(percent));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.parse("file://" + file.toString());
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            VdsAgent.onPendingIntentGetActivityShortBefore(this, 100, intent, 0);
            // FLAG_IMMUTABLE keeps the receiving app from altering the wrapped intent.
            PendingIntent activity = PendingIntent.getActivity(this, 100, intent, PendingIntent.FLAG_IMMUTABLE);
            VdsAgent.onPendingIntentGetActivityShortAfter(this, 100, intent, 0, activity);
            notification.contentIntent = activity;
        } else {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        notification.contentView = contentView;
        notificationManager.notify(R.layout.notification_item, notification);
        VdsAgent.onNotify(notificationManager, R.layout.notification_item, notification);
    }

    public void installApk(String percent) {
        // The complete broadcast is sent before the file checks, so listeners hear it even when no
        // installer opens.
        sendCompleteBroadcast();
        File apkFile = new File(percent);
        if (!apkFile.exists()) {
            return;
        }
        if (apkFile.length() < 10) {
            apkFile.delete();//防止出现异常大小的apk文件 直接删掉
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a service context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ContextUtils.getSharedContext(), "com.ralnebex.lovestar.provider", new File(percent));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.parse("file://" + apkFile.toString());
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }


    private void sendUpdateBroadcast(long completeLength, long contentLength) {
        Intent completeIntent = new Intent();
        // DOWNLOAD_COUNT carries the bytes received and COMPLETE_LENGTH the total size, so
        // receivers must read them in that order.
        completeIntent.putExtra("DOWNLOAD_COUNT", completeLength);
        completeIntent.putExtra("COMPLETE_LENGTH", contentLength);
        completeIntent.putExtra("DOWNLOAD_TYPE", DownloadType.DOWNLOADING);
        completeIntent.setAction("com.ralnebex.lovestarbankservice.DownloadService");
        LiaoBroadcastManager.getInstance().sendBroadcast(completeIntent);
    }

    /**
     * Shares the action string with the other two broadcasts; only the DownloadType extra tells
     * receivers which state applies.
     */
    private void sendCompleteBroadcast() {
        Intent completeIntent = new Intent();
        completeIntent.putExtra("DOWNLOAD_TYPE", DownloadType.COMPLETE);
        completeIntent.setAction("com.ralnebex.lovestarbankservice.DownloadService");
        LiaoBroadcastManager.getInstance().sendBroadcast(completeIntent);
    }

    private void sendFailedBroadcast() {
        Intent completeIntent = new Intent();
        // Failure is reported as DownloadType.DEFAULT.
        completeIntent.putExtra("DOWNLOAD_TYPE", DownloadType.DEFAULT);
        completeIntent.setAction("com.ralnebex.lovestarbankservice.DownloadService");
        LiaoBroadcastManager.getInstance().sendBroadcast(completeIntent);
    }
}
