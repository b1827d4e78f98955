/*
 * Holds the room id and input type for stop-input payloads, while each subclass still supplies
 * roomType.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.stop

import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType

abstract class AbstractSocketInboundStopInputPacketData(val roomId: Long, val inputType: InputType) :
    SocketInboundStopInputPacketData
