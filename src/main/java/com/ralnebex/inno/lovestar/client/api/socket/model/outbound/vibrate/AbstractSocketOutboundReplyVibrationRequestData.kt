/*
 * Base for replies to a received vibration, identified by vibrationUuid and carrying the
 * vibration's expiry time and the reply type. Subclasses fix roomType and vibrationType.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.vibrate.ReplyVibrationType
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationType

abstract class AbstractSocketOutboundReplyVibrationRequestData(
    senderUid: Long,
    val replyVibrationType: ReplyVibrationType,
    val vibrationUuid: String,
    val vibrationExpiryTime: Long,
) : SocketOutboundPacketData(senderUid) {

    /**
     * Each subclass supplies this as a constant rather than taking it as a constructor argument.
     */
    abstract val roomType: RoomType

    abstract val vibrationType: VibrationType
}
