/*
 * Stands in for a push the client cannot read, so callers test isNull instead of handling a
 * missing value.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat

/**
 * 对 CrSocketInboundMessageServerReceivedPacketData 所有功能的缺省实现，用于客户端无法识别该推送时。
 */
abstract class CrAbstractUnrecognizedSocketInboundMessageServerReceivedPacketData :
    CrSocketInboundMessageServerReceivedPacketData {
    override val isNull: Boolean
        get() = true

    override val isSucceeded: Boolean
        get() = false

    override val isSelfDestructTimeNeedCorrect: Boolean = false

    override val selfDestructTime: Int = 0

    /**
     * These fixed values are the same for every instance: -1 for cursor, roomId and timestamp, and
     * an empty uuid. Check isNull before using them.
     */
    override val cursor: Long = -1

    override val roomId: Long = -1

    override val timestamp: Long = -1

    override val uuid: String = ""
}
