/*
 * Base for server chat room data that is present: it holds the room id and self-destruct times and
 * reports isNull as false.
 */
package com.ralnebex.inno.lovestar.client.baseapi.common.model

import com.ralnebex.inno.lovestar.client.core.model.base.RoomIdContainerImpl

abstract class CrAbstractServerChatRoomData(
    roomId: Long,
    final override val messageSelfDestructTime: Int?,
    override val messageSelfDestructSystemMessageDestructTime: Int?
) : RoomIdContainerImpl(roomId), ServerChatRoomData {

    /**
     * For example, 5 gives true, 0 or -1 give false, and null stays null.
     */
    override val isMessageSelfDestructModeEnabled: Boolean? = messageSelfDestructTime?.let { it > 0 }

    override val isNull = false
}
