/*
 * Follows the same flow as the over-packet handler. Each received packet triggers one combined
 * request for the continuous finger-kiss day count and the red packet milestone status, and then
 * the parsed packet is posted as a finger-kiss event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundGetContinuousFingerKissDayCountPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketGetMilestoneStatusPacketData
import com.ralnebex.inno.lovestar.client.common.defer.Creators
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.agent.SystemAgent
import com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.SocketOutboundCombinedRequestPacketDataAssembler
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss.SocketInboundFingerKissTouchingPacketDataParser

@SocketInboundPacket("SCRNTCHING")
class SocketInboundFingerKissTouchingPacket : AbstractSocketInboundFingerKissPacket() {
    /**
     * Captured once, when the handler instance is built. Later calls reuse this value even if
     * Me.get() would return a different user by then.
     */
    private val myUserId = Me.get().userId

    override fun process(jsonObject: JsonObject) {
        // Request the continuous kiss day count and the red packet milestone status in one combined packet
        SystemAgent.send(SocketOutboundCombinedRequestPacketDataAssembler.assemble(
            myUserId,
            Creators.get().uuidGenerator.uuid,
            SocketOutboundGetContinuousFingerKissDayCountPacketData(myUserId),
            null,
            SocketOutboundRedPacketGetMilestoneStatusPacketData(myUserId),
            null, null, null, null,
        ))
        // Runs after the send, so a failure while assembling or sending the combined request
        // leaves this event unposted.
        eventManager.postPacketReceivedEvent(SocketInboundFingerKissTouchingPacketDataParser.parse(jsonObject))
    }
}
