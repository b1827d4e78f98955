package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 撤销消息，即通知某一条消息被撤销掉的情况。
 */
class RevokeMessageContent(val userId: Long, val userDisplayName: String) :
    AbstractSystemMessageContent() {

    // override
    override val systemMessageType: SystemMessageContent.Type
        get() = SystemMessageContent.Type.REVOKE_MESSAGE
}
