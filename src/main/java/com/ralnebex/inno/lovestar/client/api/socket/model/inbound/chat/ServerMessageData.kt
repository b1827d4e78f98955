package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat

import com.ralnebex.inno.client.common.base.model.CursorContainer
import com.ralnebex.inno.client.common.base.model.UserIdContainer
import com.ralnebex.inno.lovestar.client.core.model.bot.BotMessageSource

/**
 * 从服务端拉取过来的房间消息的序列化结构。
 */
interface ServerMessageData : CursorContainer, Comparable<ServerMessageData> {
    /** 消息的时间戳。 */
    val timestamp: Long

    /** 消息的 UUID。 */
    val uuid: String

    /** 消息的类型。 */
    val contentType: Int

    /** 消息子类型。 */
    val contentSubType: Int

    /** 由服务端传输过来的，为原始字符串的消息 content 数据。 */
    val rawContentData: String

    /** 消息的通知文本。 */
    val notificationContent: String

    /** 消息能被客户端所接受的最低版本。 */
    val minVersion: String

    /** 消息的备用文本。 */
    val alternativeMessage: String

    /** 消息的震动停止时间。 */
    val vibrationExpiryTime: Long

    /** 消息的接收人 uid。 */
    val receiverUid: Long

    /** 消息是否不计数。 */
    val isDoNotCount: Boolean

    /** 消息的自毁倒计时时间。 */
    val selfDestructTime: Int

    /** 被引用消息的自毁倒计时时间。 */
    val referenceSelfDestructTime: Int

    /** 消息的 Bot 来源，可能为 null。 */
    val botMessageSource: BotMessageSource?

    interface CrSenderData : UserIdContainer {
        /** 发送者的昵称。 */
        val nickname: String
        /** 发送者的签名。 */
        val signature: String
        /** 发送者的用户类型。 */
        val userType: Int
    }
}
