/*
 * Keeps a conversation's latest message in memory; cursor and status are volatile, so an update
 * written on one thread is visible to reads on others, while the other fields stay fixed.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.annotation.ThreadSafe
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

@ThreadSafe
class ChatConvoMessageMemCacheData(
    val roomId: Long,
    val uuid: String,
    @Volatile
    var cursor: Long,
    val content: MessageContent,
    @Volatile
    var status: Message.Status,
    val direction: Message.Direction,
    val alternativeMessage: String,
) {

    /**
     * Always PRIVATE_CHAT, regardless of roomId.
     */
    val roomType: RoomType = RoomType.PRIVATE_CHAT
}
