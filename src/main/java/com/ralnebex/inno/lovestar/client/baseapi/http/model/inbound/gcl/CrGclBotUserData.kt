/*
 * Declares the read-only bot settings a bot user entry exposes: welcome text, contact flag,
 * inline-mode options, the command list and a configuration sequence number.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.gcl

import com.ralnebex.inno.lovestar.client.core.model.bot.BotCommand

interface CrGclBotUserData {
    val welcomeMessage: String?
    val isAddAsContact: Boolean
    val isInlineModeEnabled: Boolean
    val inlineModePrompt: String?
    val isInlineFeedback: Boolean
    val isInlineRequestMyLocation: Boolean
    val isInlineRequestMyInformation: Boolean
    val commandList: List<BotCommand>?

    /**
     * 机器人配置的序号。
     */
    val sequence: Long
}
