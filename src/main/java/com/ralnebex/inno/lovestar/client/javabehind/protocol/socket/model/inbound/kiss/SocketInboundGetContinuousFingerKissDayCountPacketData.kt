/*
 * Holds the continuous finger kiss day count, the last kiss time and maxContinuousDays.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss

class SocketInboundGetContinuousFingerKissDayCountPacketData(
    val count: Int,
    val lastKissTime: Long,
    val maxContinuousDays: Int
)
