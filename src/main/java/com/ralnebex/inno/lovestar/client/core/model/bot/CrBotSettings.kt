package com.ralnebex.inno.lovestar.client.core.model.bot

import com.ralnebex.inno.client.common.base.model.UserIdContainerImpl

/**
 * 机器人设置模型.
 */
class CrBotSettings(userId: Long,
                    val isChatEnabled: Boolean) : UserIdContainerImpl(userId)
