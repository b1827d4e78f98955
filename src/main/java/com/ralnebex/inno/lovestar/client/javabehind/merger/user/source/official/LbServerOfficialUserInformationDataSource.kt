/*
 * Merges a user-info response into a cached OfficialUser. It writes the nickname and avatar prefix
 * and flags the user as fully cached.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.official

import com.ralnebex.inno.lovestar.client.javabehind.model.user.OfficialUser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.GetUserInfoResponseData

class LbServerOfficialUserInformationDataSource(private val data: GetUserInfoResponseData.OfficialUserData) : OfficialUserDataSource {
    /**
     * Unlike the gcl source, this leaves signature untouched. It returns true only if a field was
     * actually rewritten or fullDataCached was newly set.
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
        // Assumes that the server's official user information is always full data
        if (!user.fullDataCached) {
            user.fullDataCached = true
            changed = true
        }
        return changed
    }
}
