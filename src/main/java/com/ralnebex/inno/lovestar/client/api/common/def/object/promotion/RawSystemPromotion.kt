/*
 * Internal string constants naming the twenty keys of a system promotion record, each with a
 * distinct value. They are const, so the values are inlined into every caller: renaming a constant
 * leaves the key unchanged, but editing a value changes the key only in code recompiled against
 * it.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.promotion

internal object RawSystemPromotion {
    const val AD_PID = "aid"

    const val AD_TYPE = "atp"

    const val EVENT_TYPE = "etp"

    const val ISTHRDYSNTSHW = "thr"

    const val ID = "id"

    const val EXPIRY_TIME = "pllofftmstp"

    const val SPLASH_TYPE = "shwstyl"

    const val IMAGE_URL = "imgurl"

    const val TITLE = "ttl"

    const val HTTP_REFER = "httprfr"

    const val URL = "url"

    const val TIME_STAMP = "tmstp"

    const val DIRECTION_TYPE = "jmptp"

    const val ENABLE_DOWNLOAD = "dwnldallw"

    const val MINI_PROGRAM_ID = "mnprgrmid"

    const val MINI_PROGRAM_PATH = "mnprgrmpth"

    const val APP_ID = "mnprgrmappid"

    const val BIG_URL = "cntntimgurl"

    const val GAME_AVATAR = "gmavtrurl"

    const val SPLASH_VIP_SHOW = "vpshw"
}
