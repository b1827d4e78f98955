/*
 * Copies the profile fields of an HmMeData onto an existing LbMeData in place. The new data is
 * fixed when the source is built, so into can be applied to several targets and writes the same
 * values each time.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.me.source

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich.HmMeData
import com.ralnebex.inno.lovestar.client.common.datamodel.user.LbSettings
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbMeData

class HmMyUserDataSource(
    private val newData: HmMeData
) {
    /**
     * Assigns every listed field unconditionally, with no change check and no result, so equal
     * values are rewritten; fields of data not named here keep their values.
     */
    fun into(data: LbMeData) {
        data.nickname = newData.nickname
        data.avatarUrlExPfx = newData.avatarUrlExPfx
        // A null settings value passes the cast; a non-null value that is not an LbSettings throws
        // ClassCastException.
        data.settings = newData.settings as LbSettings?
        data.isApAccountBound = newData.isApAccountBound
        data.moodId = newData.moodId
        data.lastChangeMoodTime = newData.lastChangeMoodTime
        data.mobileNumber = newData.mobileNumber
        data.gender = newData.gender
        data.birthday = newData.birthday
        data.interests = newData.interests
        data.isWeChatOfficialAccountFollowed = newData.isWeChatOfficialAccountFollowed
    }
}
