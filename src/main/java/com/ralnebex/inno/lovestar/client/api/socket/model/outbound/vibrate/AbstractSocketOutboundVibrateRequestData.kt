/*
 * Base for outgoing vibration requests that carry a uuid and optional text. Subclasses supply
 * roomType and vibrationType.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationType

abstract class AbstractSocketOutboundVibrateRequestData(
    senderUid: Long,
    _text: String?,
    val uuid: String,
) : SocketOutboundPacketData(senderUid) {

    abstract val roomType: RoomType

    abstract val vibrationType: VibrationType

    /**
     * Blank or whitespace-only text becomes null, so "  " is sent as no text. Any other string is
     * kept as given, including its surrounding spaces.
     */
    val text = _text?.let {
        if (it.isBlank()) {
            null
        } else {
            it
        }
    }
}
