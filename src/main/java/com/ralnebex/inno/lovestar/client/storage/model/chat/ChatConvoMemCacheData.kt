/*
 * Holds one conversation's in-memory state, keyed by room id: a mutable timestamp, an optional
 * draft, the self-destruct flag and the last message data, which callers may clear or replace.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat

import com.ralnebex.inno.lovestar.client.core.annotation.ThreadSafe
import com.ralnebex.inno.lovestar.client.core.model.base.RoomIdContainerImpl
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.util.Strings

@ThreadSafe
class ChatConvoMemCacheData(
    timestamp: Long,
    val createTime: Long,
    isMessageSelfDestructModeEnabled: Boolean,
    roomId: Long,
    lastMessageData: ChatConvoMessageMemCacheData?,
): RoomIdContainerImpl(roomId) {

    var timestamp: Long = timestamp

    /**
     * The getter returns null whenever Strings.isNullOrEmpty reports the stored value empty, so
     * readers never see an empty draft.
     */
    var draft: String? = null
        get() = if(Strings.isNullOrEmpty(field)) null else field

    // 阅后即焚
    var isMessageSelfDestructModeEnabled: Boolean = isMessageSelfDestructModeEnabled

    var lastMessageData: ChatConvoMessageMemCacheData? = lastMessageData 

    /**
     * Leaves the conversation with no message data until a new one is assigned.
     */
    fun clearLastMessage() {
        this.lastMessageData = null
    }

    fun dropDraft() {
        this.draft = null
    }

    /**
     * Always PRIVATE_CHAT; no constructor input changes it.
     */
    val roomType: RoomType = RoomType.PRIVATE_CHAT
}
