/*
 * Carries only the id of the user whose mood changed.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.user

class SocketInboundUserMoodChangedPacketData(val senderUserId: Long)
