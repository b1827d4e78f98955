/*
 * Service that downloads an update APK from the URL in its start intent and then opens the system
 * installer on it. If a file for the URL already exists, it installs right away; otherwise
 * DownloadManager starts an HttpDownloader that calls back into this service with TAG as the tag.
 * Progress callbacks update an ongoing notification and broadcast progress at most about once a
 * second. On success the notification becomes tap-to-install, the installer opens and COMPLETE is
 * broadcast; on failure the notification is cancelled and DEFAULT is broadcast. A shared
 * downloading flag is set during progress and cleared on finish.
 */
package com.ralnebex.lovestar.modules.usercenter.version;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.common.utils.ToolsKt;
import com.ralnebex.lovestar.utils.AndroidKeyValueCache;
import com.ralnebex.lovestar.utils.DefineUtilKt;

import java.io.File;

public class DownloadApkService extends Service implements HttpDownloader.HttpDownloaderCallback {

    /**
     * Passed as the download tag; every callback compares its tag with this value and ignores
     * other downloads.
     */
    public static final String TAG = "downloadApk";
    /**
     * FileProvider authority used to build content URIs on API 24 and above; it has to match a
     * provider declared for the app.
     */
    public static final String AUTHORITY = "com.ralnebex.lovestar.provider";

    /**
     * Time in ms of the last progress update, used to throttle notifications and broadcasts.
     */
    private long time;
    private NotificationManager notificationManager;
    private String apkUrl;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        // A null intent or a missing or empty URL starts nothing.
        if (intent != null) {
            apkUrl = intent.getStringExtra("DOWNLOAD_APK_URL");
            if (apkUrl != null && !TextUtils.isEmpty(apkUrl)) {
                downloadApk();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadApk() {
        // An already downloaded file for this URL skips the network and goes straight to install.
        File file = DownloadUtilsKt.getFile(apkUrl);
        if (file != null && file.exists()) {
            installApk(file.getPath());
        } else {
            // Resetting time makes the first progress update wait a full second.
            time = System.currentTimeMillis();
            DownloadManager.get().load(apkUrl, TAG, null,
                    1107, this, true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public Object postExecute(String s, boolean b1, String s1, int i, byte[] bytes, Object tag) {
        return null;
    }

    @Override
    public void onFinish(String s, boolean success, Object tag, Object o2, int i, String filePath, byte[] bytes, Object o3, Exception e, boolean b) {
        // Callbacks for any other tag are ignored entirely, including the flag reset.
        if (TAG.equals(tag)) {
            if (success) {
                // The success notification uses the same id as the progress one, so it replaces it
                // with a tap-to-install entry.
                notifySuccessNotification(filePath);
                installApk(filePath);
                // The finished URL is stored under DOWNLOAD_APK_URL in the key-value cache.
                AndroidKeyValueCache.Companion.get().putString("DOWNLOAD_APK_URL", s);
                ToolsKt.shortToast("下载完成");
            } else {
                if (notificationManager != null) {
                    // This id is shared with the progress notification, so cancelling it clears
                    // the progress bar.
                    notificationManager.cancel(R.layout.notification_item);
                }
                ToolsKt.shortToast("下载失败");
                sendFailedBroadcast();
            }
            // Cleared on both success and failure.
            DefineUtilKt.isDownloadingOfApk().set(false);
        }
    }

    @Override
    public void onProgress(String s, Object tag, Object o1, int i, long current, long total) {
        if (TAG.equals(tag)) {
            // Throttle example: callbacks 0.4 s and 0.9 s after the last update are skipped, and
            // one at 1.2 s updates and resets time. The downloading flag is set on every tagged
            // callback regardless.
            if (System.currentTimeMillis() - time > 1000) {
                time = System.currentTimeMillis();
                notifyNotification(current, total);
                sendUpdateBroadcast(current, total);
            }
            DefineUtilKt.isDownloadingOfApk().set(true);
        }
    }

    /**
     * downloaded and progress carry current and total bytes. The title percent is
     * 100*downloaded/progress in integer math, so 512 of 2048 shows 25%.
     */
    private void notifyNotification(long downloaded, long progress) {
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        Notification notification;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {         //API 26 及以上才能创建渠道
            Notification.Builder builder = new Notification.Builder(ContextUtils.getSharedContext(), ContextUtils.getSharedContext().getPackageName())
                    .setContentTitle("正在下载安装包(" + 100 * downloaded / progress + "%)")
                    .setProgress((int) progress, (int) downloaded, false)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis());
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel id is the package name, matching the builder's channel, and recreating a
            // channel with an existing id updates it rather than adding another.
            NotificationChannel notificationChannel = new NotificationChannel(ContextUtils.getSharedContext().getPackageName(), "LoveStar更新", importance);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = builder.build();
            // FLAG_NO_CLEAR stops the user from swiping the progress notification away.
            notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
            // Both notification kinds use R.layout.notification_item as their id, so each post
            // replaces the previous one.
            notificationManager.notify(R.layout.notification_item, notification);
            // Each notify call here is also reported to VdsAgent.
            VdsAgent.onNotify(notificationManager, R.layout.notification_item, notification);
        } else {
            notification = new Notification.Builder(ContextUtils.getSharedContext())
                    .setContentTitle("正在下载安装包(" + 100 * downloaded / progress + "%)")
                    .setProgress((int) progress, (int) downloaded, false)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .build();
            notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
            notificationManager.notify(R.layout.notification_item, notification);
            VdsAgent.onNotify(notificationManager, R.layout.notification_item, notification);
        }
    }

    private void notifySuccessNotification(String filePath) {
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(ContextUtils.getSharedContext(), ContextUtils.getSharedContext().getPackageName())
                    .setContentTitle("点击安装")
                    .setProgress(100, 100, false)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(getInstallPendingIntent(filePath))
                    .setWhen(System.currentTimeMillis());
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(ContextUtils.getSharedContext().getPackageName(), "LoveStar更新", importance);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = builder.build();
            // FLAG_AUTO_CANCEL removes the install notification once it is tapped.
            notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(R.layout.notification_item, notification);
            VdsAgent.onNotify(notificationManager, R.layout.notification_item, notification);
        } else {
            notification = new Notification.Builder(ContextUtils.getSharedContext())
                    .setContentTitle("点击安装")
                    .setSubText("")
                    .setProgress(100, 100, false)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(getInstallPendingIntent(filePath))
                    .setWhen(System.currentTimeMillis())
                    .build();
            notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(R.layout.notification_item, notification);
            VdsAgent.onNotify(notificationManager, R.layout.notification_item, notification);
        }
    }

    public void installApk(String filePath) {
        // COMPLETE is broadcast before the file check, so listeners receive it even when no
        // installer intent can be built.
        sendCompleteBroadcast();
        Intent intent = getInstallIntent(filePath);
        if (intent != null) {
            startActivity(intent);
        }
    }

    private PendingIntent getInstallPendingIntent(String filePath) {
        Intent intent = getInstallIntent(filePath);
        if (intent == null) {
            return null;
        }
        VdsAgent.onPendingIntentGetActivityShortBefore(this, 100, intent, 0);
        // Request code 100 with flags 0 means a later call with an equal intent gets the existing
        // PendingIntent back.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 100, intent, 0);
        VdsAgent.onPendingIntentGetActivityShortAfter(this, 100, intent, 0, pendingIntent);
        return pendingIntent;
    }

    @Nullable
    private Intent getInstallIntent(String filePath) {
        File filePathFile = new File(filePath);
        if (filePathFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(ContextUtils.getSharedContext(), AUTHORITY, new File(filePath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.parse("file://" + filePathFile.toString());
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            return intent;
        }
        return null;
    }

    /**
     * All three broadcasts share one action through LiaoBroadcastManager, and receivers tell them
     * apart by VALUE_DOWNLOAD_TYPE. Only the progress broadcast carries current and total bytes.
     */
    private void sendUpdateBroadcast(long current, long total) {
        Intent updateProgress = new Intent();
        updateProgress.putExtra("VALUE_CURRENT_DOWNLOAD_PROGRESS_OF_TOPPING", current);
        updateProgress.putExtra("VALUE_TOTAL_DOWNLOAD_PROGRESS_OF_TOPPING", total);
        updateProgress.putExtra("VALUE_DOWNLOAD_TYPE", DownloadType.DOWNLOADING);
        updateProgress.setAction("ACTION_DOWNLOAD_TOPPING_APK_PROGRESS");
        LiaoBroadcastManager.getInstance().sendBroadcast(updateProgress);
    }

    private void sendCompleteBroadcast() {
        Intent downloadComplete = new Intent();
        downloadComplete.putExtra("VALUE_DOWNLOAD_TYPE", DownloadType.COMPLETE);
        downloadComplete.setAction("ACTION_DOWNLOAD_TOPPING_APK_PROGRESS");
        LiaoBroadcastManager.getInstance().sendBroadcast(downloadComplete);
    }

    /**
     * A failure is reported as DEFAULT with no byte counts.
     */
    private void sendFailedBroadcast() {
        Intent downloadComplete = new Intent();
        downloadComplete.putExtra("VALUE_DOWNLOAD_TYPE", DownloadType.DEFAULT);
        downloadComplete.setAction("ACTION_DOWNLOAD_TOPPING_APK_PROGRESS");
        LiaoBroadcastManager.getInstance().sendBroadcast(downloadComplete);
    }
}
