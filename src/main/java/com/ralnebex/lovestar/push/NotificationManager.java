/*
 * Builds and posts the app's notifications and keeps the launcher badge count in step. build turns
 * a PushContentParamsAssembler's ticker into a Notification in the messages channel. Its icon,
 * light, sound and vibration come from the user's settings, and its content intent broadcasts to
 * NotificationClickReceiver. sendNotification then posts it, updates the badge and silently drops
 * any notification that arrives within 100 ms of the last one posted. The single instance from
 * get() shares the system manager, last-post time and request-code counter across calls, and the
 * time resets to zero when the app reaches the foreground.
 */
package com.ralnebex.lovestar.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusFacade;
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusType;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.notification.NotificationService;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.permission.RomUtils;
import com.ralnebex.lovestar.mainview.JumpTabSpec;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.ticker.base.ITicker;
import com.ralnebex.lovestar.utils.AudioController;

import java.util.List;

public class NotificationManager {
    /**
     * First request code handed out to known-type notifications; unknown types always use 0
     * instead.
     */
    private static final int REQUEST_CODE = 1000;
    private static final String CHANNEL_ID = "messages";
    /**
     * Created lazily by sendNotification; until then cancelNotification and cancelAll do nothing.
     */
    private android.app.NotificationManager manager;
    private Runnable delayedNotification = null; // 延时推送
    /**
     * Compared with NOTIFICATION_INTERVAL to throttle bursts of notifications.
     */
    private long notifiedTime = 0;  // 最后通知的时间
    private static final long NOTIFICATION_INTERVAL = 100L;
    private int nextRequestCode = REQUEST_CODE; // request code for the next known-type notification

    private NotificationManager() {
        // Clearing the time on return to the foreground lets the next notification through even if
        // one was posted less than 100 ms before.
        AppStatusFacade.addObserver(AppStatusType.FOREGROUND, () -> notifiedTime = 0L);
    }

    private Context getApplicationContext() {
        return ContextUtils.getSharedContext();
    }

    public static NotificationManager get() {
        return Holder.INSTANCE;
    }

    /**
     * The holder creates the instance on the first get(), and JVM class initialization guarantees
     * this happens once.
     */
    private static class Holder {
        public static final NotificationManager INSTANCE = new NotificationManager();
    }

    /**
     * type is the id given to manager.notify, so notifications from the two-argument
     * sendNotification are cancelled with 100.
     */
    public void cancelNotification(int type) {
        if (null != manager) {
            manager.cancel(type);
        }
    }

    public void cancelAll() {
        if (null != manager) {
            manager.cancelAll();
        }
    }

    /**
     * A zero badge clears the count: Sony launchers get a hidden badge, and others get a
     * zero-count broadcast posted through UIThread.
     */
    public void sendRemoveBadger() {
        if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
            sendToSony(0L);
        } else {
            UIThread.run(() -> sendToBadger(0L));
        }
    }

    public void sendNotification(Notification notification, long badge) {
        // Uses 100 as the notification id, so each such call replaces a previous one that is still
        // shown.
        sendNotification(100, notification, badge);
    }

    public void sendNotification(int type, Notification notification, long badge) {
        if (notification == null) {
            return;
        }
        long notifyTime = System.currentTimeMillis();
        // Throttle example: with the last post at 1000 ms, a call at 1050 ms (50 < 100) is
        // dropped, badge included, while a call at 1100 ms goes through.
        if ((notifyTime - notifiedTime) < NOTIFICATION_INTERVAL) {
            return;
        }

        stopDelayedNotification(); // remove existed runnable
        if (null == manager) {
            manager = (android.app.NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Sony launchers take their own badge broadcast; every other maker gets the generic
        // BADGE_COUNT_UPDATE intent on the UI thread.
        if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
            sendToSony(badge);
        } else {
            UIThread.run(() -> sendToBadger(badge));
        }

        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(type, notification);
        VdsAgent.onNotify(manager, type, notification);
        // The time is stored only after a post, so dropped calls don't extend the throttle window.
        notifiedTime = notifyTime;
        NotificationService.INSTANCE.notificationReceived();
    }

    public Notification build(PushContentParamsAssembler assembler) {
        ITicker ticker = assembler.assemble();
        // A missing ticker or empty content yields null, which sendNotification ignores, so
        // nothing is shown.
        if (ticker == null || Strings.isNullOrEmpty(ticker.getTickerContent())) {
            return null;
        }
        // createChannel runs on every build, so the channel exists before anything is posted to it
        // on Android 8 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ContextUtils.getSharedContext(), createChannel());
        setExtendedCharacter(builder);
        setNotificationContent(builder, ticker, assembler);

        return builder.build();
    }

    /** From Android 8 a notification shows only in a channel: the app's messages have one. */
    private String createChannel() {
        // Below Android 8 there are no channels, and the compat builder ignores the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationManager systemManager = (android.app.NotificationManager)
                    getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            systemManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getApplicationContext().getString(R.string.notification_channel_messages),
                    android.app.NotificationManager.IMPORTANCE_HIGH));
        }
        return CHANNEL_ID;
    }

    private void setExtendedCharacter(NotificationCompat.Builder builder) {
        buildSmallIcon(builder);
        buildLight(builder);
        buildSound(builder);
        buildVibration(builder);
    }

    private void setNotificationContent(NotificationCompat.Builder builder, ITicker ticker, PushContentParamsAssembler assembler) {
        // the ticker
        builder.setTicker(ticker.getTickerContent());

        // the content intent
        Intent intent = new Intent();
        // Unknown types use request code 0 and MainTabActivity; all others get their own code,
        // counting up from 1000. With FLAG_UPDATE_CURRENT, a later notification under the same
        // code replaces the extras of the earlier one's PendingIntent.
        int requestCode = ticker.isTypeUnknown() ? 0 : nextRequestCode++;
        // The click goes to the receiver rather than straight to an activity, so the target is
        // chosen at click time, depending on whether the lock view is showing.
        intent.setClass(getApplicationContext(), NotificationClickReceiver.class);
        intent.setAction("lovebank_notification_clicked");
        // Read back by NotificationClickReceiver as the activity to open.
        intent.putExtra("PENDING_INTENT_CLASS", ticker.isTypeUnknown() ? MainTabActivity.class : ticker.getPendingClass());
        // default to home page
        intent.putExtra("INTENT_KEY_JUMPTO", JumpTabSpec.HOME_PAGE.getTabIndex());
        // Runs after the defaults, so any extras the assembler puts, INTENT_KEY_JUMPTO included,
        // overwrite them.
        assembler.setPendingIntentExtraValues(intent);

        Context context = getApplicationContext();
        // Android 12 and later require the mutability flag.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        VdsAgent.onPendingIntentGetBroadcastBefore(context, requestCode, intent, flags);
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent, flags);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, requestCode, intent, flags, pending);

        builder.setContentIntent(pending);

        // title + msg
        builder.setContentTitle(ticker.getTickerTitle());
        builder.setContentText(ticker.getTickerContent());
    }

    /**
     * 获取程序界面的类名
     */
    private static String getLauncherClassName(Context context) {
        // Returns the first launcher activity in this app's package, or null if none matches or
        // the query throws; both badge broadcasts send this name.
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo resolveinfo : resolveinfoList) {
                String packageName = resolveinfo.activityInfo.applicationInfo.packageName;
                if (packageName.equalsIgnoreCase(context.getPackageName())) {
                    return resolveinfo.activityInfo.name;
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    private void buildSmallIcon(NotificationCompat.Builder mBuilder) {
        try {
            // Android 5.0 and later, outside Huawei ROMs, get the compatible icon; older systems
            // and Huawei ROMs get the launcher icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !RomUtils.get().isHuaWeiRom()) { //5.0系统,统一使用
                mBuilder.setSmallIcon(R.drawable.compatible_icon);
            } else {
                mBuilder.setSmallIcon(R.drawable.ic_launcher);
            }
        } catch (Exception e) {
            // If choosing the icon throws, the icon from the app's ApplicationInfo is used.
            mBuilder.setSmallIcon(getApplicationContext().getApplicationInfo().icon);
        }
    }

    private void buildLight(NotificationCompat.Builder builder) {
        // Lights are on whenever sound or vibration is enabled; setLights takes the color, then
        // 300 ms on and 1000 ms off.
        if (NotificationShowCondition.isEnableNotificationLight()) {
            builder.setLights(0xff00b1f8, 300, 1000);
        }
    }

    private void buildSound(NotificationCompat.Builder builder) {
        // The notification gets no sound while AudioController reports playback.
        if (NotificationShowCondition.isEnableNotificationSound() && !AudioController.get().isPlaying()) {
            Uri ringUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + AvqUtils.context.getPackageName(getApplicationContext()) + "/"
                    + 2131623938);
            builder.setSound(ringUri);
        }
    }

    private void buildVibration(NotificationCompat.Builder builder) {
        if (NotificationShowCondition.isEnableNotificationVibrate()) {
            // Android reads the entries as alternating off and on durations: wait 0 ms, then
            // vibrate for 200 ms.
            long[] vibrates = new long[]{0, 200};
            builder.setVibrate(vibrates);
        }
    }

    private void sendToBadger(long badge) {
        Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Caps the count at 999 before narrowing it to int: a badge of 1500 is sent as 999, and 42
        // as 42.
        badgeIntent.putExtra("badge_count", Integer.parseInt(String.valueOf(badge > 999 ? 999 : badge)));
        badgeIntent.putExtra("badge_count_package_name", getApplicationContext().getPackageName());
        // This may be null when getLauncherClassName finds no launcher activity.
        badgeIntent.putExtra("badge_count_class_name", getLauncherClassName(getApplicationContext()));
        getApplicationContext().sendBroadcast(badgeIntent);
    }

    private void sendToSony(long badge) {
        boolean isShow = true;
        String SONY_BADGE_PACKAGE_NAME = "com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME";
        String SONY_BADGE_ACTIVITY_NAME = "com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME";
        String SONY_BADGE_MESSAGE = "com.sonyericsson.home.intent.extra.badge.MESSAGE";
        String SONY_BADGE_SHOW_MESSAGE = "com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE";
        String SONY_SETTING_UPDATE = "com.sonyericsson.home.action.UPDATE_BADGE";
        // A badge of zero or less hides the Sony badge instead of showing 0.
        if (0L >= badge) {
            isShow = false;
        }
        Intent intent = new Intent();
        intent.putExtra(SONY_BADGE_SHOW_MESSAGE, isShow);
        intent.setAction(SONY_SETTING_UPDATE);
        intent.putExtra(SONY_BADGE_ACTIVITY_NAME, getLauncherClassName(getApplicationContext()));
        // Sony takes the count as a string, capped at 999 like the generic broadcast.
        intent.putExtra(SONY_BADGE_MESSAGE, String.valueOf(badge > 999 ? 999 : badge));
        intent.putExtra(SONY_BADGE_PACKAGE_NAME, getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);
    }


    private void stopDelayedNotification() {
        if (null != delayedNotification) {
            UiHandlers.removeCallback(delayedNotification);
            delayedNotification = null;
        }
    }

}
