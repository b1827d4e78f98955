/*
 * Handles the inbound "VIBREQ" packet by parsing its JSON into VibrateResponseData and passing it
 * to a ProcessTask that fires it through MessageListenerManager. The task runs immediately on the
 * calling thread.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.vibrate

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate.VibrateResponseData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.SocketInboundVibratePacketDataParser

/**
 * Inbound vibrate packet.
 */
@SocketInboundPacket("VIBREQ")
class LbSocketInboundVibratePacket : AbstractSocketInboundPacket() {

    /**
     * The parser result is typed as VibrateResponseData, and that is the type listeners receive
     * from fire. A parser exception ends process before any listener runs.
     */
    override fun process(jsonObject: JsonObject) {
        ProcessTask(SocketInboundVibratePacketDataParser.parse(jsonObject)).run()
    }

    /**
     * Holds the parsed data; run is invoked synchronously from process and is not scheduled
     * elsewhere.
     */
    private inner class ProcessTask(private val data: VibrateResponseData) : Runnable {

        override fun run() {
            MessageListenerManager.getInstance().fire(data)
        }
    }
}
