/*
 * Holds a bot's data as mutable fields with empty, null or false defaults. The one-argument
 * constructor keeps every default. The full constructor passes id, nickname, avatar path and the
 * full-data flag up to AbstractTypeKnownUser, then copies the remaining arguments into this
 * class's own fields.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.user

import com.ralnebex.inno.lovestar.client.core.model.base.ExpirableBoolOption
import com.ralnebex.inno.lovestar.client.core.model.bot.BotCommand
import com.ralnebex.inno.lovestar.client.core.model.user.User

/**
 * 机器人 Data model
 */
class BotUserImpl : AbstractTypeKnownUser, BotUser {

    override var desc: String? = null
    override var nicknameAcronym: String = ""
    override var isAccountClosed: Boolean = false
    override var username: String = ""
    override var signature: String = ""
    override var welcomeMessage: String = ""
    override var isInlineModeEnabled: Boolean = false
    override var isInlineRequestMyLocation: Boolean = false
    override var isInlineRequestMyInformation: Boolean = false
    override var inlineModePrompt: String = ""
    override var isInlineFeedback: Boolean = false
    /**
     * Defaults to an empty ArrayList, which the full constructor replaces by assigning the
     * caller's list reference directly.
     */
    override var commandList: List<BotCommand> = ArrayList()

    override val type: User.Type = User.Type.BOT
    /**
     * A bot is always reported offline, and this value cannot be reassigned.
     */
    override val online: Boolean = false
    override var requestMyLocationEnabled: ExpirableBoolOption? = null
    override var requestMyInfoEnabled: ExpirableBoolOption? = null

    constructor(userId: Long) : super(userId)

    /** [nicknamePinyin] is accepted but not stored */
    constructor(
        userId: Long,
        desc: String?,
        avatarUrlExPfx: String?,
        fullDataCached: Boolean,
        nickname: String?,
        nicknamePinyin: String?,
        nicknameAcronym: String,
        accountClosed: Boolean,
        username: String,
        signature: String,
        welcomeMessage: String,
        inlineModeEnabled: Boolean,
        inlineRequestMyLocation: Boolean,
        inlineRequestMyInformation: Boolean,
        inlineModePrompt: String,
        inlineFeedback: Boolean,
        commandList: List<BotCommand>
    ) : super(userId, nickname!!, avatarUrlExPfx, fullDataCached) {
        // By this point the super call has already required a non-null nickname, because !! throws
        // NullPointerException on null. The property defaults above have also been applied, so
        // these assignments overwrite them.
        this.desc = desc
        this.username = username
        this.signature = signature
        this.welcomeMessage = welcomeMessage
        this.isInlineModeEnabled = inlineModeEnabled
        this.isInlineRequestMyLocation = inlineRequestMyLocation
        this.isInlineRequestMyInformation = inlineRequestMyInformation
        this.inlineModePrompt = inlineModePrompt
        this.isInlineFeedback = inlineFeedback
        this.commandList = commandList
        this.nicknameAcronym = nicknameAcronym
        this.isAccountClosed = accountClosed
    }
}
