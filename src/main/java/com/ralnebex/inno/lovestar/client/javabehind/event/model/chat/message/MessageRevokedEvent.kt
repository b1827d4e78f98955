package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message

/**
 * 撤回了消息事件
 *
 * @property roomId 房间标识
 * @property operatorUid 撤回者 uid
 * @property uuid 消息唯一标识
 */
class MessageRevokedEvent(
    val roomId: Long,
    val operatorUid: Long,
    val uuid: String
) {
}
