/*
 * Holds a room id and an InputType as an outbound packet; the sender uid is passed on to
 * SocketOutboundPacketData.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.input

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData
import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType

class SocketOutboundStartInputPacketData(senderUid: Long, val roomId: Long, val inputType: InputType) :
    SocketOutboundPacketData(senderUid)
