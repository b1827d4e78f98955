/*
 * Copies a full profile payload onto a cached OfficialUser. It overwrites nickname, avatar prefix
 * and signature, and flags the user as fully cached.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.official

import com.ralnebex.inno.lovestar.client.javabehind.model.user.OfficialUser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.LbGclOfficialUserData

class LbGclOfficialUserDataSource(
    private val data: LbGclOfficialUserData
) : OfficialUserDataSource {
    /**
     * Each field is compared before it is assigned. The result is true only if at least one value
     * was rewritten or the full-data flag was newly set. A payload that matches the cache returns
     * false.
     */
    override fun into(user: OfficialUser): Boolean {
        var changed = false
        if (user.nickname != data.nickname) {
            user.nickname = data.nickname
            changed = true
        }
        if (data.avatarUrlExPfx != user.avatarUrlExPfx) {
            user.avatarUrlExPfx = data.avatarUrlExPfx
            changed = true
        }
        if (data.signature != user.signature) {
            user.signature = data.signature
            changed = true
        }
        // Assumes that gcl user data is always full data
        if (!user.fullDataCached) {
            user.fullDataCached = true
            changed = true
        }
        return changed
    }
}
