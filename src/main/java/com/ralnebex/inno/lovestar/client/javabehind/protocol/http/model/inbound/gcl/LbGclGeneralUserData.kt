/*
 * Describes an ordinary user from the listing. It extends the recognized-user fields with binding
 * state, account type, an operator uid and mood data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl

import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.model.type.AccountType

/**
 * As in the other subclasses, signature goes to the base ahead of nickname.
 */
class LbGclGeneralUserData(
    userId: Long,
    nickname: String,
    avatarUrlExPfx: String,
    signature: String,
    val isBound: Boolean,
    val accountType: AccountType,
    val operatorUid: Long,
    val moodId: Int,
    val lastChangeMoodTime: Long
) :
    LbGclRecognizedUserData(
        userId,
        signature,
        nickname,
        avatarUrlExPfx
    ) {
    override val userType: User.Type
        get() = User.Type.GENERAL
}
