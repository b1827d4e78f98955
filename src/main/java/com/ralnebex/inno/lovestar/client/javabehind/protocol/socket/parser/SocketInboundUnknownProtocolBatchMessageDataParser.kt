/*
 * Splits a batch packet of an unrecognized protocol into one JSON object per entry of its bms
 * array. Every top-level field other than p and bms is read as a string and copied into each
 * entry. Each entry is then wrapped in a new object keyed by the protocol name from p, so every
 * item has the shape of a single packet of that protocol.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser

import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundUnknownProtocolBatchMessageData

import java.util.ArrayList
import java.util.HashMap

/**
 * 未知协议批量信息
 *
 */
object SocketInboundUnknownProtocolBatchMessageDataParser {

    /**
     * These keys are not copied onto entries: the protocol name and the batch array itself.
     */
    private val IGNORE_KEY_SET = setOf(
        "p",
        "bms"
    )

    @JvmStatic
    fun parse(jsonObject: JsonObject): SocketInboundUnknownProtocolBatchMessageData {
        val protocol = JsonParser.getStringOrEmpty(jsonObject, "p")
        val bms = JsonParser.getJsonArray(jsonObject, "bms")
        val list = ArrayList<JsonObject>()
        val dataMapWithIgnoreKeySet = jsonObject.getDataMapWithIgnoreKeySet(IGNORE_KEY_SET)

        // For example, {p:"x", a:"k", bms:[{m:1},{m:2}]} yields [{x:{m:1,a:"k"}},
        // {x:{m:2,a:"k"}}], and an empty bms yields an empty list.
        for (i in 0 until bms.length()) {
            val wrapper = JsonFactory.createJsonObject()
            val item = JsonParser.getJsonObject(bms, i)
            for (entry in dataMapWithIgnoreKeySet.entries) {
                // A top-level key overwrites an entry field of the same name.
                item.put(entry.key, entry.value)
            }
            wrapper.put(protocol, item)
            list.add(wrapper)
        }
        return SocketInboundUnknownProtocolBatchMessageData(
            protocol = protocol,
            messageList = list
        )
    }

    private fun JsonObject.getDataMapWithIgnoreKeySet(ignoreKeySet: Set<String>): Map<String, String> {
        val map = HashMap<String, String>()
        keys().forEach { key ->
            if (key !in ignoreKeySet) {
                map[key] = JsonParser.getStringOrEmpty(this, key)
            }
        }
        return map
    }
}
