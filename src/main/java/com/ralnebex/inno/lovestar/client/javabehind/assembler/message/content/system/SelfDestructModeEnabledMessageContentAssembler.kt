/*
 * Builds self-destruct-mode-enabled content from a server message or a cached record. Each
 * overload only copies one self-destruct time into the content object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.system

import com.ralnebex.inno.lovestar.client.chat.model.message.content.SelfDestructModeEnabledMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.SelfDestructModeEnabledMessageContentCacheData

object SelfDestructModeEnabledMessageContentAssembler {
    /**
     * Live messages carry the time in referenceSelfDestructTime, while the cache stores it as
     * selfDestructTime. Both go into the same constructor argument.
     */
    fun assemble(data: ServerChatMessageData): SelfDestructModeEnabledMessageContent =
        SelfDestructModeEnabledMessageContent(
            data.referenceSelfDestructTime,
        )

    @JvmStatic
    fun assemble(
        data: SelfDestructModeEnabledMessageContentCacheData,
    ): SelfDestructModeEnabledMessageContent =
        SelfDestructModeEnabledMessageContent(
            data.selfDestructTime,
        )
}
