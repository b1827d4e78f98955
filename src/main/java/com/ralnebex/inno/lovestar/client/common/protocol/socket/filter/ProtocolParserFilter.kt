/*
 * Converts between packet objects and wire messages. On write, outbound packets are serialized
 * before being passed on. On receive, the raw message is announced as a system event, then parsed
 * asynchronously, and the resulting packet definition continues down the chain from the parser's
 * callback.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.socket.filter

import com.ralnebex.inno.lovestar.client.common.event.manager.SystemEventManager
import com.ralnebex.inno.lovestar.client.common.protocol.json.XmlProtocolFactory
import com.ralnebex.inno.lovestar.client.core.connection.IoFilter
import com.ralnebex.inno.lovestar.client.core.connection.IoFilterAdapter
import com.ralnebex.inno.lovestar.client.core.connection.IoSession
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ProtocolParser
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ServerPacketDef
import com.ralnebex.inno.lovestar.client.core.util.Callback

class ProtocolParserFilter : IoFilterAdapter() {
    private val parser: ProtocolParser

    init {
        // The parser is obtained once per filter instance and reused for every received message.
        parser = XmlProtocolFactory().protocolParser
    }

    override fun filterWrite(nextFilter: IoFilter.NextFilter, session: IoSession, message: Any) {
        // Messages that are not outbound packets are neither serialized nor forwarded, so they
        // stop at this filter.
        if (message is AbstractSocketOutboundPacket) {
            val json = message.serialize()
            nextFilter.filterWrite(session, json)
        }
    }

    override fun onMessageReceived(nextFilter: IoFilter.NextFilter, session: IoSession, message: Any) {
        // The event carries the raw message and is posted before parsing starts.
        SystemEventManager.postSocketInboundPacketReceivedEvent(message)
        parser.parseMessageAsync(message, object : Callback<ServerPacketDef?> {
            override fun execute(def: ServerPacketDef?) {
                // The parsed definition is nullable and is forwarded as is, so later filters must
                // accept a null.
                nextFilter.onMessageReceived(session, def)
            }
        })
    }
}
