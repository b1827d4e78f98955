/*
 * Describes an official account from the listing; it adds no fields and only fixes userType to
 * OFFICIAL.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl

import com.ralnebex.inno.lovestar.client.core.model.user.User

class LbGclOfficialUserData(
    userId: Long,
    nickname: String,
    avatarUrlExPfx: String,
    signature: String
) : LbGclRecognizedUserData(
    userId,
    signature,
    nickname,
    avatarUrlExPfx
) {
    override val userType: User.Type
        get() = User.Type.OFFICIAL
}
