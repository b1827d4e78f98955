/*
 * Carries a decoded server-received acknowledgement: room id, uuid, cursor, timestamp and
 * self-destruct correction data go to the shared base class, while result and roomType stay here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat.CrAbstractSocketInboundMessageServerReceivedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.SocketMessageServerReceivedProtocol
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

/**
 * The base constructor takes cursor before timestamp and the self-destruct pair swapped, the
 * reverse of this constructor's order, so reordering either list needs care.
 */
class SocketInboundMessageServerReceivedPacketDataImpl(
    override val result: SocketMessageServerReceivedProtocol.Result,
    override val roomType: RoomType,
    roomId: Long,
    uuid: String,
    timestamp: Long,
    cursor: Long,
    selfDestructTimeNeedCorrect: Boolean,
    selfDestructTime: Int
) : CrAbstractSocketInboundMessageServerReceivedPacketData(
    roomId,
    uuid,
    cursor,
    timestamp,
    selfDestructTime,
    selfDestructTimeNeedCorrect
),
    SocketInboundMessageServerReceivedPacketData {

    /**
     * Succeeds only for SUCCEEDED; every other result value counts as failure.
     */
    override val isSucceeded get() = SocketMessageServerReceivedProtocol.Result.SUCCEEDED == result
}
