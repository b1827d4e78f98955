/*
 * Private chat room settings for one room id: notification enable time, vibration notification
 * type and whether chat is enabled.
 */
package com.ralnebex.inno.lovestar.client.baseapi.common.model

import com.ralnebex.inno.lovestar.client.core.model.base.RoomIdContainer
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationNotificationType

class ServerPrivateChatRoomSettingsData(
    /**
     * 分给开启时点
     */
    val enableNotificationTime: Long,
    val vibrationNotificationType: VibrationNotificationType,
    override val roomId: Long,
    val isChatEnabled: Boolean
) : RoomIdContainer
