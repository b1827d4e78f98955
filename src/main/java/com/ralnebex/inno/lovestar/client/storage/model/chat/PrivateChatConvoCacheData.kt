/*
 * Stores a private conversation's room id, its fixed creation time and a timestamp that can be
 * updated later.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat

import com.ralnebex.inno.lovestar.client.core.model.base.RoomIdContainerImpl

class PrivateChatConvoCacheData(
    roomId: Long,
    timestamp: Long,
    val createTime: Long,
): RoomIdContainerImpl(roomId) {

    var timestamp: Long = timestamp
}
