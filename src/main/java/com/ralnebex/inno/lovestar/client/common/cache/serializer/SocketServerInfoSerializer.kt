/*
 * Maps SocketServerInfo to a two-key JsonObject and back, with the host under "h" and the port
 * under "p".
 */
package com.ralnebex.inno.lovestar.client.common.cache.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.model.network.SocketServerInfo

/**
 * Socket服务器地址序列化器。
 */
object SocketServerInfoSerializer {
    /**
     * Both methods share these keys, so renaming one leaves JSON written under the old key
     * unreadable by deserialize.
     */
    private const val HOST = "h"
    private const val PORT = "p"

    fun deserialize(jsonObject: JsonObject): SocketServerInfo {
        val host = JsonParser.getStringOrEmpty(jsonObject, HOST)
        // A missing port yields getIntegerOrNotSet's fallback.
        val port = jsonObject.getIntegerOrNotSet(PORT)
        return SocketServerInfo(host, port)
    }

    fun serialize(info: SocketServerInfo): JsonObject = JsonBuilder()
        .append(HOST, info.host)
        .append(PORT, info.port)
        .build()
}
