/*
 * Shared base for the packet senders below. It writes a packet to the connection singleton and
 * gives two checks on a send count, which subclasses use to decide whether a pending packet is
 * stored, counted again or dropped.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet.sender

import com.ralnebex.inno.lovestar.client.core.connection.Connection
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.resender.ChatSocketPacketResender

open class AbstractSocketPacketSender {

    fun send(packet: AbstractSocketOutboundPacket) {
        // Only writes the packet. Queue and resend bookkeeping is done by the subclasses after
        // this returns.
        Connection.get().send(packet)
    }

    /**
     * 是否第一次发送
     *
     * @param sendTimes 已发送次数。
     */
    fun isFirstTime(sendTimes: Int): Boolean = sendTimes <= 1

    /**
     * 最大发送次数未达到。
     *
     * @param sendTimes 已发送次数。
     */
    fun isMaxSendTimesNotReached(sendTimes: Int): Boolean = sendTimes < ChatSocketPacketResender.MAX_SEND_TIMES

}
