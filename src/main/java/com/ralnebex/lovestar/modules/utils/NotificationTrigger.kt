package com.ralnebex.lovestar.modules.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.lanvevo.android.cache.ContextUtils

/**
 * Posts the app's own notifications on one channel: a fresh builder for that channel, then
 * notify with an id (a newer one with the same id replaces the one shown).
 */
object NotificationTrigger {

    private const val CHANNEL_ID = "LoveStar"

    private const val CHANNEL_NAME = "LoveStar通知"

    val notificationBuilder: NotificationCompat.Builder
        get() = NotificationCompat.Builder(ContextUtils.getSharedContext(), CHANNEL_ID)

    fun notify(id: Int, builder: NotificationCompat.Builder) {
        val manager = ContextUtils.getSharedContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        manager.notify(id, builder.build())
    }
}
