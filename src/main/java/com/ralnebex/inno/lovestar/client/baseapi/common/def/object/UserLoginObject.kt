package com.ralnebex.inno.lovestar.client.baseapi.common.def.`object`

/**
 * Keys of the logged-in user record. Several strings match UserObject ("uid", "unk", "sig", "md",
 * "mdudtm", "tp"), so change both objects together when renaming a key.
 */
object UserLoginObject {

    /**
     * user Id
     */
    const val ID = "uid"

    /**
     * country code
     */
    const val COUNTRY_CODE = "cc"

    /**
     * mobile number
     */
    const val MOBILE_NUMBER = "mid"

    /**
     *   nickname
     */
    const val NICKNAME = "unk"

    /**
     *   signature
     */
    const val SIGNATURE = "sig"

    /**
     * gender 0: none ; 1: male ; 2: female
     */
    const val GENDER = "gndr"

    /**
     * birthday
     */
    const val BIRTHDAY = "brthdy"

    /**
     * image url
     */
    const val IMAGE_URL = "avtr"

    /**
     * emotion Id
     */
    const val MOOD_ID = "md"

    /**
     * has change nick name
     */
    const val HAS_MODIFY_NICKNAME = "unkmdfd"

    /**
     * has change avatar
     */
    const val HAS_MODIFY_AVATAR = "avtrmdfd"

    /**
     * account type
     */
    const val USER_TYPE = "tp"

    /**
     * list of interests
     */
    const val INTEREST_IDS = "intrstids"

    /**
     * system os config
     */
    const val SYSTEM_CONFIG = "scfg"

    /**
     * last change mood time
     */
    const val LAST_CHANGE_MOOD_TIME = "mdudtm"

    /**
     * The value of sectionsettings
     */
    const val PRIVATE_CHAT_ROOM_SETTINGS = "ups"

    /**
     * 是否关注微信公众号 1为已关注
     */
    const val WECHAT_OFFICIAL_ACCOUNT_FOLLOWED = "ifwoa"

    /**
     * 手Q 账号是否已经绑定
     */
    const val AP_ACCOUNT_BOUND = "hsbndalpy"

    /**
     * 需更新的设备Id到DTK的映射表
     */
    const val DEVICE_TOKEN_LIST = "dtkl"
}
