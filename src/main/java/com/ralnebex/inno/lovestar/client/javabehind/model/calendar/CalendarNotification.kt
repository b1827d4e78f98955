/*
 * Carries an id and a remindBefore offset for a calendar notification.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.calendar

class CalendarNotification(val id: Long, val remindBefore: Long)
