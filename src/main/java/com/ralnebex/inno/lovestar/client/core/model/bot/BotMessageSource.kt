package com.ralnebex.inno.lovestar.client.core.model.bot

import com.ralnebex.inno.client.common.base.model.UserIdContainerImpl

/**
 * 机器人消息来源信息模型.
 */
class BotMessageSource(userId: Long,
                       val nickname: String,
                       val inlineQueryUuid: String,
                       val messageId: String,
                       val isInvisible: Boolean) : UserIdContainerImpl(userId)
