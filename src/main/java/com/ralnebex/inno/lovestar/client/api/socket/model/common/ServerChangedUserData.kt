/*
 * Carries a server-pushed change to a user, where every field except userId may be null.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.common

import com.google.common.base.Strings
import com.ralnebex.inno.client.common.base.model.UserIdContainerImpl

class ServerChangedUserData(
    userId: Long,
    val userType: Int?,
    val signature: String?,
    val avatarUrlExPfx: String?,
    nickname: String?,
    val bound: Boolean?,
    val accountType: Int?,
    val operatorUid: Long?,
    val moodId: Int?,
    val lastChangeMoodTime: Long?
) : UserIdContainerImpl(userId) {
    /**
     * Guava's emptyToNull turns an empty nickname into null, so empty and missing nicknames read
     * alike.
     */
    val nickname: String? = Strings.emptyToNull(nickname)
}
