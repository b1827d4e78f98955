/*
 * Has the same shape as the start-input packet: the sender uid goes to SocketOutboundPacketData,
 * and the room id and InputType are kept here.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.input

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData
import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType

class SocketOutboundStopInputPacketData(senderUid: Long, val roomId: Long, val inputType: InputType) :
    SocketOutboundPacketData(senderUid)
