/*
 * Decodes a custom notice packet into a record number plus a ServerCustomNoticeData. Only "mscs"
 * comes from the outer object, and every other field is read from the nested "msg" object.
 * SocketInboundNoticePacketDataParser sends packets here when their type is CUSTOM.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.notice

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerCustomNoticeData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.notice.SocketInboundCustomNoticePacketData

object SocketInboundCustomNoticePacketDataParser {

    /**
     * Lets Java callers write SocketInboundCustomNoticePacketDataParser.parse without going
     * through INSTANCE.
     */
    @JvmStatic
    fun parse(jsonObject: JsonObject): SocketInboundCustomNoticePacketData {
        val recordNumber = getLongOrNotSet(jsonObject, "mscs")
        // The reads after this one all use data rather than jsonObject, so their keys must sit
        // inside "msg".
        val data: JsonObject = JsonParser.getJsonObject(jsonObject, "msg")
        val type: Int = getIntegerOrNotSet(data, "tp")
        val eventTime = getLongOrNotSet(data, "et")
        val secondsTime = getLongOrNotSet(data, "date")
        val hash = JsonParser.getStringOrEmpty(data, "hash")
        val sql = JsonParser.getStringOrEmpty(data, "sql")
        val logType = getIntegerOrNotSet(data, "log_tp")
        // The arguments are positional: type, event time, seconds time, hash, sql, log type.
        val noticeData = ServerCustomNoticeData(type, eventTime, secondsTime, hash, sql, logType)
        return SocketInboundCustomNoticePacketData(recordNumber, noticeData)
    }
}
