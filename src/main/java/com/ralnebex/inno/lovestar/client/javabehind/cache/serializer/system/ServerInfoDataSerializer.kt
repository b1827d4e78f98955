/*
 * Converts a ServerInfoData to a JSON string and back. serialize puts the socket server list into
 * a JSON array stored under the single key "skt", encoding each entry with
 * SocketServerInfoSerializer. deserialize reads that same key and decodes each array element with
 * the same helper, so both methods depend on SOCKET and on the per-entry format. List order is
 * kept in both directions.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.system

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerInfoData
import com.ralnebex.inno.lovestar.client.common.cache.serializer.SocketServerInfoSerializer
import com.ralnebex.inno.lovestar.client.core.model.network.SocketServerInfo

object ServerInfoDataSerializer {
    /**
     * This is the only key in the top-level object. If it is renamed, strings written with the old
     * key can no longer be read.
     */
    private const val SOCKET = "skt"

    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawData: String): ServerInfoData {
        val jsonData = JsonFactory.createJsonObject(rawData)
        val dataArray = JsonParser.getJsonArray(jsonData, SOCKET)
        val serverInfoList = parseJsonArrayToServerInfoList(dataArray)
        return ServerInfoData(serverInfoList)
    }

    @JvmStatic
    fun serialize(serverInfoData: ServerInfoData): String {
        val serverInfoList = serverInfoData.socketServerInfoList
        return JsonFactory.createJsonObject().apply {
            Serializer.put(this, SOCKET, mapServerInfoToJsonArray(serverInfoList))
        }.toString()
    }

    private fun mapServerInfoToJsonArray(serverInfoList: List<SocketServerInfo>): JsonArray {
        return JsonFactory.createJsonArray().apply {
            serverInfoList.forEach { this.put(SocketServerInfoSerializer.serialize(it)) }
        }
    }

    /**
     * Walks the array by index so entries keep their order. The result is a Guava ImmutableList,
     * so callers of deserialize cannot add to it or remove from it.
     */
    private fun parseJsonArrayToServerInfoList(dataArray: JsonArray): List<SocketServerInfo> {
        return ImmutableList.builder<SocketServerInfo>().apply {
            for (i in 0 until dataArray.length())
                add(SocketServerInfoSerializer.deserialize(JsonParser.getJsonObject(dataArray, i)))
        }.build()
    }
}
