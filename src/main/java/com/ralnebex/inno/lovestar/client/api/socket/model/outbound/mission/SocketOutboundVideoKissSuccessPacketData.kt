package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.mission

/**
 * 视频接吻任务数据提交 socket 请求对象
 * @property senderUid 当前用户uid
 * @property receiveUid 同居人uid
 * @property uuid 任务ID
 * @property timeStamp 视频接吻成功时间
 */
class SocketOutboundVideoKissSuccessPacketData(
    val senderUid: Long,
    val receiveUid: Long,
    val uuid: String,
    val timeStamp: Long
)
