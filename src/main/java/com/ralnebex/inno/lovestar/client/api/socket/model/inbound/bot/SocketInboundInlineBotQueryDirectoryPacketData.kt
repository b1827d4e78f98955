/*
 * The directory result of an inline bot query: a page of entries with only a title and description
 * each, plus the next offset, with its type fixed to DIRECTORY.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.bot.SocketInlineBotQueryProtocol

class SocketInboundInlineBotQueryDirectoryPacketData(
    uuid: String,
    nextOffset: Int,
    val itemList: List<Item>
) : AbstractSocketInboundInlineBotQueryPacketData(uuid, nextOffset) {

    override val type: SocketInlineBotQueryProtocol.ResponseDataType =
        SocketInlineBotQueryProtocol.ResponseDataType.DIRECTORY

    class Item(val title: String, val desc: String)
}
