/*
 * Holds a found user's nickname, avatar, invite-code text and lookup source.
 */
package com.ralnebex.lovestar.modules.bind.inputcode

data class UserInfo(
    val nickname: String,
    val avatar: String,
    val inviteCode: String?,
    val isParseHash: Boolean
)
