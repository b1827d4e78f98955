/*
 * Each received packet of this type first sends one combined request for the continuous
 * finger-kiss day count and the red packet milestone status, then posts the parsed packet as a
 * finger-kiss event. The user id comes from Me on every call, so it matches whichever user Me
 * returns when the packet arrives.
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
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss.SocketInboundFingerKissOverPacketDataParser

@SocketInboundPacket("SCRNTCHOVR")
class SocketInboundFingerKissOverPacket : AbstractSocketInboundFingerKissPacket() {
    override fun process(jsonObject: JsonObject) {
        // Read inside process rather than at construction, so the same id goes into the combined
        // request and into both inner request objects.
        val userId = Me.get().userId
        // Request the continuous kiss day count and the red packet milestone status in one combined packet
        SystemAgent.send(SocketOutboundCombinedRequestPacketDataAssembler.assemble(
            userId,
            Creators.get().uuidGenerator.uuid,
            SocketOutboundGetContinuousFingerKissDayCountPacketData(userId),
            null,
            SocketOutboundRedPacketGetMilestoneStatusPacketData(userId),
            null, null, null, null,
        ))
        // Posted only after SystemAgent.send returns, so an exception while assembling or sending
        // skips the event.
        eventManager.postPacketReceivedEvent(SocketInboundFingerKissOverPacketDataParser.parse(jsonObject))
    }
}
