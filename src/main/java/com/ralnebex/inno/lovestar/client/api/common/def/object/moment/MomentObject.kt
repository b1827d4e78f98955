/*
 * Key-name constants for a moment record; being const, each value is inlined into callers, so
 * changing one requires recompiling every user.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.moment

object MomentObject {

    const val MOMENT_ID = "mmntid"

    const val SENDER_USER_ID = "uid"

    const val SENDER_NICKNAME = "unk"

    const val SENDER_AVATAR_URL_EX_PFX = "pt"

    const val LOCATION = "lctn"

    const val CONTENT_TYPE = "tp"

    const val CONTENT = "mmntc"

    const val COMMENT_COUNT = "rc"

    const val TIMESTAMP = "tmstp"

    const val COMMENT_LIST = "mmntrl"
}
