/*
 * Base for recognised server-received pushes: all six fields come from the constructor, isNull is
 * fixed false, and isSucceeded stays abstract for subclasses.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat

abstract class CrAbstractSocketInboundMessageServerReceivedPacketData(
    override val roomId: Long,
    override val uuid: String,
    override val cursor: Long,
    override val timestamp: Long,
    override val selfDestructTime: Int,
    override val isSelfDestructTimeNeedCorrect: Boolean
) : CrSocketInboundMessageServerReceivedPacketData {
    override val isNull: Boolean
        get() = false
}
