/*
 * Applies a partial change notification to a cached OfficialUser. A null field means the value was
 * not sent, so the cached value is kept.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.official

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChangedUserData
import com.ralnebex.inno.lovestar.client.javabehind.model.user.OfficialUser

class ServerChangedOfficialUserDataSource(
    private val data: ServerChangedUserData
) : OfficialUserDataSource {
    override fun into(user: OfficialUser): Boolean {
        var changed = false
        // A field is written only when it is present and different. A notification with all three
        // fields null returns false. fullDataCached is never changed here.
        if (data.signature != null) {
            if (data.signature != user.signature) {
                user.signature = data.signature
                changed = true
            }
        }
        if (data.nickname != null) {
            if (data.nickname != user.nickname) {
                user.nickname = data.nickname
                changed = true
            }
        }
        if (data.avatarUrlExPfx != null) {
            if (data.avatarUrlExPfx != user.avatarUrlExPfx) {
                user.avatarUrlExPfx = data.avatarUrlExPfx
                changed = true
            }
        }
        return changed
    }
}
