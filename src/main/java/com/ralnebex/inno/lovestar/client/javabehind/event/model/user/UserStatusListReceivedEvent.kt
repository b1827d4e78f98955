/*
 * Groups status events, online and offline subclasses mixed, into one list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.user

class UserStatusListReceivedEvent(val userStatusList: List<UserStatusReceivedEvent>)
