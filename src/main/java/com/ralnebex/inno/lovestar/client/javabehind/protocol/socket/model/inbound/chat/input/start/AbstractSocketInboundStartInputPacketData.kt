/*
 * Holds the room id and input type for start-input payloads, while each subclass still supplies
 * roomType.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.start

import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType

abstract class AbstractSocketInboundStartInputPacketData(val roomId: Long, val inputType: InputType) :
    SocketInboundStartInputPacketData
