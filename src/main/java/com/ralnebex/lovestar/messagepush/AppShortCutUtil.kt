package com.ralnebex.lovestar.messagepush

import android.app.NotificationManager
import android.content.Context

/**
 * The unread count shown on the launcher icon: pushes add to it, opening the main page clears it
 * together with the app's notifications.
 */
object AppShortCutUtil {

    private const val PREFERENCES = "APP_SHORTCUT_BADGE"

    private const val KEY_COUNT = "count"

    private fun getMessageCount(context: Context): Int =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(KEY_COUNT, 0)

    fun addMessageCount(context: Context) {
        saveCount(context, getMessageCount(context) + 1)
    }

    fun clearAllMessage(context: Context) {
        saveCount(context, 0)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()
    }

    private fun saveCount(context: Context, count: Int) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(KEY_COUNT, count).apply()
    }
}
