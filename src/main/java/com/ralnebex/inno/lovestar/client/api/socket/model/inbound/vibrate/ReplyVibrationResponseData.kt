/*
 * Describes a reply to a vibration: the reply's uuid, the vibration's uuid, the outcome and the
 * original sender's uid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.vibrate.SocketReplyVibrationProtocol

interface ReplyVibrationResponseData {
    val uuid: String
    val vibrationUuid: String
    val result: SocketReplyVibrationProtocol.Result
    val vibrationSenderUid: Long
}
