/*
 * Holds the short string keys for the current user's own cached profile fields, so that code
 * reading and writing those fields uses the same spelling for each key.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.me

object RawMyCacheData {
    const val USER_ID = "uid"
    const val MOBILE_NUMBER = "mid"
    const val USER_TYPE = "tp"
    const val NICKNAME = "unk"
    const val COUNTRY_CODE = "cc"
    const val MOOD_ID = "md"
    const val SIGNATURE = "sig"
    const val GENDER = "sx"
    const val BIRTHDAY = "brth"
    const val INTEREST_IDS = "intrstids"
    const val AVATAR_URL = "pt"
    const val LAST_CHANGE_MOOD_TIME = "mdudtm"

    // 微信公众号是否已经关注
    const val WECHAT_OFFICIAL_ACCOUNT_FOLLOWED = "ifwoa"
}
