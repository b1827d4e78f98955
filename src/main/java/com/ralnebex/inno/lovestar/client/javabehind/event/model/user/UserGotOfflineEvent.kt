/*
 * Event naming, by numeric user id, a user who went offline.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.user

class UserGotOfflineEvent(val userId: Long)
