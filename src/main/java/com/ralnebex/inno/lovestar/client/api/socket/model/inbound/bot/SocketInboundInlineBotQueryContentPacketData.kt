/*
 * The content result of an inline bot query: a page of items plus one display style for the whole
 * list. Each item pairs an icon, title and description with the message content it stands for. The
 * response type is fixed to CONTENT.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.bot.SocketInlineBotQueryProtocol
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

class SocketInboundInlineBotQueryContentPacketData(
    uuid: String,
    nextOffset: Int,
    val itemList: List<Item>,
    val style: Style,
) : AbstractSocketInboundInlineBotQueryPacketData(uuid, nextOffset) {
    override val type: SocketInlineBotQueryProtocol.ResponseDataType =
        SocketInlineBotQueryProtocol.ResponseDataType.CONTENT

    enum class Style(val value: Int) {
        IMAGE_WITH_TEXT(0),
        TEXT(1),
        IMAGE(2),
        REPLACE_IMAGE_WITH_TEXT(3);

        companion object {
            /**
             * Scans the constants in declaration order for a matching value. Any value with no
             * match, such as 7, falls back to IMAGE_WITH_TEXT instead of throwing.
             */
            fun from(value: Int): Style {
                for (style in values()) {
                    if (style.value == value) {
                        return style
                    }
                }
                return IMAGE_WITH_TEXT
            }
        }
    }

    class Item(
        val id: String,
        val iconUrl: String,
        val iconSize: ImageSize?,
        val title: String,
        val desc: String,
        val content: MessageContent
    )
}
