/*
 * Merges a user-info response into a GeneralUser. Nickname, avatar, online state, last active time
 * and mood time are overwritten where they differ, and the user is then marked fully cached.
 * Signature, account type and mood id are not touched by this source.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.general

import com.google.common.base.Objects
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.GetUserInfoResponseData

class ServerGeneralUserInformationDataSource(
    private val data: GetUserInfoResponseData.GeneralUserData
) : GeneralUserDataSource {
    override fun into(user: GeneralUser): Boolean {
        var changed = false
        // 用户昵称改变了，应该更新
        if (!Objects.equal(user.nickname, data.nickname)) {
            user.nickname = data.nickname
            changed = true
        }
        // 用户头像地址变化了，应该更新
        if (!Strings.equals(data.avatarUrlExPfx, user.avatarUrlExPfx)) {
            user.avatarUrlExPfx = data.avatarUrlExPfx
            changed = true
        }
        // 用户是否在线状态改变了，应该更新
        if (data.isOnline != user.online) {
            user.online = data.isOnline
            changed = true
        }
        // 用户最后活跃时间改变了，应该更新
        if (data.lastActiveTime != user.lastActiveTime) {
            user.lastActiveTime = data.lastActiveTime
            changed = true
        }
        // 用户最后一次更新心情时间改变了，应该更新
        if (data.lastChangeMoodTime != user.lastChangeMoodTime) {
            user.lastChangeMoodTime = data.lastChangeMoodTime
            changed = true
        }
        // 由于走到这里，fullDataCached肯定是true了，所以，如果原来不是true，也应该更新
        if (!user.fullDataCached) {
            user.fullDataCached = true
            changed = true
        }
        return changed
    }
}
