/*
 * Merges the sender fields carried by a chat message into a GeneralUser, writing each one only
 * where the message provides it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.general

import com.google.common.base.Objects
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData

/**
 * 服务器下发的消息数据中，关于消息发送者的数据源
 */
class ServerMessageDataGeneralSenderDataSource(
    private val data: ServerChatMessageData.SenderData
) : GeneralUserDataSource {
    override fun into(user: GeneralUser): Boolean {
        var changed = false
        // 如果消息下发了昵称信息，而且昵称变化了，则应该更新
        if (data.isNicknameAvailable && !Objects.equal(user.nickname, data.nickname)) {
            user.nickname = data.nickname
            changed = true
        }
        // 如果消息下发了签名信息，而且签名变化了，则应该更新
        if (!Strings.isNullOrEmpty(data.signature) && !Objects.equal(data.signature, user.signature)) {
            user.signature = data.signature
            changed = true
        }
        // 注意，这里不做头像地址的更新，也不会更新fullDataCached属性
        return changed
    }
}
