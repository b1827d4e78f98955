/*
 * Pairs the sender uid with the id of the user whose status is requested.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.user

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

class SocketOutboundGetUserStatusPacketData(senderUid: Long, val userId: Long) : SocketOutboundPacketData(senderUid)
