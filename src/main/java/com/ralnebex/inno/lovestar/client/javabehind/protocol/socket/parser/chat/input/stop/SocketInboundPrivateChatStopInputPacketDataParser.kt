/*
 * Turns the JSON body of a private-chat stop-input packet into a
 * SocketInboundPrivateChatStopInputPacketData. SocketInboundStopInputPacketDataParser calls it
 * once the room type has matched.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.input.stop

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.stop.SocketInboundPrivateChatStopInputPacketData

internal object SocketInboundPrivateChatStopInputPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundPrivateChatStopInputPacketData {
        // When "tp" is missing, InputType.TEXT.value is passed to InputType.from, so an absent key
        // resolves the same way as an explicit text value.
        val type = InputType.from(getIntegerOrDefault(jsonObject, "tp", InputType.TEXT.value))
        // The "msuid" long is passed on as roomId.
        val messageSequenceUid = getLongOrNotSet(jsonObject, "msuid")
        return SocketInboundPrivateChatStopInputPacketData(
            roomId = messageSequenceUid,
            inputType = type
        )
    }
}
