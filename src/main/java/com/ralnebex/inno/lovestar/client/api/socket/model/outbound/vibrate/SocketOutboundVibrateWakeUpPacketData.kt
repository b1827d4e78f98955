/*
 * Sends a WAKE_UP vibration to one user in a private chat. Blank text is turned into null by the
 * base class.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationType

class SocketOutboundVibrateWakeUpPacketData(
    senderUid: Long,
    text: String?,
    uuid: String,
    val userId: Long,
) : AbstractSocketOutboundVibrateRequestData(senderUid, text, uuid) {
    /**
     * These are fixed values that callers cannot override.
     */
    override val roomType: RoomType = RoomType.PRIVATE_CHAT

    override val vibrationType: VibrationType = VibrationType.WAKE_UP
}
