/*
 * Carries a room id, stored through RoomIdContainerImpl, together with the new on or off flag for
 * the setting.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.room

import com.ralnebex.inno.lovestar.client.core.model.base.RoomIdContainerImpl

class HttpOutboundChangeRemindFingerKissSettingPacketData(
    roomId: Long,
    val isEnabled: Boolean,
) : RoomIdContainerImpl(roomId)
