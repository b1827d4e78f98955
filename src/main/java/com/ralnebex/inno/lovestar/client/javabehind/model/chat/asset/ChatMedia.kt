/*
 * Base for media assets that keeps the unprefixed path and resolves the prefixed URL once at
 * construction. Subclasses only name their media type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset

import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.model.chat.ChatMediaType
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender

abstract class ChatMedia(
    id: Long, cursor: Long, timestamp: Long, uuid: String, sender: Sender,
    urlExPfx: String
) : ChatAsset(id, cursor, timestamp, uuid, sender) {
    /**
     * Resolved once here from the constructor argument, so later reads do not call CoreUtil again.
     */
    val url: String = CoreUtil.addResourcePrefix(urlExPfx)
    val urlExPfx: String

    /**
     * ChatImage and ChatVideo return a constant here.
     */
    abstract val type: ChatMediaType

    init {
        this.urlExPfx = urlExPfx
    }
}
