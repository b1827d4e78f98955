/*
 * Holds the user's own profile state from the server; nickname and avatarUrlExPfx pass straight to
 * the CrHmMeData superclass, while settings, mood and its change time, flags, optional mobile
 * number and birthday, gender and interest ids stay here.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.CrHmMeData
import com.ralnebex.inno.lovestar.client.common.datamodel.user.LbSettings
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber
import com.ralnebex.inno.lovestar.client.core.model.user.Gender

class HmMeData(
    nickname: String,
    avatarUrlExPfx: String,
    val settings: LbSettings,
    val isApAccountBound: Boolean,
    val moodId: Int,
    val lastChangeMoodTime: Long,
    val isWeChatOfficialAccountFollowed: Boolean,
    val mobileNumber: MobileNumber?,
    val birthday: Long?,
    val gender: Gender,
    val interests: List<Long>,
) : CrHmMeData(nickname, avatarUrlExPfx)
