/*
 * Merges a full general-user record into a GeneralUser one field at a time, overwriting each value
 * that differs and then marking the user as fully cached. The checks are independent, so the
 * result is true if any single field or the cache flag changed. Signature, avatar and nickname use
 * Guava's null-safe Objects.equal, so null on both sides counts as unchanged.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.general

import com.google.common.base.Objects
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.LbGclGeneralUserData

class GclGeneralUserDataSource(
    private val data: LbGclGeneralUserData
) : GeneralUserDataSource {
    override fun into(user: GeneralUser): Boolean {
        var changed = false
        // 用户名变化了，应该更新
        if (!Objects.equal(user.nickname, data.nickname)) {
            user.nickname = data.nickname
            changed = true
        }
        // 用户头像变化了，应该更新
        if (!Objects.equal(data.avatarUrlExPfx, user.avatarUrlExPfx)) {
            user.avatarUrlExPfx = data.avatarUrlExPfx
            changed = true
        }
        // 用户签名变化了，应该更新
        if (!Objects.equal(data.signature, user.signature)) {
            user.signature = data.signature
            changed = true
        }
        // 账户类型变化了，应该更新
        if (data.accountType != user.accountType) {
            user.accountType = data.accountType
            changed = true
        }
        // 心情id变化了，应该更新
        if (data.moodId != user.currentMoodId) {
            // Only currentMoodId is written here; lastMoodId and isMoodChanged are left as they
            // were.
            user.currentMoodId = data.moodId
            changed = true
        }
        // 最后一次更新心情的时间变化了，应该更新
        if (data.lastChangeMoodTime != user.lastChangeMoodTime) {
            user.lastChangeMoodTime = data.lastChangeMoodTime
            changed = true
        }
        // 现在fullDataCached一定是true了，如果不是，也应该更新
        if (!user.fullDataCached) {
            user.fullDataCached = true
            changed = true
        }
        return changed
    }
}
