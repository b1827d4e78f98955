/*
 * Describes a bot user from the chat-room and user listing. It adds bot settings to the shared
 * recognized-user fields: a welcome message, inline-mode flags and prompt, a contact flag, a
 * command list and a sequence.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.gcl.CrGclBotUserData
import com.ralnebex.inno.lovestar.client.core.model.bot.BotCommand
import com.ralnebex.inno.lovestar.client.core.model.user.User

/**
 * The base constructor takes signature before nickname, so the arguments are reordered in the call
 * below. Username is stored only here, not in the base.
 */
class LbGclBotUserData(
    userId: Long,
    nickname: String,
    val username: String,
    avatarUrlExPfx: String,
    signature: String,
    desc: String?,
    inMyBlacklist: Boolean,
    override val welcomeMessage: String,
    override val isInlineModeEnabled: Boolean,
    override val isInlineRequestMyLocation: Boolean,
    override val isInlineRequestMyInformation: Boolean,
    override val inlineModePrompt: String,
    override val isInlineFeedback: Boolean,
    override val isAddAsContact: Boolean,
    accountClosed: Boolean,
    override val commandList: ImmutableList<BotCommand>,
    override val sequence: Long
) : LbGclRecognizedUserData(
    userId,
    signature,
    nickname,
    avatarUrlExPfx
),
    CrGclBotUserData {
    /**
     * Constant for every instance, whatever data the constructor received.
     */
    override val userType: User.Type
        get() = User.Type.BOT
}
