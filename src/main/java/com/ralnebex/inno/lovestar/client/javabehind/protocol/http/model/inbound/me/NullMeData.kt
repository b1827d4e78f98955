/*
 * Implements LbMeData as a singleton null object: each getter defined here returns a fixed default
 * and each setter ignores its value, so writes never stick and reads stay the same.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me

import com.ralnebex.inno.lovestar.client.common.datamodel.me.AbsNullMyUserData
import com.ralnebex.inno.lovestar.client.common.datamodel.user.LbSettings
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber
import com.ralnebex.inno.lovestar.client.core.model.user.Gender
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.model.user.NullSettings

object NullMeData : AbsNullMyUserData<LbSettings>(), LbMeData {

    override var signature: String
        get() = ""
        set(value) {}
    /**
     * moodId and lastChangeMoodTime report -1 while birthday reports 0, so a caller testing for
     * unset values must use the right sentinel per field.
     */
    override var moodId: Int
        get() = -1
        set(value) {}
    override var lastChangeMoodTime: Long
        get() = -1
        set(value) {}
    override fun getBirthday() = 0L
    override fun getGender() = Gender.UNKNOWN
    override fun setGender(gender: Gender) {}
    /**
     * Builds a new empty ArrayList on each call, so a caller that adds to it changes nothing here.
     */
    override fun getInterests() = ArrayList<Long>()
    override fun setInterests(interests: List<Long>) {}
    override fun setBirthday(birthday: Long?) {}
    /**
     * Returns the NullSettings object, the same default that HttpInboundRegisterPacketData uses
     * for its settings.
     */
    override fun getSettings() = NullSettings
    override var isApAccountBound: Boolean
        get() = false
        set(value) {}
    override var isWeChatOfficialAccountFollowed: Boolean
        get() = false
        set(value) {}
    override fun getUserType(): User.Type = User.Type.UNKNOWN
    /**
     * Reports the absent mobile number as null, so callers need a null check here unlike the other
     * getters.
     */
    override fun getMobileNumber(): MobileNumber? = null
    override fun setMobileNumber(mobileNumber: MobileNumber?) { }
}
