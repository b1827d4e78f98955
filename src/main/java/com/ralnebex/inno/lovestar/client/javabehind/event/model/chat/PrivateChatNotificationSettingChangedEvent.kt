package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat

/**
 * 会话免打扰设置变化事件
 *
 * @property roomId          roomId
 * @property disableNotificationDuration 免打扰时长
 */
class PrivateChatNotificationSettingChangedEvent(val roomId: Long, val disableNotificationDuration: Long)
