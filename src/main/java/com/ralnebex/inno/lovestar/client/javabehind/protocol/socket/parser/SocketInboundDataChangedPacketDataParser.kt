/*
 * Decodes a data-changed socket payload by reading its "tp" number and dispatching to one of three
 * builders. Each builder pairs the "mscs" cursor with a body parsed from the payload's data
 * section. Chat-room and user changes read that section as an array, and changes to the current
 * user read it as an object. Every other type yields the shared
 * SocketInboundUnknownDataChangedPacketData value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.common.parser.chat.room.LbHmPrivateChatRoomDataParser
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundDataChangedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundUnknownDataChangedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundUserDataChangedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich.ServerChangedChatRoomData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich.SocketInboundChatRoomDataChangedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich.SocketInboundMyDataChangedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.parser.versatile.ServerChangedUserDataParser
import com.ralnebex.inno.lovestar.client.api.socket.parser.versatile.ich.LbIchChangedMeDataParser
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.versatile.SocketDataChangedProtocol
import com.ralnebex.inno.lovestar.client.baseapi.common.model.versatile.CrChangedData
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser

object SocketInboundDataChangedPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundDataChangedPacketData {
        // When "tp" is missing, UNKNOWN.value is used instead of the helpers' not-set value, so
        // absence goes through the same conversion as the UNKNOWN type.
        val type = SocketDataChangedProtocol.Type.from(
                jsonObject.getIntegerOrDefault("tp", SocketDataChangedProtocol.Type.UNKNOWN.value)
        )
        // Any type other than the three below, UNKNOWN included, returns the
        // SocketInboundUnknownDataChangedPacketData object rather than null or an exception.
        return when (type) {
            SocketDataChangedProtocol.Type.MY_USER_DATA_CHANGED -> parseChangedMyUserData(jsonObject)
            SocketDataChangedProtocol.Type.CHAT_ROOM_DATA_CHANGED -> parseChangedChatRoomData(jsonObject)
            SocketDataChangedProtocol.Type.USER_DATA_CHANGED -> parseChangedUserData(jsonObject)
            else -> SocketInboundUnknownDataChangedPacketData
        }
    }

    /**
     * The data section is read as an array and parsed by LbHmPrivateChatRoomDataParser into the
     * private chat room list, stored next to the "mscs" cursor.
     */
    private fun parseChangedChatRoomData(jsonObject: JsonObject) =
            SocketInboundChatRoomDataChangedPacketData(
                    ServerChangedChatRoomData(
                            cursor = jsonObject.getLongOrNotSet("mscs"),
                            privateChatRoomDataList = LbHmPrivateChatRoomDataParser.parse(HttpResponseDataParser.getDataArray(jsonObject))
                    )
            )

    /**
     * Unlike the other two builders, this reads the data section as an object for
     * LbIchChangedMeDataParser. "mscs" becomes rawCursor of a CrChangedData.
     */
    private fun parseChangedMyUserData(jsonObject: JsonObject) =
            SocketInboundMyDataChangedPacketData(
                    CrChangedData(
                            rawCursor = jsonObject.getLongOrNotSet("mscs"),
                            data = LbIchChangedMeDataParser.parse(HttpResponseDataParser.getDataObject(jsonObject))
                    )
            )

    /**
     * Uses the same CrChangedData shape as parseChangedMyUserData, but the data section is an
     * array handed to ServerChangedUserDataParser.
     */
    private fun parseChangedUserData(jsonObject: JsonObject) =
            SocketInboundUserDataChangedPacketData(
                    CrChangedData(
                            rawCursor = jsonObject.getLongOrNotSet("mscs"),
                            data = ServerChangedUserDataParser.parse(HttpResponseDataParser.getDataArray(jsonObject))
                    )
            )

}
