/*
 * Single shared object for absent system message content: isNull reports true and the system type
 * falls back to UNKNOWN, so callers can check isNull instead of handling null.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent

object NullSystemMessageContentCacheData : SystemMessageContentCacheData {
    override val isNull: Boolean = true

    override val systemMessageType: SystemMessageContent.Type
        get() = SystemMessageContent.Type.UNKNOWN
}
