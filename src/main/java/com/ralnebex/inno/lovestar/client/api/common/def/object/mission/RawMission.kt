/*
 * Internal key-name constants for a mission record: id, type, title texts, button text, and a jump
 * type with app-class and web-URL targets.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.mission

internal object RawMission {

    const val MISSION_ID = "mssnid"

    const val MISSION_TYPE = "mssnctgrytyp"

    const val TITLE = "ttl"

    const val SUBHEAD = "sbhdng"

    const val EARNINGS = "cmpltrwrd"

    const val BTN_TEXT = "bttntxt"

    const val JUMP_TO_TYPE = "rdrcttyp"

    const val APP_CLASS_NAME = "rdrctappclss"

    const val WEB_URL = "rdrcth5url"
}
