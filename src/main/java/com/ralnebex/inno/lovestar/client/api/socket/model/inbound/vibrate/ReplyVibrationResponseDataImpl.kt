/*
 * Constructor-backed implementation of ReplyVibrationResponseData; every property is read-only and
 * fixed at construction, with no checks on the uuids or uid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.vibrate.SocketReplyVibrationProtocol

class ReplyVibrationResponseDataImpl(
    override val uuid: String,
    override val vibrationUuid: String,
    override val result: SocketReplyVibrationProtocol.Result,
    override val vibrationSenderUid: Long,
) : ReplyVibrationResponseData
