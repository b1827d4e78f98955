package com.ralnebex.lovestar.messagepush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralnebex.lovestar.push.NotificationManager;

/**
 * The unread count on the launcher icon for pushes that arrive through a vendor channel while the
 * app's own notifications are not posted: each push adds one, opening the main screen clears it.
 */
public final class AppShortCutUtil {

    private static final String PREFERENCES = "app_short_cut";
    private static final String KEY_COUNT = "message_count";

    private AppShortCutUtil() {
    }

    public static synchronized void addMessageCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        int count = preferences.getInt(KEY_COUNT, 0) + 1;
        preferences.edit().putInt(KEY_COUNT, count).apply();
        Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badgeIntent.putExtra("badge_count", Math.min(count, 999));
        badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        badgeIntent.putExtra("badge_count_class_name", launcher == null ? null : launcher.getClassName());
        context.sendBroadcast(badgeIntent);
    }

    public static synchronized void clearAllMessage(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(KEY_COUNT, 0).apply();
        NotificationManager.get().sendRemoveBadger();
    }
}
