/*
 * Reply to a GET_ONLINE vibration that names the target user. Both room and vibration types are
 * fixed here rather than passed in.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.vibrate.ReplyVibrationType
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationType

class SocketOutboundReplyGetOnlineRequestPacketData(
    senderUid: Long,
    replyVibrationType: ReplyVibrationType,
    vibrationUuid: String,
    vibrationExpiryTime: Long,
    val targetUserId: Long,
) : AbstractSocketOutboundReplyVibrationRequestData(
    senderUid,
    replyVibrationType,
    vibrationUuid,
    vibrationExpiryTime
) {
    /**
     * The types are hard-coded, so this reply always reports a private chat and GET_ONLINE
     * whatever the caller supplies.
     */
    override val roomType: RoomType = RoomType.PRIVATE_CHAT

    override val vibrationType: VibrationType = VibrationType.GET_ONLINE
}
