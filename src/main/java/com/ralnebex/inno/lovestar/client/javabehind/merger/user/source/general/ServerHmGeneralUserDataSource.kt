package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.general

import com.google.common.base.Objects
import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChangedUserData
import com.ralnebex.inno.lovestar.client.javabehind.model.type.AccountType
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser

/**
 * HM下发的有关通用用户的数据源
 *
 * 注意，HM下发的用户数据不是全量的，所以这个数据源不保证把通用用户的所有字段都合入
 */
class ServerHmGeneralUserDataSource(
    private val data: ServerChangedUserData
) : GeneralUserDataSource {
    /**
     * A null field in data means it was not sent. It is skipped rather than clearing the user's
     * value.
     */
    override fun into(user: GeneralUser): Boolean {
        var changed = false
        // 昵称有变化，则更新
        val nickname = data.nickname
        if (nickname != null && !Objects.equal(user.nickname, nickname)) {
            user.nickname = nickname
            changed = true
        }
        // 签名有变化，则更新
        val signature = data.signature
        if (signature != null && !Objects.equal(user.signature, signature)) {
            user.signature = signature
            changed = true
        }
        // 头像有变化，则更新
        val avatarUrlExPfx = data.avatarUrlExPfx
        if (avatarUrlExPfx != null && avatarUrlExPfx != user.avatarUrlExPfx) {
            user.avatarUrlExPfx = avatarUrlExPfx
            changed = true
        }
        // 账户类型有变化，则更新
        val accountType = data.accountType
        // The raw number is compared with the enum's value, so AccountType.from only runs when
        // they differ.
        if (accountType != null && accountType.toInt() != user.accountType.value) {
            user.accountType = AccountType.from(accountType.toInt())
            changed = true
        }
        // 心情有变化，则更新
        val moodId = data.moodId
        if (moodId != null && moodId.toInt() != user.currentMoodId) {
            // A mood change is flagged only when the current mood is a real one (above 0) and differs
            // from the incoming one. For example, with last 3, current 5 and incoming 7, the flag
            // is set, then last becomes 5 and current becomes 7.
            if (user.currentMoodId > 0) {
                user.isMoodChanged = true
            }
            user.lastMoodId = user.currentMoodId
            user.currentMoodId = moodId.toInt()
            changed = true
        }
        // 最后设置心情时间有变化，则更新
        val lastChangeMoodTime = data.lastChangeMoodTime
        if (lastChangeMoodTime != null && lastChangeMoodTime.toLong() != user.lastChangeMoodTime) {
            user.lastChangeMoodTime = lastChangeMoodTime.toLong()
            changed = true
        }
        // 注意：这里的更新，不会把fullDataCached设置为true
        return changed
    }
}
