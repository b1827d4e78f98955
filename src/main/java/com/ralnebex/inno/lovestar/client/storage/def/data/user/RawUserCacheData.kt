/*
 * Defines the short string keys for another user's cached record. The record covers presence,
 * names with pinyin forms, mood, profile text, commands, request permissions and inline settings.
 * Several keys are the same strings as in RawMyCacheData: unk, tp, pt, md, sig and mdudtm. Fields
 * that both records share are therefore stored under the same names.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.user

object RawUserCacheData {
    const val USER_ID = "id"
    const val ONLINE = "ol"
    const val LAST_ACTIVE_TIME = "lat"
    const val ACCOUNT_TYPE = "sutp"
    const val NICKNAME = "unk"
    const val NICKNAME_PINYIN = "py"
    const val NICKNAME_ACRONYM = "pys"
    const val AVATAR_URL_EX_PFX = "pt"
    const val USER_TYPE = "tp"
    const val CURRENT_MOOD_ID = "md"
    const val LAST_CHANGE_MOOD_TIME = "mdudtm"
    /**
     * Only these two keys carry the l_ prefix, which sets them apart from the other keys.
     */
    const val LAST_MOOD_ID = "l_lmd"
    const val MOOD_CHANGED = "l_mc"
    const val SIGNATURE = "sig"
    const val DESCRIPTION = "des"
    const val WELCOME_MESSAGE = "wmsg"
    const val USERNAME = "un"
    const val FULL_DATA_CACHED = "ifdc"
    const val COMMAND_LIST = "cmds"
    const val REQUEST_MY_INFO_ENABLED = "rmie"
    /**
     * Each REQUEST_MY_*_ENABLED flag is paired with an expiry-time key whose string adds the
     * suffix et.
     */
    const val REQUEST_MY_INFO_ENABLED_EXPIRY_TIME = "rmieet"
    const val REQUEST_MY_LOCATION_ENABLED = "rmle"
    const val REQUEST_MY_LOCATION_ENABLED_EXPIRY_TIME = "rmleet"
    const val ACCOUNT_CLOSED = "rmv"
    const val INLINE_MODE_ENABLED = "im"
    const val INLINE_MODE_PROMPT = "ihm"
    const val INLINE_FEEDBACK = "ifb"
    const val INLINE_REQUEST_MY_INFO = "icruc"
    const val INLINE_REQUEST_MY_LOCATION = "icrp"
}
