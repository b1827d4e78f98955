/*
 * Downloads an update package from the URL in the start intent on a worker thread, shows progress
 * in a notification and in local broadcasts, and then opens the package installer. onStartCommand
 * stores the URL and version, and downloadApk starts a thread running mdownApkRunnable. That
 * runnable either installs a file that is already complete, resumes from a saved byte offset with
 * a Range request, or downloads from scratch. The offset, total length and version are kept in
 * UserDefaultUtils under the START, COMPLETE_SIZE and VERSIONCODE keys so a later start can
 * resume. Worker threads report only by posting message codes to mHandler, which sets the shared
 * downloading flag, builds notifications, polls for connectivity after a drop, and installs.
 */
package com.ralnebex.lovestar.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.setting.myself.aboutme.DownloadType;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.StaticUtils;
import com.ralnebex.lovestar.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：下载服务
 */

public class DownloadService extends Service {

    public static final String TAG = "download";
    /** 下载服务 */
    private static final int DOWN_UPDATE = 1;
    /** 下载结束 */
    private static final int DOWN_OVER = 2;
    /** 断开连接 */
    private static final int DIS_CONNECTED = 3;
    /** 连上连接 */
    private static final int CONNECTED = 4;
    /** 任务错误 */
    private static final int TASK_WRONG = 5;
    /** 自动安装 */
    private static final int INSTALL = 6;
    /** URL连接error */
    private static final int URL_ERROR = 7;
    /**
     * Posted once the server gives a usable length, so the handler builds the progress
     * notification whose views notifyNotification later updates.
     */
    private static final int LINK_CONNECT = 8;
    /**
     * Preference key holding the version name of the file on disk; mdownApkRunnable compares it
     * with the incoming version name to decide whether saved progress belongs to the same package.
     */
    public static final String versionCode = "VERSIONCODE"; //版本号

    //保存断点的key
    private static final String start = "START";
    /**
     * Preference key for the full content length from the last whole-file request, stored as a
     * decimal string; breakpointDownload reads its total from here because a ranged response only
     * covers the remainder.
     */
    private static final String completeSize = "COMPLETE_SIZE";
    /**
     * Stored under START to mean there is no offset to resume from.
     */
    private static final String noDataCode = "-1";
    /**
     * Milliseconds to wait before the install messages are handled.
     */
    private static final int DELAY_INSTALL_TIME = 1000;
    /**
     * Byte offset for the ranged request; set from the saved START value before
     * breakpointDownload, and reset to 0 when the server ignores the Range header.
     */
    private static int startPos = 0;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: clients cannot bind to it.
        return null;
    }

    private RemoteViews contentView;
    private NotificationManager notificationManager;
    private Notification notification;

    private String apkUrl;
    private String saveFileName;
    private String versionName;

    private Timer timer;
    private Thread timeThread;
    private Thread downLoadThread;
    /**
     * Checked after each write to stop the copy loop early; every loop exit sets it back to false.
     */
    private boolean interceptFlag = false;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        // A system restart of the service can deliver a null intent, and then no download starts.
        if (intent != null) {
            apkUrl = intent.getStringExtra("DOWNLOAD_URL");
            // A missing URL only shows an error toast and clears the downloading flag.
            if (apkUrl == null || TextUtils.isEmpty(apkUrl)) {
                mHandler.sendEmptyMessage(URL_ERROR);
            } else {
                versionName = intent.getStringExtra("VERSION_NAME");
                // Every later file operation uses this path; downloadApk does nothing while it is
                // empty.
                saveFileName = CommonFunc.getUpdateSavePath(this);
                downloadApk();
            }
        }
        return super.onStartCommand(intent, flags, startId);

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    StaticUtils.isDownloading.set(true);
                    break;
                case DOWN_OVER:
                    notifySuccessNotification(100, 100);
                    installApk();
                    ToastUtil.show(DownloadService.this, R.string.update_download_complete);
                    StaticUtils.isDownloading.set(false);
                    break;
                case DIS_CONNECTED:
                    // After losing the network, a thread starts a timer that polls connectivity;
                    // the flag is cleared until a retry begins.
                    timeThread = new Thread(timerRunnable);
                    timeThread.start();
                    StaticUtils.isDownloading.set(false);
                    break;
                case CONNECTED:
                    // The polling timer is cancelled before restarting, and downloadApk rereads
                    // the saved offset, so the retry resumes instead of starting over.
                    timer.cancel();
                    downloadApk();
                    break;
                case TASK_WRONG:
                    ToastUtil.show(DownloadService.this, getString(R.string.get_update_connection_error));
                    StaticUtils.isDownloading.set(false);
                    break;
                case INSTALL:
                    installApk();
                    StaticUtils.isDownloading.set(false);
                    break;
                case URL_ERROR:
                    ToastUtil.show(DownloadService.this, getString(R.string.download_url_error));
                    StaticUtils.isDownloading.set(false);
                    break;
                case LINK_CONNECT:
                    createNotification();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Polls every 2000 ms, first run at once. Download type 2 accepts any connection; type 1 and
     * every other value wait for Wi-Fi. Each positive check posts CONNECTED.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //判断用户设置的下载类型。
                    switch (UserDefaultUtils.getDownloadType()) {
                        case 1:
                            if (AvqUtils.context.isWifi(DownloadService.this)) {
                                mHandler.sendEmptyMessage(CONNECTED);
                            }
                            break;
                        case 2:
                            if (AvqUtils.context.isConnected(DownloadService.this)) {
                                mHandler.sendEmptyMessage(CONNECTED);
                            }
                            break;
                        default:
                            if (AvqUtils.context.isWifi(DownloadService.this)) {
                                mHandler.sendEmptyMessage(CONNECTED);
                            }
                            break;
                    }
                }
            }, 0, 2000);
        }
    };

    /**
     * Fetches the whole file from byte 0, overwriting saveFile. It saves the total length and the
     * version before writing any data. Progress goes to the notification and a broadcast at most
     * once per second.
     */
    private void normalDownload() {
        URL url;
        HttpURLConnection con = null;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            File saveFile = getApkFile();
            url = new URL(apkUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(3000);
            con.setRequestMethod("GET");
            con.connect();
            int length = con.getContentLength();
            // An unknown length (-1, as with chunked responses) is treated as an error, because
            // the completeness check and the resume path both need the total.
            if (length > 0) {
                mHandler.sendEmptyMessage(LINK_CONNECT);
                UserDefaultUtils.saveString(completeSize, "" + length);
                is = con.getInputStream();
            } else {
                mHandler.sendEmptyMessage(TASK_WRONG);
                con.disconnect();
                return;
            }
            fos = new FileOutputStream(saveFile);
            // The version is stored before the bytes so that, if this run stops partway, the next
            // start sees a matching version and resumes the partial file.
            UserDefaultUtils.saveString(versionCode, versionName);
            int count = 0;
            int len;
            byte[] buffer = new byte[1024];
            long time = System.currentTimeMillis();
            while (true) {
                len = is.read(buffer);
                count += len;
                long time2 = System.currentTimeMillis();

                // Throttle: reads within 1000 ms of the last update send nothing; the first read
                // after, say, 1001 ms updates the notification and the broadcast and resets the
                // clock.
                if (time2 - time > 1000) {
                    time = System.currentTimeMillis();
                    notifyNotification(count, length);
                    sendUpdateBroadcast(count, length);
                }
                mHandler.sendEmptyMessage(DOWN_UPDATE);
                // read returns -1 at the end of the stream; completion is then handled after
                // DELAY_INSTALL_TIME.
                if (len <= 0) {
                    mHandler.sendEmptyMessageDelayed(DOWN_OVER, DELAY_INSTALL_TIME);
                    interceptFlag = false;
                    break;
                }
                fos.write(buffer, 0, len);
                if (interceptFlag) {
                    interceptFlag = false;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error toast only appears while the network is up; an offline failure is handled
            // in finally by scheduling a retry.
            if (CommonFunc.isNetWorkAvailable()) {
                mHandler.sendEmptyMessage(TASK_WRONG);
            }
        } finally {
            File ins = getApkFile();
            if (!CommonFunc.isNetWorkAvailable()) {
                //添加下次继续下载的任务
                mHandler.sendEmptyMessage(DIS_CONNECTED);
            }
            // The current file length is recorded as the resume offset on success, failure or stop
            // alike; for example, 40960 bytes on disk saves START as "40960".
            UserDefaultUtils.saveString(start, "" + ins.length());
            try {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
                if (con != null)
                    con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resumes from startPos with a "bytes=startPos-" Range header. The file is opened in "rwd"
     * mode, so each write reaches storage synchronously before the next read. Writing starts at
     * startPos.
     */
    private void breakpointDownload() {
        URL url;
        HttpURLConnection con = null;
        RandomAccessFile fos = null;
        InputStream is = null;
        try {
            url = new URL(apkUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestProperty("Range", "bytes=" + startPos + "-");
            con.setConnectTimeout(3000);
            con.setRequestMethod("GET");
            con.connect();
            // Any reply other than 206 carries the whole body, so writing restarts at offset 0 and
            // overwrites the file from the beginning.
            if (con.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                startPos = 0;
            }
            fos = new RandomAccessFile(saveFileName, "rwd");
            // The total comes from the stored whole-file length. A missing value makes parseInt
            // throw, which the catch turns into the error path.
            int length = Integer.parseInt(UserDefaultUtils.loadString(completeSize));
            if (length <= 0) {
                mHandler.sendEmptyMessage(TASK_WRONG);
                con.disconnect();
                return;
            } else {
                mHandler.sendEmptyMessage(LINK_CONNECT);
            }
            fos.seek(startPos);
            is = con.getInputStream();
            // Counting starts at the offset so the percentage covers the whole file; resuming at
            // 500000 of 1000000 bytes shows 50% or more at the first update.
            long count = startPos;
            int len;
            byte[] buffer = new byte[1024];
            long time = System.currentTimeMillis();
            while (true) {
                len = is.read(buffer, 0, 1024);
                count += len;
                long time2 = System.currentTimeMillis();
                if (time2 - time > 1000) {
                    time = System.currentTimeMillis();
                    notifyNotification(count, length);
                    sendUpdateBroadcast(count, length);
                }
                mHandler.sendEmptyMessage(DOWN_UPDATE);
                if (len <= 0) {
                    mHandler.sendEmptyMessageDelayed(DOWN_OVER, DELAY_INSTALL_TIME);
                    interceptFlag = false;
                    break;
                }
                fos.write(buffer, 0, len);
                if (interceptFlag) {
                    interceptFlag = false;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (CommonFunc.isNetWorkAvailable()) {
                mHandler.sendEmptyMessage(TASK_WRONG);
            }
        } finally {
            File ins = getApkFile();
            if (!CommonFunc.isNetWorkAvailable()) {
                //添加下次继续下载的任务
                mHandler.sendEmptyMessage(DIS_CONNECTED);
            }
            // As in normalDownload, the on-disk length becomes the next resume offset.
            UserDefaultUtils.saveString(start, "" + ins.length());
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
                if (con != null)
                    con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    private File getApkFile() {
        File updateDir = new File(CacheManager.get().getUpdateFloderPath());
        if (!updateDir.exists()) {
            updateDir.mkdir();
        }
        return new File(saveFileName);
    }

    /**
     * Chooses between installing, resuming and a fresh download. Example: START "40960", a
     * matching VERSIONCODE and a 40960-byte file set startPos to 40960 and call
     * breakpointDownload.
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            File saveFile = getApkFile();
            String userStartString = UserDefaultUtils.loadString(start);
            String versionCodeStr = UserDefaultUtils.loadString(versionCode);
            String completeSizeStr = UserDefaultUtils.loadString(completeSize);
            //如果下载的文件已经存在且完整，则直接开启安装程序。
            if (saveFile.exists() && completeSizeStr != null && saveFile.length() == Integer.parseInt(completeSizeStr) && versionName.equals(versionCodeStr)) {
                mHandler.sendEmptyMessageDelayed(INSTALL, DELAY_INSTALL_TIME);
                return;
            }
            /** 如果版本号发生变化，需要重新下载 */
            if (versionCodeStr == null || !versionName.equals(versionCodeStr)) {
                UserDefaultUtils.saveString(start, noDataCode);
                userStartString = UserDefaultUtils.loadString(start);
            }
            /** 如果存在缓存，并且文件存在，则断点下载 */
            if (userStartString != null && !noDataCode.equals(userStartString) && saveFile.exists() && saveFile.length() == Long.parseLong(userStartString)) {
                startPos = Integer.parseInt(userStartString);
                breakpointDownload();
            } else {
                normalDownload();
            }
        }
    };

    /**
     * Each call starts a new worker thread.
     */
    private void downloadApk() {
        if ("".equals(saveFileName)) {
            return;
        }
        downLoadThread = new Thread(mdownApkRunnable, "downloadApkThread");
        downLoadThread.start();

    }

    /**
     * Builds an ongoing notification from a custom layout at 0%, plus auto-cancel. The layout
     * resource id is also the notification id, so each later notify call replaces this same
     * notification.
     */
    public void createNotification() {
        notification = new Notification(R.drawable.ic_launcher, getString(R.string.update_progress_zhengzaixiazai), System.currentTimeMillis());
        //初始化提示信息
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        contentView = new RemoteViews(this.getPackageName(), R.layout.notification_item);
        contentView.setProgressBar(R.id.progress, 100, 0, false);
        contentView.setTextViewText(R.id.tv_progress, "0%");
        notification.contentView = contentView;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(R.layout.notification_item, notification);
        VdsAgent.onNotify(notificationManager, R.layout.notification_item, notification);
    }

    private void notifyNotification(long hasdone, long maxSize) {
        // Integer percentage: 250000 of 1000000 bytes gives 250000*100/1000000 = 25%. The progress
        // bar takes both values cast to int.
        contentView.setTextViewText(R.id.tv_progress, (hasdone * 100 / maxSize) + "%");
        contentView.setProgressBar(R.id.progress, (int) maxSize, (int) hasdone, false);
        notification.contentView = contentView;
        notificationManager.notify(R.layout.notification_item, notification);
        VdsAgent.onNotify(notificationManager, R.layout.notification_item, notification);
    }

    /** 成功下载完成，显示结果 */
    private void notifySuccessNotification(long hasdone, long maxSize) {
        contentView.setTextViewText(R.id.tv_progress, "");
        contentView.setProgressBar(R.id.progress, (int) maxSize, (int) hasdone, false);
        contentView.setTextViewText(R.id.tv_result, getString(R.string.click_install));
        File apkFile = new File(saveFileName);
        if (apkFile.exists()) {
            Uri uri;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //版本在7.0以上是不能直接通过uri访问的
                uri = FileProvider.getUriForFile(ContextUtils.getSharedContext(), "com.ralnebex.lovestar.provider", new File(saveFileName));
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.parse("file://" + apkFile.toString());
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            VdsAgent.onPendingIntentGetActivityShortBefore(DownloadService.this, 100, intent, 0);
            // Request code 100; FLAG_IMMUTABLE keeps the installer intent from being changed by
            // the receiver.
            PendingIntent contentIntent = PendingIntent.getActivity(DownloadService.this, 100, intent, PendingIntent.FLAG_IMMUTABLE);
            VdsAgent.onPendingIntentGetActivityShortAfter(DownloadService.this, 100, intent, 0, contentIntent);
            notification.contentIntent = contentIntent;
        } else {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        notification.contentView = contentView;
        notificationManager.notify(R.layout.notification_item, notification);
        VdsAgent.onNotify(notificationManager, R.layout.notification_item, notification);
    }

    /**
     * Local broadcast of the byte count and total as longs; receivers match on the action string.
     */
    private void sendUpdateBroadcast(long hasdone, long maxSize) {
        Intent intent = new Intent();
        intent.putExtra("DOWNLOAD_COUNT", hasdone);
        intent.putExtra("COMPLETE_LENGTH", maxSize);
        intent.putExtra("DOWNLOAD_TYPE", DownloadType.DOWNLOADING);
        intent.setAction("com.ralnebex.lovestarbankservice.DownloadService");
        LiaoBroadcastManager.getInstance().sendBroadcast(intent);
    }

    private void sendCompleteBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("DOWNLOAD_TYPE", DownloadType.COMPLETE);
        intent.setAction("com.ralnebex.lovestarbankservice.DownloadService");
        LiaoBroadcastManager.getInstance().sendBroadcast(intent);
    }

    /**
     * Broadcasts completion first, even when the file is missing. It then saves the version and
     * clears START so the next start does not resume, opens the installer, and stops the service.
     */
    public void installApk() {
        sendCompleteBroadcast();
        File apkFile = new File(saveFileName);
        if (!apkFile.exists()) {
            return;
        }
        /** 更新版本号 */
        UserDefaultUtils.saveString(versionCode, versionName);
        /** 更新完成后，将保存的断点信息清除 */
        UserDefaultUtils.saveString(start, noDataCode);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //版本在7.0以上是不能直接通过uri访问的
            uri = FileProvider.getUriForFile(ContextUtils.getSharedContext(), "com.ralnebex.lovestar.provider", new File(saveFileName));
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.parse("file://" + apkFile.toString());
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
        //释放下载服务
        stopSelf();
        // The process kill goes through UiHandlers instead of running inline, so startActivity and
        // stopSelf return before the process ends.
        UiHandlers.post(new Runnable() {
            @Override
            public void run() {
                //结束本进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }
}
