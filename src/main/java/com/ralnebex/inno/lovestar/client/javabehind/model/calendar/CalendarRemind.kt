/*
 * Reminder message for a calendar item, with its own timestamp and expiryTime.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.calendar

class CalendarRemind(
    val uuid: String,
    val message: String,
    val calendarItemId: Long,
    val timestamp: Long,
    val expiryTime: Long
)
