/*
 * Holds the server's answer to a vibration request: outcome, vibration type, sender and target
 * uids, room type and uuid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.vibrate.SocketVibrateProtocol
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationType

class VibrateResponseData(
    val result: SocketVibrateProtocol.Result,
    val vibrationType: VibrationType,
    val senderUid: Long,
    val targetUid: Long,
    val roomType: RoomType,
    val uuid: String,
) {
    /**
     * True only for SUCCEEDED; any other result value counts as not succeeded.
     */
    val isSucceeded: Boolean
        get() = SocketVibrateProtocol.Result.SUCCEEDED == result
}
