/*
 * Image asset that adds optional caption text to ChatMedia and reports its media type as IMAGE.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset

import com.google.common.base.Strings
import com.ralnebex.inno.lovestar.client.core.model.chat.ChatMediaType
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender

class ChatImage(
    id: Long, cursor: Long, timestamp: Long, uuid: String, sender: Sender,
    urlExPfx: String, private val textValue: String?
) : ChatMedia(id, cursor, timestamp, uuid, sender, urlExPfx) {

    /**
     * An empty caption is returned as null.
     */
    fun getText(): String? = Strings.emptyToNull(textValue)

    override val type: ChatMediaType
        get() = ChatMediaType.IMAGE
}
