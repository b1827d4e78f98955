/*
 * Holds an inline bot query as read-only values; it extends no base payload and declares its own
 * senderUid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.bot

import com.ralnebex.inno.lovestar.client.core.model.misc.Coordinate
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber

/**
 * 出站-组装的Inline Bot查询数据包载荷
 */
class SocketOutboundInlineBotQueryPacketData(
    val senderUid: Long,
    val deviceUuid: String,
    val botUid: Long,
    val botSignature: String,
    val uuid: String,
    val offset: Int,
    val message: Message,
) {
    /**
     * Only text is required; coordinate, nickname and mobile number may each be null.
     */
    class Message(
        val text: String,
        val coordinate: Coordinate?,
        val nickname: String?,
        val mobileNumber: MobileNumber?,
    )
}
