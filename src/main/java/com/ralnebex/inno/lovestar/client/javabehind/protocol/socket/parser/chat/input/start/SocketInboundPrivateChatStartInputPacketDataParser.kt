/*
 * Reads a private chat start-input packet into
 * AbstractSocketInboundPrivateChatStartInputPacketData, taking the input type from "tp" and the
 * long "msuid".
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.input.start

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.start.AbstractSocketInboundPrivateChatStartInputPacketData

object SocketInboundPrivateChatStartInputPacketDataParser {
    @JvmStatic
    fun parse(jsonObject: JsonObject): AbstractSocketInboundPrivateChatStartInputPacketData {
        // A missing "tp" falls back to TEXT's value before it is mapped by InputType.from.
        val type = InputType.from(getIntegerOrDefault(jsonObject, "tp", InputType.TEXT.value))
        return AbstractSocketInboundPrivateChatStartInputPacketData(getLongOrNotSet(jsonObject, "msuid"), type)
  }
}
