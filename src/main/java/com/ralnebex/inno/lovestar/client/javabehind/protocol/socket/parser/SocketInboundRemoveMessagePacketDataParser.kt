/*
 * Dispatches an inbound message-removal notice by its tp field. REVOKE packets go to the revoke
 * parser and REMOVE_BY_MYSELF packets go to the one-sided deletion parser. Every other type yields
 * the shared UnrecognizedSocketInboundRemoveMessagePacketData object. Both sub-parsers receive the
 * same whole JSON object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundRemoveMessagePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.UnrecognizedSocketInboundRemoveMessagePacketData

/**
 * 移除消息通知
 *
 */
internal object SocketInboundRemoveMessagePacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundRemoveMessagePacketData {
        val type = parseType(jsonObject)
        return when (type) {
            RemoveType.REVOKE -> {
                // 撤回消息
                SocketInboundRevokeMessagePacketDataParser.parse(jsonObject)
            }
            RemoveType.REMOVE_BY_MYSELF -> {
                // 单方面删除消息
                SocketInboundRemoveMessageByMyselfPacketDataParser.parse(jsonObject)
            }
            else -> UnrecognizedSocketInboundRemoveMessagePacketData
        }
    }

    /**
     * An absent tp is passed to RemoveType.from as UNKNOWN's own code, so unless that code maps to
     * REVOKE or REMOVE_BY_MYSELF it ends in the unrecognized result.
     */
    private fun parseType(jsonObject: JsonObject): RemoveType {
        return RemoveType
            .from(jsonObject.getIntegerOrDefault("tp", RemoveType.UNKNOWN.value))
    }
}
