/*
 * Base for inbound socket packets: parse unwraps the single root element of a JSON message and
 * hands its body to the subclass's process.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.common.defer.Creators
import com.ralnebex.inno.lovestar.client.common.event.manager.AbsSocketEventManager
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ServerPacketDef

abstract class AbsSocketInboundPacket : ServerPacketDef {
    /**
     * The getter is evaluated on every access instead of being stored.
     */
    protected open val eventManager: AbsSocketEventManager
        get() = Creators.get().midlayerUtilityFactory.getSocketEventManager()

    override fun parse(message: Any) {
        val json = message as JsonObject
        // Assumes a non-empty object; an empty one makes next() throw.
        val parentKey = json.keys().next()
        process(JsonParser.getJsonObject(json, parentKey))
    }

    protected abstract fun process(jsonObject: JsonObject)
}
