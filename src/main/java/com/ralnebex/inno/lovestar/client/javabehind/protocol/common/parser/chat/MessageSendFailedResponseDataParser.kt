/*
 * Parses a send-failure response into MessageSendFailedResponseData. The result code, uuid and
 * room type are read from every response. Only a private chat yields a
 * MessageSendFailedResponseDataImpl carrying the target uid. Any other room type returns the
 * NullMessageSendFailedResponseData object, so callers get a null object rather than an exception
 * or a Kotlin null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.MessageSendFailedResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.MessageSendFailedResponseDataImpl
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.NullMessageSendFailedResponseData

object MessageSendFailedResponseDataParser {

    @JvmStatic
    fun parse(jsonObject: JsonObject): MessageSendFailedResponseData {
        // A missing "r" gives the not-set code, which is still passed into the result unchanged.
        val resultCode = jsonObject.getIntegerOrNotSet("r")
        val uuid = with(JsonParser) { jsonObject.getStringOrEmpty("uuid") }
        val roomTypeCode = jsonObject.getIntegerOrNotSet("rmtp")
        val roomType = RoomType.from(roomTypeCode)
        // This is the default result, replaced only on the private-chat branch.
        var data: MessageSendFailedResponseData = NullMessageSendFailedResponseData

        if (roomType == RoomType.PRIVATE_CHAT) {
            // The target uid is read only here, since it is used only for private chats.
            val targetUid = jsonObject.getLongOrNotSet("mstuid")
            data = MessageSendFailedResponseDataImpl(
                resultCode,
                roomType,
                targetUid,
                uuid
            )
        }
        return data
    }
}
