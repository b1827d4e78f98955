/*
 * Field keys for a user record, held as constants in the companion object of an open class.
 * Several of them, such as uid, unk and tp, are the same strings used in UserLoginObject.
 */
package com.ralnebex.inno.lovestar.client.baseapi.common.def.`object`

open class UserObject {

    companion object {
        const val USER_ID = "uid"
        const val NICKNAME = "unk"
        const val SIGNATURE = "sig"
        const val LAST_CHANGE_MOOD_TIME = "mdudtm"
        const val MOOD_ID = "md"
        const val ONLINE = "ol"
        const val LAST_ACTIVE_TIME = "lat"
        const val BOUND = "ic"
        const val USER_TYPE = "tp"
        const val ACCOUNT_TYPE = "sutp"
        const val AVATAR_URL_EX_PFX = "pt"
        const val OPERATOR_UID = "ouid"
    }
}
