/*
 * Pairs the sender uid with one cursor for requesting changes to the current user's own data.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

class SocketOutboundGetChangedMyUserDataPacketData(senderUid: Long, val cursor: Long) : SocketOutboundPacketData(senderUid)
