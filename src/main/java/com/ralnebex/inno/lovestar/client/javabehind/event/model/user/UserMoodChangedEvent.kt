/*
 * Event naming, by user id only, whose mood changed, without details.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.user

class UserMoodChangedEvent(val userId: Long)
