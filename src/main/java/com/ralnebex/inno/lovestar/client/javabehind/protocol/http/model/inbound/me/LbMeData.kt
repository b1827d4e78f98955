/*
 * Extends MyUserData over LbSettings with my signature, mood id, last mood change time, user type
 * and two binding flags, all mutable except the user type getter.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me

import com.ralnebex.inno.lovestar.client.common.datamodel.me.MyUserData
import com.ralnebex.inno.lovestar.client.common.datamodel.user.LbSettings
import com.ralnebex.inno.lovestar.client.core.model.user.User

interface LbMeData : MyUserData<LbSettings> {
    var signature: String
    var moodId: Int
    /** 我最后一次更改心情的时间 */
    var lastChangeMoodTime: Long
    /** 我的用户类别 */
    fun getUserType(): User.Type
    /** 我是否绑定了AP帐号 */
    var isApAccountBound: Boolean
    /** 我是否关注了微信公众号 */
    var isWeChatOfficialAccountFollowed: Boolean
}
