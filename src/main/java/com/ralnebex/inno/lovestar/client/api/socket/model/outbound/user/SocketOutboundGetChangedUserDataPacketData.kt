/*
 * Carries the sender uid and one cursor for a changed-user-data request.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.user

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

class SocketOutboundGetChangedUserDataPacketData(senderUid: Long, val cursor: Long) : SocketOutboundPacketData(senderUid)
