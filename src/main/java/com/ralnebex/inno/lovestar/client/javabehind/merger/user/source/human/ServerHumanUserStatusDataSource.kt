/*
 * Copies a server status record's online flag and last active time onto a human user, and returns
 * true if either one differed.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.human

import com.ralnebex.inno.lovestar.client.javabehind.model.user.AbstractHumanUser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.ServerUserStatusData

/**
 * 服务器下发的个人用户状态数据源，用于合并个人用户状态
 */
class ServerHumanUserStatusDataSource(
    private val data: ServerUserStatusData
) : HumanUserDataSource {
    override fun into(user: AbstractHumanUser): Boolean {
        var changed = false
        // 入参中，用户是否在线有变化，应该更新
        if (user.online != data.isOnline) {
            user.online = data.isOnline
            changed = true
        }
        // 入参中，用户的最后活跃时间有变化，应该更新
        if (user.lastActiveTime != data.lastActiveTime) {
            user.lastActiveTime = data.lastActiveTime
            changed = true
        }
        return changed
    }
}
