package com.ralnebex.inno.lovestar.client.javabehind.event.model.user

/**
 * 用户从离线变成了在线状态。
 */
class UserGotOnlineEvent(val userId: Long)
