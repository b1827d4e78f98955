/*
 * A callback with no arguments that NotificationService runs on each received notification.
 */
package com.ralnebex.inno.lovestar.client.javabehind.notification

interface NotificationListener {
    fun onNotification()
}
