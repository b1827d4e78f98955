/*
 * Collects the notices in the "nmsg" object of an inbound packet. Each element of its "tms" array
 * is passed in order to SocketInboundNoticePacketDataParser, and the results are gathered into one
 * list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.change

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.notice.AbstractSocketInboundNoticePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.notice.SocketInboundNoticePacketDataParser

import java.util.ArrayList

object LbHmNoticeDataListParser {
    fun parse(jsonObject: JsonObject): List<AbstractSocketInboundNoticePacketData> {
        val result: MutableList<AbstractSocketInboundNoticePacketData> = ArrayList()
        val noticeMessageNode = JsonParser.getJsonObject(jsonObject, "nmsg")
        // When "nmsg" reports isNull the list stays empty, so parse returns an empty list rather
        // than null.
        if (!noticeMessageNode.isNull) {
            val noticeMessages = parseNoticeDataList(noticeMessageNode)
            result.addAll(noticeMessages)
        }
        return result
    }

    private fun parseNoticeDataList(dataNode: JsonObject): List<AbstractSocketInboundNoticePacketData> {
        val result: MutableList<AbstractSocketInboundNoticePacketData> =
            ArrayList()
        val len: Int
        val messagesNode = JsonParser.getJsonArray(dataNode, "tms")
        val messageNode =
            messagesNode
        len = messagesNode.length()
        // The output order matches the order of the "tms" array, with one entry per element.
        for (i in 0 until len) {
            val jsonObject = JsonParser.getJsonObject(messageNode, i)
            val packetData =
                SocketInboundNoticePacketDataParser.parse(
                    jsonObject
                )
            result.add(packetData)
        }
        return result
    }
}
