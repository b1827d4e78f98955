package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.system

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

/**
 * 发包 - 确认指定待推送消息已推送至终端.
 *
 * @property senderUid 发包方的 UID
 * @property confirmedMessageUuid 被确认推送成功的消息 UUID
 * @property deviceUuid 当前用户所使用的设备 UUID
 */
class SocketPendingMessageConfirmRequestData(
    senderUid: Long,
    val confirmedMessageUuid: String,
    val deviceUuid: String
) : SocketOutboundPacketData(senderUid)
