/*
 * Submits a withdrawal whose body is the serialized HttpOutboundWithdrawMoneyPacketData and reacts
 * to the reply in process. Only a reply marked successful leads to a follow-up balance request
 * through FundAgent for the user id held by MeAgent. No inbound type or parser is overridden, so
 * process sees only the generic HttpInboundPacketData.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.fund

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund.HttpOutboundWithdrawMoneyPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.fund.HttpOutboundWithdrawMoneyPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketGetBalancePacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.FundAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent

/**
 * Initiate a withdrawal; on success the balance is requested again
 */
@HttpRequest(url = "csh/wthdrw")
@NotThreadSafe
internal class HttpWithdrawMoneyPacket(
        callback: HttpCallback?,
        private val outboundData: HttpOutboundWithdrawMoneyPacketData) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Only the generic success flag is examined, not any withdrawal-specific field of the reply.
     */
    override fun process(data: HttpInboundPacketData) {
        // On failure no balance request is sent.
        if (data.isOperationSuccessful) {
            // MeAgent.userId is read when the reply is handled, not when the withdrawal was sent,
            // so the balance requested is that of the user current at that moment.
            FundAgent.send(SocketOutboundRedPacketGetBalancePacketData(MeAgent.userId))
        }
    }

    fun send(): CancellableFuture {
        // Serialization happens at call time, so a serializer exception escapes from send before
        // sendRequest runs.
        return sendRequest(HttpOutboundWithdrawMoneyPacketDataSerializer.serialize(outboundData))
    }
}
