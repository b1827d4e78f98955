/*
 * Wraps the server message's raw content unchanged in a general system message content object,
 * without parsing or checking it here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.system

import com.ralnebex.inno.lovestar.client.chat.model.message.content.GeneralSystemMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData

object GeneralSystemMessageContentAssembler {
    @JvmStatic
    fun assemble(data: ServerChatMessageData): GeneralSystemMessageContent =
        GeneralSystemMessageContent(
            data.rawContentData,
        )
}
