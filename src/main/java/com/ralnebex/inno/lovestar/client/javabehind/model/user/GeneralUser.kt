/*
 * Regular user model with mood tracking, an account kind and a signature that ignores empty
 * updates. Mood ids and the change time use -1 to mean unset.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.user

import com.google.common.base.Strings
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.model.type.AccountType

/**
 * 普通恋星用户的自定义Data model，包括本人
 */
class GeneralUser(userId: Long) : AbstractHumanUser(userId) {

    var isMoodChanged: Boolean = false

    var lastMoodId: Int = -1

    var currentMoodId: Int = -1

    var lastChangeMoodTime: Long = -1L

    /**
     * Setting "" keeps the previous signature. A blank string such as " " is stored, but
     * isSignatureAvailable still reports false for it.
     */
    override var signature: String = ""
        set(value) {
            if (!Strings.isNullOrEmpty(value)) {
                field = value
            }
        }

    var accountType: AccountType = AccountType.NORMAL

    override val type: User.Type = User.Type.GENERAL

    /**
     * Resets only the mood ids and the change flag, and leaves lastChangeMoodTime as it is.
     */
    fun clearMood() {
        lastMoodId = -1
        currentMoodId = -1
        isMoodChanged = false
    }

    fun isNicknameAvailable(): Boolean {
        return !this.nickname.isBlank()
    }

    fun isSignatureAvailable(): Boolean {
        return !this.signature.isBlank()
    }

}
