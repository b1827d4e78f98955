/*
 * Event naming, by user id only, whose information changed, without details.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.user

class UserInformationChangedEvent(val userId: Long)
