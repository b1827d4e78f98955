/*
 * Video asset that adds file size and duration to ChatMedia and reports its type as VIDEO. Unlike
 * ChatFile, it returns zero or negative values as given instead of null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset

import com.ralnebex.inno.lovestar.client.core.model.chat.ChatMediaType
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender

class ChatVideo(
    id: Long,
    cursor: Long,
    timestamp: Long,
    uuid: String,
    sender: Sender,
    urlExPfx: String,
    val fileSize: Long,
    val duration: Int
) : ChatMedia(id, cursor, timestamp, uuid, sender, urlExPfx) {
    override val type: ChatMediaType
        get() = ChatMediaType.VIDEO
}
