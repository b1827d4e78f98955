/*
 * Parses a disconnect packet into SocketInboundDisconnectPacketData, choosing the result shape by
 * the error type read from field m. A ban yields SocketInboundCurrentUserBeBannedPacketData, a
 * subtype carrying two extra long fields; every other type gets the common shape. Both paths read
 * reason and device name through the same private helpers, so those keys stay consistent.
 */
package com.ralnebex.inno.lovestar.client.api.socket.parser.system

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundCurrentUserBeBannedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundDisconnectPacketData
import com.ralnebex.inno.lovestar.client.baseapi.common.model.ServerSocketErrorType

/*
* 断开连接回包数据封装工具类
* */
object SocketInboundDisconnectPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundDisconnectPacketData {
        val type = ServerSocketErrorType.from(jsonObject.getIntegerOrNotSet("m"))
        // Only CURRENT_USER_BE_BANNED takes the ban path; any other value returned by
        // ServerSocketErrorType.from falls through to the common shape.
        return if (ServerSocketErrorType.CURRENT_USER_BE_BANNED == type) {
            parseCurrentUserBeBannedResponseData(jsonObject)
        } else {
            parseCommonResponseData(jsonObject, type)
        }
    }

    private fun parseCommonResponseData(
        jsonObject: JsonObject,
        type: ServerSocketErrorType,
    ): SocketInboundDisconnectPacketData {
        val reason = parseReason(jsonObject)
        val deviceName = parseDeviceName(jsonObject)

        return SocketInboundDisconnectPacketData(type, reason, deviceName)
    }

    /**
     * The type is fixed to CURRENT_USER_BE_BANNED here, because this path is only reached after
     * parse has matched that value.
     */
    private fun parseCurrentUserBeBannedResponseData(jsonObject: JsonObject): SocketInboundDisconnectPacketData {
        val reason = parseReason(jsonObject)
        val deviceName = parseDeviceName(jsonObject)

        // The et and dt longs are read only for bans; the common shape has no place for them.
        val endTime = jsonObject.getLongOrNotSet("et")
        val dateTime = jsonObject.getLongOrNotSet("dt")

        return SocketInboundCurrentUserBeBannedPacketData(
            ServerSocketErrorType.CURRENT_USER_BE_BANNED,
            reason,
            deviceName,
            endTime,
            dateTime
        )
    }

    /**
     * Device name comes from devn and reason from rs; both helpers are shared by the two parse
     * paths.
     */
    private fun parseDeviceName(jsonObject: JsonObject) = JsonParser.getStringOrEmpty(jsonObject, "devn")

    private fun parseReason(jsonObject: JsonObject) =
        JsonParser.getStringOrEmpty(jsonObject, "rs")
}
